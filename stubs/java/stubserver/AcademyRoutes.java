/*
 * Part of the backend stand-in (see StubServer): the academy. Course categories (collegeTypes,
 * which are also the categories an uploaded video is filed under), their videos (free, status
 * "0", or paid, status "1" with a price), each user's collected videos, the orders for paid
 * videos, and each user's uploaded videos (myVideos) by review state: "0" waiting, "1" passed,
 * "2" refused; an upload waits for review. A video order is paid only by Alipay's notice
 * (POST /api/colleges/notify, which the PayTask stand-in sends to the order's notify_url only
 * when a test has made it answer paid); WeChat Pay is never there. Video files and covers are
 * served under /show/ from stubs/files/videos/, uploads from the uploads folder.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


public class AcademyRoutes {

	static void register(final StubServer s) {
		final Store st = s.store;
		s.route("GET", "/api/colleges", req -> StubServer.json("200", "", st.list("collegeTypes")));
		s.route("GET", "/api/units/getAllVideoType", req -> StubServer.json("200", "", st.list("collegeTypes")));
		s.route("GET", "/api/colleges/collection", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : st.filter("videoCollections", "userid", id(u))) {
				JsonObject v = st.find("videos", "id", e.getAsJsonObject().get("videoid").getAsString());
				if (v != null) {
					JsonObject c = new JsonObject();
					c.add("id", v.get("id"));
					c.add("name", v.get("name"));
					c.add("img", v.get("img"));
					out.add(c);
				}
			}
			return StubServer.json("200", "", Store.page(out, req.getInt("limit", 0), req.getInt("offset", 0)));
		});
		s.route("POST", "/api/colleges/collection/{videoid}", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			if (st.find("videos", "id", req.var("videoid")) == null) {
				return StubServer.json("404", "没有这个视频", null);
			}
			if (collected(st, u, req.var("videoid"))) {
				return StubServer.json("400", "已收藏", null);
			}
			JsonObject c = new JsonObject();
			c.addProperty("userid", id(u));
			c.addProperty("videoid", req.var("videoid"));
			st.list("videoCollections").add(c);
			return StubServer.json("201", "收藏成功", null);
		});
		s.route("DELETE", "/api/colleges/collection/{videoid}", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonArray l = st.list("videoCollections");
			for (int i = l.size() - 1; i >= 0; i--) {
				JsonObject c = l.get(i).getAsJsonObject();
				if (c.get("userid").getAsString().equals(id(u)) && c.get("videoid").getAsString().equals(req.var("videoid"))) {
					l.remove(i);
					return StubServer.json("204", "取消收藏成功", null);
				}
			}
			return StubServer.json("404", "未收藏该视频", null);
		});
		s.route("GET", "/api/colleges/college/{collegeid}", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : st.filter("videos", "typeid", req.var("collegeid"))) {
				out.add(view(st, u, e.getAsJsonObject()));
			}
			return StubServer.json("200", "", Store.page(out, req.getInt("limit", 0), req.getInt("offset", 0)));
		});
		s.route("GET", "/api/colleges/video/{videoid}", req -> {
			JsonObject u = st.user(req);
			JsonObject v = st.find("videos", "id", req.var("videoid"));
			if (u == null || v == null) {
				return StubServer.json(u == null ? "401" : "404", u == null ? "请先登录" : "没有这个视频", null);
			}
			return StubServer.json("200", "", view(st, u, v));
		});
		s.route("GET", "/api/colleges/payinfo/{videoid}", req -> {
			JsonObject u = st.user(req);
			JsonObject v = st.find("videos", "id", req.var("videoid"));
			if (u == null || v == null) {
				return StubServer.json(u == null ? "401" : "404", u == null ? "请先登录" : "没有这个视频", null);
			}
			if (!v.get("status").getAsString().equals("1") || paid(st, u, id(v))) {
				return StubServer.json("400", "无需支付", null);
			}
			JsonObject order = null;
			for (JsonElement e : st.filter("videoOrders", "userid", id(u))) {
				if (e.getAsJsonObject().get("videoid").getAsString().equals(id(v))) {
					order = e.getAsJsonObject();
				}
			}
			if (order == null) {
				order = new JsonObject();
				order.addProperty("id", st.nextId());
				order.addProperty("orderno", "V" + System.currentTimeMillis() + order.get("id").getAsString());
				order.addProperty("userid", id(u));
				order.addProperty("videoid", id(v));
				order.add("price", v.get("price"));
				order.addProperty("paid", false);
				st.list("videoOrders").add(order);
			}
			JsonObject data = new JsonObject();
			data.add("orderid", order.get("id"));
			data.add("orderno", order.get("orderno"));
			data.add("price", order.get("price"));
			return StubServer.json("200", "", data);
		});
		s.route("GET", "/api/colleges/payment", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonObject order = st.find("videoOrders", "id", req.get("orderid"));
			if (order == null || !order.get("userid").getAsString().equals(id(u))
					|| !order.get("orderno").getAsString().equals(req.get("orderno"))) {
				return StubServer.json("404", "订单不存在", null);
			}
			return StubServer.json("200", "", s.payment(req.get("type"), order.get("orderno").getAsString(),
					order.get("price").getAsString(), "学院视频", "/api/colleges/notify"));
		});
		s.route("POST", "/api/colleges/notify", req -> {
			JsonObject order = st.find("videoOrders", "orderno", req.get("out_trade_no"));
			if (order != null && req.get("trade_status").equals("TRADE_SUCCESS")) {
				order.addProperty("paid", true);
			}
			return "success";
		});
		s.route("GET", "/api/myVideo/list", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : st.filter("myVideos", "userid", id(u))) {
				JsonObject v = e.getAsJsonObject();
				if (v.get("isExamine").getAsString().equals(req.get("isExamine"))) {
					JsonObject m = new JsonObject();
					m.add("id", v.get("id"));
					m.add("name", v.get("name"));
					if (v.has("image")) {
						m.add("image", v.get("image"));
					}
					m.add("isExamine", v.get("isExamine"));
					out.add(m);
				}
			}
			return StubServer.json("200", "", Store.page(out, req.getInt("limit", 0), req.getInt("offset", 0)));
		});
		s.route("POST", "/api/myVideo/mp4", req -> {
			if (st.user(req) == null) {
				return StubServer.json("401", "请先登录", null);
			}
			if (req.upload == null) {
				return StubServer.json("400", "没有收到视频", null);
			}
			return StubServer.json("201", "上传成功", req.upload);
		});
		s.route("POST", "/api/myVideo/video", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonObject sent = JsonParser.parseString(req.get("myVideo")).getAsJsonObject();
			for (String k : new String[] {"name", "introduce", "videotypeid", "url"}) {
				if (!sent.has(k) || sent.get(k).getAsString().trim().isEmpty()) {
					return StubServer.json("400", "视频信息不完整", null);
				}
			}
			JsonObject v = new JsonObject();
			v.addProperty("id", st.nextId());
			v.addProperty("userid", id(u));
			for (String k : new String[] {"name", "introduce", "videotypeid", "url"}) {
				v.add(k, sent.get(k));
			}
			v.addProperty("isExamine", "0");
			st.list("myVideos").add(v);
			return StubServer.json("201", "提交成功，等待审核", null);
		});
		s.route("GET", "/api/myVideo/{videoid}", req -> {
			JsonObject u = st.user(req);
			JsonObject v = st.find("myVideos", "id", req.var("videoid"));
			if (u == null || v == null || !v.get("userid").getAsString().equals(id(u))) {
				return StubServer.json(u == null ? "401" : "404", u == null ? "请先登录" : "没有这个视频", null);
			}
			JsonObject d = new JsonObject();
			for (String k : new String[] {"name", "introduce", "url", "image"}) {
				if (v.has(k)) {
					d.add(k, v.get(k));
				}
			}
			return StubServer.json("200", "", d);
		});
	}

	/** A video as this user sees it: paid ("type") and collected ("isCollection") or not. */
	private static JsonObject view(Store st, JsonObject u, JsonObject v) {
		JsonObject out = new JsonObject();
		for (String k : new String[] {"id", "name", "img", "introduce", "url", "status"}) {
			out.add(k, v.get(k));
		}
		out.addProperty("type", paid(st, u, id(v)) ? "1" : "0");
		out.addProperty("isCollection", collected(st, u, id(v)) ? "1" : "0");
		return out;
	}

	private static boolean paid(Store st, JsonObject u, String videoid) {
		for (JsonElement e : st.filter("videoOrders", "userid", id(u))) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("videoid").getAsString().equals(videoid) && o.get("paid").getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	private static boolean collected(Store st, JsonObject u, String videoid) {
		for (JsonElement e : st.filter("videoCollections", "userid", id(u))) {
			if (e.getAsJsonObject().get("videoid").getAsString().equals(videoid)) {
				return true;
			}
		}
		return false;
	}

	private static String id(JsonObject o) {
		return o.get("id").getAsString();
	}
}
