/*
 * Part of the backend stand-in (see StubServer): the apprentice courses. Published
 * courses (courses; a new one waits in review, state "0", and only approved ones, state "1", are
 * in the public list), the sign-up form of each user (personnel), sign-ups (signups, with the
 * states the screens show: "0" in review, "1" accepted, "2" rejected, "3" paid, "4" refund asked),
 * the contact phone, and the payment orders that the pay screen asks for (WeChat Pay and Alipay;
 * the order only: the paying is WeChat's or the Alipay stand-in's part). An Alipay order is paid
 * by Alipay's notice (POST /api/curriculum/notify, which the PayTask stand-in sends only when a
 * test has made it answer paid), a WeChat order by WeChat's notice (POST /api/wexinpay/notify,
 * which only a test sends); a sign-up moves to paid when the app reports it, and only with a
 * paid order of the student's for the course's fee, which it then uses up.
 */
package stubserver;

import static stubserver.ProjectRoutes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.Map;

public class CourseRoutes {

	/** The fields of a course that the publish screen sends. */
	private static final String[] COURSE = {"name", "tuition", "endDate", "studyDate", "place", "phone", "maxNumber",
			"resume", "curriculum"};
	/** The fields of the sign-up form. */
	private static final String[] PERSONNEL = {"name", "age", "sex", "phone", "wechat", "email", "school", "education",
			"hospital", "goodat", "experience", "remarks"};
	/** For each state a sign-up can be moved to: the state it must be in, who moves it, the message. */
	private static final Map<String, String[]> MOVES = Map.of(
			"1", new String[] {"0", "teacher", "已通过"},
			"2", new String[] {"0", "teacher", "已拒绝"},
			"3", new String[] {"1", "student", "缴费成功"},
			"4", new String[] {"3", "student", "已申请退款"});

	static void register(StubServer s) {
		final Store st = s.store;
		s.route("GET", "/api/curriculum", req -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : st.filter("courses", "state", "1")) {
				JsonObject c = e.getAsJsonObject();
				JsonObject r = new JsonObject();
				for (String k : new String[] {"id", "name", "doctor_name", "endDate", "img"}) {
					r.addProperty(k, str(c, k));
				}
				r.addProperty("hospital_name", str(c, "hospital"));
				r.addProperty("introduce", str(c, "resume"));
				list.add(r);
			}
			return StubServer.json("200", "", Store.page(list, req.getInt("limit", 0), req.getInt("offset", 0)));
		});
		s.route("POST", "/api/curriculum/curriculum", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请重新登录", null);
			}
			JsonObject posted = JsonParser.parseString(req.get("curriculum")).getAsJsonObject();
			JsonObject c = new JsonObject();
			c.addProperty("id", st.nextId());
			c.addProperty("doctor_id", str(u, "id"));
			c.addProperty("doctor_name", str(u, "name"));
			c.addProperty("hospital", str(u, "hospitalName"));
			c.addProperty("img", str(u, "img"));
			c.addProperty("state", "0");
			for (String k : COURSE) {
				c.addProperty(k, str(posted, k));
			}
			c.addProperty("price", str(posted, "tuition"));
			st.list("courses").add(c);
			return StubServer.json("201", "发布成功", null);
		});
		s.route("GET", "/api/curriculum/curriculums", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请重新登录", null);
			}
			JsonArray mine = st.filter("courses", "doctor_id", str(u, "id"));
			return StubServer.json("200", "", Store.page(mine, req.getInt("limit", 0), req.getInt("offset", 0)));
		});
		s.route("GET", "/api/curriculum/curriculum", req -> {
			JsonObject u = st.user(req);
			JsonObject c = st.find("courses", "id", req.get("content_id"));
			if (u == null || c == null) {
				return StubServer.json("400", u == null ? "请重新登录" : "课程不存在", null);
			}
			JsonObject r = c.deepCopy();
			r.addProperty("isSingUp", signup(st, personnelOf(st, u), str(c, "id")) != null ? 1 : 0);
			return StubServer.json("200", "", r);
		});
		s.route("GET", "/api/curriculum/personnel", req -> {
			JsonObject u = st.user(req);
			JsonObject p = u == null ? null : personnelOf(st, u);
			return p == null ? StubServer.json("204", "暂无报名资料", null) : StubServer.json("200", "", p);
		});
		s.route("POST", "/api/curriculum/personnel", req -> {
			JsonObject u = st.user(req);
			JsonObject c = st.find("courses", "id", req.get("content_id"));
			if (u == null || c == null) {
				return StubServer.json("400", u == null ? "请重新登录" : "课程不存在", null);
			}
			JsonObject p = personnelOf(st, u);
			if (p != null && signup(st, p, str(c, "id")) != null) {
				return StubServer.json("400", "您已报名该课程，无法再次报名", null);
			}
			if (p == null) {
				p = new JsonObject();
				p.addProperty("id", st.nextId());
				p.addProperty("user_id", str(u, "id"));
				p.addProperty("img", str(u, "img"));
				st.list("personnel").add(p);
			}
			JsonObject form = JsonParser.parseString(req.get("personnel")).getAsJsonObject();
			for (String k : PERSONNEL) {
				p.addProperty(k, str(form, k));
			}
			JsonObject signup = new JsonObject();
			signup.addProperty("personnel_id", str(p, "id"));
			signup.addProperty("content_id", str(c, "id"));
			signup.addProperty("state", "0");
			st.list("signups").add(signup);
			return StubServer.json("201", "报名成功", null);
		});
		s.route("GET", "/api/curriculum/cratic/{offset}/{limit}", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请重新登录", null);
			}
			JsonObject p = personnelOf(st, u);
			JsonArray list = new JsonArray();
			for (JsonElement e : p == null ? new JsonArray() : st.filter("signups", "personnel_id", str(p, "id"))) {
				JsonObject sg = e.getAsJsonObject();
				JsonObject c = st.find("courses", "id", str(sg, "content_id"));
				JsonObject r = new JsonObject();
				r.addProperty("content_id", str(sg, "content_id"));
				r.addProperty("personnel_id", str(sg, "personnel_id"));
				r.addProperty("state", str(sg, "state"));
				r.addProperty("name", c == null ? "" : str(c, "name"));
				r.addProperty("endDate", c == null ? "" : str(c, "endDate"));
				r.addProperty("coverImg", c == null ? "" : str(c, "img"));
				list.add(r);
			}
			return StubServer.json("200", "", Store.page(list, Integer.parseInt(req.var("limit")),
					Integer.parseInt(req.var("offset"))));
		});
		s.route("GET", "/api/curriculum/students", req -> {
			JsonObject u = st.user(req);
			JsonObject c = st.find("courses", "id", req.get("content_id"));
			if (u == null || c == null || !str(c, "doctor_id").equals(str(u, "id"))) {
				return StubServer.json("400", "课程不存在", null);
			}
			String type = req.get("type");
			JsonArray list = new JsonArray();
			for (JsonElement e : st.filter("signups", "content_id", str(c, "id"))) {
				JsonObject sg = e.getAsJsonObject();
				boolean pending = str(sg, "state").equals("0");
				if (type.equals("1") && !pending || type.equals("2") && pending) {
					continue;
				}
				JsonObject r = new JsonObject();
				r.addProperty("personnel_id", str(sg, "personnel_id"));
				r.addProperty("state", str(sg, "state"));
				JsonObject p = st.find("personnel", "id", str(sg, "personnel_id"));
				r.addProperty("name", p == null ? "" : str(p, "name"));
				list.add(r);
			}
			return StubServer.json("200", "", Store.page(list, req.getInt("limit", 0), req.getInt("offset", 0)));
		});
		s.route("GET", "/api/curriculum/studentPersonnel", req -> {
			JsonObject p = st.find("personnel", "id", req.get("personnel_id"));
			if (st.user(req) == null || p == null) {
				return StubServer.json("400", "报名人不存在", null);
			}
			return StubServer.json("200", "", p);
		});
		s.route("PUT", "/api/curriculum/state/{personnel_id}/{content_id}/{state}", req -> {
			JsonObject u = st.user(req);
			JsonObject p = st.find("personnel", "id", req.var("personnel_id"));
			JsonObject c = st.find("courses", "id", req.var("content_id"));
			JsonObject sg = c == null ? null : signup(st, p, str(c, "id"));
			String[] move = MOVES.get(req.var("state"));
			if (u == null || sg == null || move == null) {
				return StubServer.json("400", "报名不存在", null);
			}
			String who = move[1].equals("teacher") ? str(c, "doctor_id") : str(p, "user_id");
			if (!who.equals(str(u, "id")) || !str(sg, "state").equals(move[0])) {
				return StubServer.json("400", "报名状态不对，无法操作", null);
			}
			if (req.var("state").equals("3") && !usePaidOrder(st, u, str(c, "price"))) {
				return StubServer.json("400", "学费未支付", null);
			}
			sg.addProperty("state", req.var("state"));
			return StubServer.json("201", move[2], null);
		});
		s.route("GET", "/api/wexinpay/zfb", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请重新登录", null);
			}
			String id = newOrder(st, u, req.get("total_fee"));
			return StubServer.json("200", "", s.payment("1", id,
					req.get("total_fee"), "名医收徒学费", "/api/curriculum/notify"));
		});
		s.route("POST", "/api/curriculum/notify", req -> paidNotice(st, req, "trade_status", "TRADE_SUCCESS"));
		s.route("GET", "/api/wexinpay/pay", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请重新登录", null);
			}
			// WeChat's total_fee is in fen; the order keeps yuan, as the Alipay one does
			String id = newOrder(st, u, new BigDecimal(req.get("total_fee")).movePointLeft(2).toPlainString());
			JsonObject o = s.payment("2", id, req.get("total_fee"), null, null);
			o.addProperty("code", "200");
			o.addProperty("total_fee", req.get("total_fee"));
			return o.toString();
		});
		s.route("POST", "/api/wexinpay/notify", req -> paidNotice(st, req, "result_code", "SUCCESS"));
	}

	/** A new unpaid course-fee order of the user's for that fee (in yuan); its id. */
	private static String newOrder(Store st, JsonObject user, String fee) {
		JsonObject order = new JsonObject();
		order.addProperty("id", st.nextId());
		order.addProperty("userid", str(user, "id"));
		order.addProperty("total_fee", fee);
		order.addProperty("paid", false);
		st.list("coursePayOrders").add(order);
		return str(order, "id");
	}

	/** A payment service's notice: the order out_trade_no is paid if the result field says so. */
	private static String paidNotice(Store st, StubServer.Request req, String result, String success) {
		JsonObject order = st.find("coursePayOrders", "id", req.get("out_trade_no"));
		if (order != null && req.get(result).equals(success)) {
			order.addProperty("paid", true);
		}
		return "success";
	}

	/** Uses up a paid, unused order (Alipay or WeChat) of the user's for that fee; false if there is none. */
	private static boolean usePaidOrder(Store st, JsonObject user, String fee) {
		for (JsonElement e : st.filter("coursePayOrders", "userid", str(user, "id"))) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("paid").getAsBoolean() && !o.has("used")
					&& new BigDecimal(str(o, "total_fee")).compareTo(new BigDecimal(fee)) == 0) {
				o.addProperty("used", true);
				return true;
			}
		}
		return false;
	}

	/** The user's sign-up form, or null. */
	private static JsonObject personnelOf(Store st, JsonObject user) {
		return st.find("personnel", "user_id", str(user, "id"));
	}

	/** The sign-up of that form for that course, or null. */
	private static JsonObject signup(Store st, JsonObject personnel, String courseId) {
		if (personnel == null) {
			return null;
		}
		for (JsonElement e : st.filter("signups", "personnel_id", str(personnel, "id"))) {
			if (str(e.getAsJsonObject(), "content_id").equals(courseId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
