/*
 * Part of the backend stand-in (see StubServer): the doctor's practice. Bookings ("bookings": a
 * member's order with this doctor, its status 0 awaiting payment, 1 awaiting appointment, 2
 * awaiting the visit, 3-6 refund under review / approved / refused / refunded; a right ticket
 * code moves 1 on to 2), the count badges, customers and reservations drawn from them, follows of
 * members ("follows"), the members' diaries of a booking ("diaries") and their likes ("praises"),
 * and the bookings made cases ("isCase").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

public class PracticeRoutes {

	static void register(StubServer s) {
		final Store st = s.store;
		// 订单列表：状态 0 待付款、1 待预约、2 待就诊，3 为退款（3 至 6）
		s.route("GET", "/api/order/orderList/{stauts}", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return notLoggedIn();
			}
			String stauts = req.var("stauts");
			JsonArray rows = new JsonArray();
			for (JsonObject b : bookings(st, u, b -> inTab(b, stauts))) {
				rows.add(order(st, u, b));
			}
			return page(rows, req);
		});
		// 客户：该状态的订单，每位会员一行
		s.route("GET", "/api/patient/patientList/{stauts}", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return notLoggedIn();
			}
			String stauts = req.var("stauts");
			JsonArray rows = new JsonArray();
			Set<String> seen = new HashSet<String>();
			for (JsonObject b : bookings(st, u, b -> inTab(b, stauts))) {
				if (seen.add(b.get("memberId").getAsString())) {
					rows.add(order(st, u, b));
				}
			}
			return page(rows, req);
		});
		// 我的预约：待预约（待核销卡密）的订单
		s.route("GET", "/api/myReserve/list", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return notLoggedIn();
			}
			JsonArray rows = new JsonArray();
			for (JsonObject b : bookings(st, u, b -> status(b) == 1)) {
				rows.add(order(st, u, b));
			}
			return page(rows, req);
		});
		// 角标：待付款、待使用、待退款的预约数，待上门的服务数；商城订单的待付款、待收货、退款中数
		s.route("GET", "/api/notices/IndexNum", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return notLoggedIn();
			}
			JsonObject data = new JsonObject();
			data.addProperty("csA", bookings(st, u, b -> status(b) == 0).length);
			data.addProperty("csB", bookings(st, u, b -> status(b) == 1).length);
			data.addProperty("csC", bookings(st, u, b -> status(b) == 3 || status(b) == 4).length);
			data.addProperty("rsB", String.valueOf(VisitRoutes.waitingVisits(st, u)));
			data.addProperty("sumRS", String.valueOf(st.filter("homeServiceOrders", "doctorId", u.get("id").getAsString()).size()));
			data.addProperty("scA", String.valueOf(ShopRoutes.orders(st, u, "0")));
			data.addProperty("scB", String.valueOf(ShopRoutes.orders(st, u, "1", "2")));
			data.addProperty("scC", String.valueOf(ShopRoutes.orders(st, u, "4")));
			return StubServer.json("200", "", data);
		});
		// 卡券核销：待预约的订单凭卡密转为待就诊
		s.route("GET", "/api/order/confirm", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return notLoggedIn();
			}
			JsonObject b = booking(st, u, req.get("orderId"));
			if (b == null || status(b) != 1) {
				return StubServer.json("400", "该订单不能核销", null);
			}
			if (!b.get("ticketno").getAsString().equals(req.get("ticketno"))) {
				return StubServer.json("400", "卡密错误", null);
			}
			b.addProperty("status", 2);
			return StubServer.json("201", "核销成功", null);
		});
		// 订单的会员日记，带病例状态：bcase "1" 可推成案例，其他可取消案例
		s.route("GET", "/api/order/diary/{orderId}", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return notLoggedIn();
			}
			JsonObject b = booking(st, u, req.var("orderId"));
			if (b == null) {
				return StubServer.json("404", "订单不存在", null);
			}
			JsonArray diaries = new JsonArray();
			for (JsonElement e : st.filter("diaries", "orderId", b.get("id").getAsString())) {
				diaries.add(diary(st, u, e.getAsJsonObject()));
			}
			JsonObject data = new JsonObject();
			data.addProperty("bcase", isCase(b) ? "0" : "1");
			data.add("diaryList", Store.page(diaries, req.getInt("limit", 10), req.getInt("offset", 0)));
			return StubServer.json("200", "", data);
		});
		// 一篇日记：本医生订单下的日记
		s.route("GET", "/api/order/diaryDetail/{id}", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return notLoggedIn();
			}
			JsonObject d = st.find("diaries", "id", req.var("id"));
			if (d == null || booking(st, u, d.get("orderId").getAsString()) == null) {
				return StubServer.json("404", "日记不存在", null);
			}
			return StubServer.json("200", "", diary(st, u, d));
		});
		s.route("GET", "/api/order/bcase/{orderId}", req -> setCase(st, req, true));
		s.route("GET", "/api/order/noBcase/{orderId}", req -> setCase(st, req, false));
		// 我的案例
		s.route("GET", "/api/myCase/list", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return notLoggedIn();
			}
			JsonArray rows = new JsonArray();
			for (JsonObject b : bookings(st, u, PracticeRoutes::isCase)) {
				JsonObject m = member(st, b);
				JsonObject c = new JsonObject();
				c.add("orderId", b.get("id"));
				c.add("orderDate", b.get("orderDate"));
				c.add("memberName", m.get("name"));
				c.add("memberImg", m.get("img"));
				c.add("memberGender", m.get("gender"));
				rows.add(c);
			}
			return page(rows, req);
		});
		// 日记点赞、取消点赞
		s.route("POST", "/api/order/praise", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return notLoggedIn();
			}
			String diaryId = req.get("diaryId");
			if (st.find("diaries", "id", diaryId) == null) {
				return StubServer.json("404", "日记不存在", null);
			}
			if (praised(st, u, diaryId)) {
				return StubServer.json("400", "已点过赞", null);
			}
			JsonObject p = new JsonObject();
			p.add("userId", u.get("id"));
			p.addProperty("diaryId", diaryId);
			st.list("praises").add(p);
			return StubServer.json("201", "点赞成功", null);
		});
		s.route("POST", "/api/order/cancelpraise", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return notLoggedIn();
			}
			JsonArray l = st.list("praises");
			for (int i = 0; i < l.size(); i++) {
				JsonObject p = l.get(i).getAsJsonObject();
				if (p.get("userId").getAsString().equals(u.get("id").getAsString())
						&& p.get("diaryId").getAsString().equals(req.get("diaryId"))) {
					l.remove(i);
					return StubServer.json("204", "已取消点赞", null);
				}
			}
			return StubServer.json("400", "还没有点赞", null);
		});
		// 关注、取消关注会员
		s.route("POST", "/api/units/follow/{targetid}", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return notLoggedIn();
			}
			String target = req.var("targetid");
			if (follow(st, u, target, req.get("type")) >= 0) {
				return StubServer.json("400", "已关注", null);
			}
			JsonObject f = new JsonObject();
			f.add("userId", u.get("id"));
			f.addProperty("targetId", target);
			f.addProperty("type", req.get("type"));
			st.list("follows").add(f);
			return StubServer.json("201", "关注成功", null);
		});
		s.route("DELETE", "/api/units/follow/{targetid}", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return notLoggedIn();
			}
			int i = follow(st, u, req.var("targetid"), req.get("type"));
			if (i < 0) {
				return StubServer.json("400", "还没有关注", null);
			}
			st.list("follows").remove(i);
			return StubServer.json("204", "已取消关注", null);
		});
	}

	private static String notLoggedIn() {
		return StubServer.json("401", "请先登录", null);
	}

	private static String page(JsonArray rows, StubServer.Request req) {
		return StubServer.json("200", "", Store.page(rows, req.getInt("limit", 10), req.getInt("offset", 0)));
	}

	static int status(JsonObject b) {
		return b.get("status").getAsInt();
	}

	static boolean isCase(JsonObject b) {
		return b.has("isCase") && b.get("isCase").getAsBoolean();
	}

	/** The refund tab ("3") holds every refund status, 3 to 6; the other tabs one status each. */
	private static boolean inTab(JsonObject b, String stauts) {
		return stauts.equals("3") ? status(b) >= 3 : String.valueOf(status(b)).equals(stauts);
	}

	/** This doctor's bookings that the test passes, in the store's order. */
	static JsonObject[] bookings(Store st, JsonObject u, Predicate<JsonObject> test) {
		JsonArray out = new JsonArray();
		for (JsonElement e : st.filter("bookings", "doctorId", u.get("id").getAsString())) {
			if (test.test(e.getAsJsonObject())) {
				out.add(e);
			}
		}
		JsonObject[] a = new JsonObject[out.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = out.get(i).getAsJsonObject();
		}
		return a;
	}

	private static JsonObject booking(Store st, JsonObject u, String id) {
		JsonObject b = st.find("bookings", "id", id);
		return b != null && b.get("doctorId").getAsString().equals(u.get("id").getAsString()) ? b : null;
	}

	private static JsonObject member(Store st, JsonObject b) {
		return st.find("members", "id", b.get("memberId").getAsString());
	}

	/** Position of the user's follow of that member in "follows", or -1. */
	private static int follow(Store st, JsonObject u, String target, String type) {
		JsonArray l = st.list("follows");
		for (int i = 0; i < l.size(); i++) {
			JsonObject f = l.get(i).getAsJsonObject();
			if (f.get("userId").getAsString().equals(u.get("id").getAsString())
					&& f.get("targetId").getAsString().equals(target)
					&& f.get("type").getAsString().equals(type)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean praised(Store st, JsonObject u, String diaryId) {
		for (JsonElement e : st.filter("praises", "diaryId", diaryId)) {
			if (e.getAsJsonObject().get("userId").getAsString().equals(u.get("id").getAsString())) {
				return true;
			}
		}
		return false;
	}

	/** A booking as OrderBean reads it. */
	private static JsonObject order(Store st, JsonObject u, JsonObject b) {
		JsonObject m = member(st, b);
		JsonObject o = new JsonObject();
		o.add("orderId", b.get("id"));
		for (String k : new String[] {"orderNumber", "orderDate", "paymentDate", "number", "refundAmount",
				"refundReason", "refundData", "refundApprovalData"}) {
			if (b.has(k)) {
				o.add(k, b.get(k));
			}
		}
		o.add("orderStauts", b.get("status"));
		o.addProperty("diarynum", st.filter("diaries", "orderId", b.get("id").getAsString()).size());
		o.add("memberid", m.get("id"));
		o.add("memberName", m.get("name"));
		o.add("memberImg", m.get("img"));
		o.add("memberGender", m.get("gender"));
		o.add("memberRegion", m.get("region"));
		o.add("memberRyid", m.get("ryid"));
		o.addProperty("follow", follow(st, u, m.get("id").getAsString(), "1") >= 0);
		return o;
	}

	/** A diary as DiaryBean reads it. */
	private static JsonObject diary(Store st, JsonObject u, JsonObject d) {
		JsonObject m = st.find("members", "id", d.get("memberId").getAsString());
		JsonObject o = new JsonObject();
		for (String k : new String[] {"id", "days", "date", "texts", "img", "browse_num", "comment", "projectId",
				"memberId"}) {
			if (d.has(k)) {
				o.add(k, d.get(k));
			}
		}
		String id = d.get("id").getAsString();
		o.addProperty("praise", st.filter("praises", "diaryId", id).size());
		o.addProperty("bpraise", praised(st, u, id));
		o.add("memberName", m.get("name"));
		o.add("memberImg", m.get("img"));
		o.add("memberLevel", m.get("level"));
		o.addProperty("follow", follow(st, u, m.get("id").getAsString(), "1") >= 0);
		return o;
	}

	private static String setCase(Store st, StubServer.Request req, boolean make) {
		JsonObject u = st.user(req);
		if (u == null) {
			return notLoggedIn();
		}
		JsonObject b = booking(st, u, req.var("orderId"));
		if (b == null) {
			return StubServer.json("404", "订单不存在", null);
		}
		if (isCase(b) == make) {
			return StubServer.json("400", make ? "已是案例" : "不是案例", null);
		}
		b.addProperty("isCase", make);
		return StubServer.json("201", make ? "已推成案例" : "已取消案例", null);
	}
}
