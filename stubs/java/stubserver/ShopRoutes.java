/*
 * Part of the backend stand-in (see StubServer): the shop. Categories (three levels), products
 * (search by name or category, sorted by newest, sales or price), banners, reviews, and per user
 * the favourites, the cart and the orders. An order is made from one product or from cart items,
 * with the user's delivery address (cargoAddresses, kept by the settings screens) and, if asked,
 * points (100 points a yuan, taken from the user's integralRecords); the server works out the sum
 * and refuses a price that differs. An order is unpaid ("0") until Alipay's notice of payment
 * (POST /api/commodity/notify, sent by the PayTask stand-in only when a test makes it answer paid)
 * or until points pay it all ("1"); WeChat Pay is never there. Order status: 0 unpaid, 1 paid and
 * not shipped, 2 shipped, 3 done (its products can be reviewed once), 4 refund asked, 5 refund
 * approved, 6 refunded. The order tabs' badges (scA, scB, scC) are in PracticeRoutes'
 * /api/notices/IndexNum, counted by orders().
 */
package stubserver;

import static stubserver.CommunityRoutes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ShopRoutes {

	static void register(StubServer s) {
		final Store st = s.store;

		s.route("GET", "/api/commodity/type", req -> StubServer.json("200", "", st.list("commodityTypes")));
		s.route("GET", "/api/commodity/banner", req -> StubServer.json("200", "", st.list("commodityBanners")));

		s.route("GET", "/api/commodity/findList", req -> {
			String name = req.get("name");
			String type = req.get("type");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : st.list("commodities")) {
				JsonObject c = e.getAsJsonObject();
				if (!name.isEmpty() ? str(c, "name").contains(name)
						: type.isEmpty() || type.equals("null") || inType(st, str(c, "type"), type)) {
					found.add(c);
				}
			}
			Comparator<JsonObject> order;
			if (!req.get("time").isEmpty()) {
				order = Comparator.comparing((JsonObject c) -> str(c, "time")).reversed();
			} else if (!req.get("sales").isEmpty()) {
				order = Comparator.comparing((JsonObject c) -> c.get("sales").getAsInt()).reversed();
			} else {
				order = Comparator.comparing((JsonObject c) -> new BigDecimal(str(c, "price")));
				if (req.get("price").equals("1")) {
					order = order.reversed();
				}
			}
			found.sort(order);
			return StubServer.json("200", "", page(found, req));
		});
		s.route("GET", "/api/commodity/id", req -> {
			JsonObject c = st.find("commodities", "id", req.get("id"));
			if (c == null) {
				return StubServer.json("400", "商品不存在", null);
			}
			JsonObject u = st.user(req);
			JsonObject out = c.deepCopy();
			out.addProperty("collect", u != null && collect(st, u, str(c, "id")) != null ? "1" : "0");
			out.addProperty("evaluateNum", String.valueOf(st.filter("commodityReviews", "commodityId", str(c, "id")).size()));
			return StubServer.json("200", "", out);
		});
		s.route("GET", "/api/commodity/recommendComm", req -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : st.filter("commodities", "type", req.get("type"))) {
				if (!str(e.getAsJsonObject(), "id").equals(req.get("id"))) {
					found.add(e.getAsJsonObject());
				}
			}
			found.sort(Comparator.comparing((JsonObject c) -> c.get("sales").getAsInt()).reversed());
			return StubServer.json("200", "", page(found, req));
		});
		s.route("GET", "/api/commodity/recommend", req -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : st.list("commodities")) {
				found.add(e.getAsJsonObject());
			}
			found.sort(Comparator.comparing((JsonObject c) -> c.get("sales").getAsInt()).reversed());
			return StubServer.json("200", "", page(found, req));
		});
		s.route("GET", "/api/commodity/commentList", req -> StubServer.json("200", "",
				Store.page(st.filter("commodityReviews", "commodityId", req.get("commodityId")),
						req.getInt("limit", 10), req.getInt("offset", 0))));

		// Favourites, newest first.
		s.route("GET", "/api/commodity/collect", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			if (st.find("commodities", "id", req.get("commodityId")) == null) {
				return StubServer.json("400", "商品不存在", null);
			}
			if (collect(st, u, req.get("commodityId")) == null) {
				JsonObject f = new JsonObject();
				f.addProperty("userid", str(u, "id"));
				f.addProperty("commodityId", req.get("commodityId"));
				addFirst(st, "commodityCollects", f);
			}
			return StubServer.json("200", "收藏成功", null);
		});
		s.route("GET", "/api/commodity/cancelCollect", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			st.list("commodityCollects").remove(collect(st, u, req.get("commodityId")));
			return StubServer.json("200", "已取消收藏", null);
		});
		s.route("GET", "/api/commodity/myCollectCommodity", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : st.filter("commodityCollects", "userid", str(u, "id"))) {
				JsonObject c = st.find("commodities", "id", str(e.getAsJsonObject(), "commodityId"));
				if (c != null) {
					found.add(c);
				}
			}
			return StubServer.json("200", "", page(found, req));
		});

		// The cart: one entry per product, newest first.
		s.route("PUT", "/api/commodity/updateCart", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			if (st.find("commodities", "id", req.get("productid")) == null) {
				return StubServer.json("400", "商品不存在", null);
			}
			JsonObject item = cartItem(st, u, req.get("productid"));
			if (item == null) {
				item = new JsonObject();
				item.addProperty("userid", str(u, "id"));
				item.addProperty("commodityId", req.get("productid"));
				item.addProperty("num", 0);
				addFirst(st, "carts", item);
			}
			int num = item.get("num").getAsInt() + (req.get("type").equals("1") ? -1 : 1);
			item.addProperty("num", Math.max(num, 1));
			return StubServer.json("200", "添加成功", null);
		});
		s.route("PUT", "/api/commodity/getCart", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : st.filter("carts", "userid", str(u, "id"))) {
				JsonObject c = st.find("commodities", "id", str(e.getAsJsonObject(), "commodityId"));
				out.add(line(c, e.getAsJsonObject().get("num").getAsInt()));
			}
			return StubServer.json("200", "", out);
		});
		s.route("GET", "/api/commodity/deleteCart", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			for (String id : req.get("commodityId").split(",")) {
				st.list("carts").remove(cartItem(st, u, id));
			}
			return StubServer.json("200", "删除成功", null);
		});

		// Orders.
		s.route("POST", "/api/commodity/id", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonObject c = st.find("commodities", "id", req.get("id"));
			if (c == null) {
				return StubServer.json("400", "商品不存在", null);
			}
			JsonObject data = new JsonObject();
			data.add("commodity", c);
			data.add("address", address(st, u));
			data.addProperty("integer", points(st, u));
			return StubServer.json("200", "", data);
		});
		s.route("PUT", "/api/commodity/toConfirm", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonArray list = lines(st, req.get("map"));
			if (list == null) {
				return StubServer.json("400", "商品不存在", null);
			}
			JsonObject data = new JsonObject();
			data.addProperty("sum", sum(list).toPlainString());
			data.add("address", address(st, u));
			data.addProperty("integer", points(st, u));
			data.add("list", list);
			return StubServer.json("200", "", data);
		});
		s.route("POST", "/api/commodity/order", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonObject c = st.find("commodities", "id", req.get("commodityId"));
			int num = req.getInt("commodityNum", 0);
			if (c == null || num < 1) {
				return StubServer.json("400", "商品不存在", null);
			}
			JsonArray list = new JsonArray();
			list.add(line(c, num));
			return order(s, u, list, req);
		});
		s.route("POST", "/api/commodity/toSaveOrder", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonArray list = lines(st, req.get("map"));
			if (list == null || list.size() == 0) {
				return StubServer.json("400", "请先选择商品", null);
			}
			String reply = order(s, u, list, req);
			if (!JsonParser.parseString(reply).getAsJsonObject().get("code").getAsString().startsWith("4")) {
				for (JsonElement e : list) {
					st.list("carts").remove(cartItem(st, u, str(e.getAsJsonObject(), "id")));
				}
			}
			return reply;
		});
		s.route("GET", "/api/commodity/payment", req -> {
			JsonObject o = myOrder(st, req, req.get("orderid"));
			if (o == null || !str(o, "orderNumber").equals(req.get("orderno"))) {
				return StubServer.json("400", "订单不存在", null);
			}
			if (!str(o, "status").equals("0")) {
				return StubServer.json("400", "订单已支付", null);
			}
			return StubServer.json("200", "", s.payment(req.get("type"), str(o, "orderNumber"), str(o, "price"),
					"迈康商城订单", "/api/commodity/notify"));
		});
		s.route("POST", "/api/commodity/notify", req -> {
			JsonObject o = st.find("commodityOrders", "orderNumber", req.get("out_trade_no"));
			if (o != null && str(o, "status").equals("0") && req.get("trade_status").equals("TRADE_SUCCESS")
					&& new BigDecimal(str(o, "price")).compareTo(new BigDecimal(req.get("total_amount"))) == 0) {
				o.addProperty("status", "1");
			}
			return "success";
		});
		s.route("GET", "/api/commodity/list", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			String status = req.get("status");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : st.filter("commodityOrders", "userid", str(u, "id"))) {
				if (status.isEmpty() || tab(str(e.getAsJsonObject(), "status")).equals(status)) {
					found.add(e.getAsJsonObject());
				}
			}
			return StubServer.json("200", "", page(found, req));
		});
		s.route("GET", "/api/commodity/orderid", req -> {
			JsonObject o = myOrder(st, req, req.get("orderId"));
			return o == null ? StubServer.json("400", "订单不存在", null) : StubServer.json("200", "", o);
		});
		s.route("DELETE", "/api/commodity/cancelOrder", req -> {
			JsonObject o = myOrder(st, req, req.get("orderId"));
			if (o == null || !str(o, "status").equals("0")) {
				return StubServer.json("400", "只能取消未付款的订单", null);
			}
			st.list("commodityOrders").remove(o);
			st.remove("integralRecords", "orderId", str(o, "id"));
			return StubServer.json("200", "订单已取消", null);
		});
		s.route("PUT", "/api/commodity/order", req -> {
			JsonObject o = myOrder(st, req, req.get("orderId"));
			if (o == null || !(str(o, "status").equals("1") || str(o, "status").equals("2"))) {
				return StubServer.json("400", "该订单不能申请退款", null);
			}
			if (req.get("remark").trim().isEmpty()) {
				return StubServer.json("400", "请您填写申请退款原因", null);
			}
			o.addProperty("refundFrom", str(o, "status"));
			o.addProperty("status", "4");
			o.addProperty("refund_remark", req.get("remark"));
			o.addProperty("refundd_time", now("yyyy-MM-dd HH:mm:ss"));
			return StubServer.json("200", "申请成功，请等待审核", null);
		});
		s.route("PUT", "/api/commodity/revoke", req -> {
			JsonObject o = myOrder(st, req, req.get("orderId"));
			if (o == null || !str(o, "status").equals("4")) {
				return StubServer.json("400", "该订单没有进行中的退款", null);
			}
			o.addProperty("status", str(o, "refundFrom"));
			return StubServer.json("200", "已撤销退款申请", null);
		});
		s.route("GET", "/api/commodity/refundInfo", req -> {
			JsonObject o = myOrder(st, req, req.get("orderId"));
			if (o == null || !o.has("refund_remark")) {
				return StubServer.json("400", "没有退款申请", null);
			}
			JsonObject data = new JsonObject();
			for (String k : new String[] {"orderNumber", "price", "status", "refund_remark", "refundd_time"}) {
				data.add(k, o.get(k));
			}
			return StubServer.json("200", "", data);
		});
		s.route("PUT", "/api/commodity/evaluate", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonObject sent = JsonParser.parseString(req.get("evaluate")).getAsJsonObject();
			JsonObject o = myOrder(st, req, str(sent, "orderId"));
			JsonObject item = null;
			if (o != null && str(o, "status").equals("3")) {
				for (JsonElement e : o.getAsJsonArray("commoditys")) {
					if (str(e.getAsJsonObject(), "id").equals(str(sent, "commodityId"))) {
						item = e.getAsJsonObject();
					}
				}
			}
			if (item == null || str(item, "evaluate").equals("1")) {
				return StubServer.json("400", "该商品不能评价", null);
			}
			if (str(sent, "evaluateCon").trim().isEmpty()) {
				return StubServer.json("400", "请填写评价", null);
			}
			JsonObject r = new JsonObject();
			r.addProperty("id", st.nextId());
			r.addProperty("commodityId", str(item, "id"));
			r.addProperty("userid", str(u, "id"));
			r.addProperty("userName", str(u, "name"));
			r.addProperty("userImg", str(u, "img"));
			r.addProperty("evaluate_data", now("yyyy-MM-dd"));
			r.addProperty("content", str(sent, "evaluateCon"));
			r.addProperty("img", str(sent, "img"));
			addFirst(st, "commodityReviews", r);
			item.addProperty("evaluate", "1");
			return StubServer.json("200", "评价成功", null);
		});
	}

	/** The number of the user's orders in these statuses (the badges of the order tabs). */
	static int orders(Store st, JsonObject u, String... statuses) {
		int n = 0;
		for (JsonElement e : st.filter("commodityOrders", "userid", str(u, "id"))) {
			if (java.util.Arrays.asList(statuses).contains(str(e.getAsJsonObject(), "status"))) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Makes an order of the lines for the user, with the price and points the request names; the
	 * price must be the sum less the points' yuan. Replies "200" with the unpaid order's id and
	 * number, or "201" when the points pay it all.
	 */
	private static String order(StubServer s, JsonObject u, JsonArray list, StubServer.Request req) {
		Store st = s.store;
		JsonObject address = address(st, u);
		if (address == null) {
			return StubServer.json("400", "请先填写收货地址", null);
		}
		int integral = req.getInt("integral", 0);
		BigDecimal sum = sum(list);
		if (integral < 0 || integral % 100 != 0 || integral > points(st, u)
				|| BigDecimal.valueOf(integral / 100).compareTo(sum) > 0) {
			return StubServer.json("400", "积分不足", null);
		}
		BigDecimal price = sum.subtract(BigDecimal.valueOf(integral / 100));
		BigDecimal sent;
		try {
			sent = new BigDecimal(req.get("price"));
		} catch (NumberFormatException e) {
			sent = null;
		}
		if (sent == null || sent.compareTo(price) != 0) {
			return StubServer.json("400", "订单金额不正确", null);
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", st.nextId());
		o.addProperty("userid", str(u, "id"));
		o.addProperty("orderNumber", "MK" + now("yyyyMMddHHmmss") + str(o, "id"));
		o.addProperty("price", price.setScale(2).toPlainString());
		o.addProperty("status", price.signum() == 0 ? "1" : "0");
		o.addProperty("creare_time", now("yyyy-MM-dd HH:mm:ss"));
		o.addProperty("integral", integral);
		o.add("address", address);
		JsonArray items = new JsonArray();
		for (JsonElement e : list) {
			JsonObject l = e.getAsJsonObject();
			JsonObject item = new JsonObject();
			for (String k : new String[] {"id", "name", "image", "price"}) {
				item.add(k, l.get(k));
			}
			item.addProperty("commodityNum", String.valueOf(l.get("num").getAsInt()));
			item.addProperty("evaluate", "");
			items.add(item);
		}
		o.add("commoditys", items);
		addFirst(st, "commodityOrders", o);
		if (integral > 0) {
			JsonObject r = new JsonObject();
			r.addProperty("id", st.nextId());
			r.addProperty("userid", str(u, "id"));
			r.addProperty("orderId", str(o, "id"));
			r.addProperty("name", "商城抵扣");
			r.addProperty("integral", "-" + integral);
			r.addProperty("createdate", str(o, "creare_time"));
			addFirst(st, "integralRecords", r);
		}
		if (price.signum() == 0) {
			return StubServer.json("201", "购买成功", null);
		}
		JsonObject data = new JsonObject();
		data.add("id", o.get("id"));
		data.add("orderNumber", o.get("orderNumber"));
		return StubServer.json("200", "", data);
	}

	/** The order tab that a status belongs to: 1 and 2 are both "to be received", 4 to 6 "refund". */
	private static String tab(String status) {
		return status.equals("2") ? "1" : status.equals("5") || status.equals("6") ? "4" : status;
	}

	/** Whether a category id is the given one or lies under it. */
	private static boolean inType(Store st, String leaf, String type) {
		if (leaf.equals(type)) {
			return true;
		}
		for (JsonElement e : st.list("commodityTypes")) {
			JsonObject t = find(e.getAsJsonObject(), type);
			if (t != null) {
				return find(t, leaf) != null;
			}
		}
		return false;
	}

	private static JsonObject find(JsonObject t, String id) {
		if (str(t, "id").equals(id)) {
			return t;
		}
		if (t.has("childShoppingType")) {
			for (JsonElement e : t.getAsJsonArray("childShoppingType")) {
				JsonObject f = find(e.getAsJsonObject(), id);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The cart or order lines of a map {productId: "quantity"}, or null if one is unknown. */
	private static JsonArray lines(Store st, String map) {
		JsonArray out = new JsonArray();
		for (Map.Entry<String, JsonElement> e : JsonParser.parseString(map).getAsJsonObject().entrySet()) {
			JsonObject c = st.find("commodities", "id", e.getKey());
			int num = Integer.parseInt(e.getValue().getAsString());
			if (c == null || num < 1) {
				return null;
			}
			out.add(line(c, num));
		}
		return out;
	}

	private static JsonObject line(JsonObject c, int num) {
		JsonObject l = new JsonObject();
		l.add("id", c.get("id"));
		l.add("name", c.get("name"));
		l.add("price", c.get("price"));
		l.add("image", c.get("image"));
		l.addProperty("num", num);
		return l;
	}

	private static BigDecimal sum(JsonArray list) {
		BigDecimal sum = BigDecimal.ZERO.setScale(2);
		for (JsonElement e : list) {
			JsonObject l = e.getAsJsonObject();
			sum = sum.add(new BigDecimal(str(l, "price")).multiply(BigDecimal.valueOf(l.get("num").getAsInt())));
		}
		return sum;
	}

	/** The user's delivery address (username, phone, address), or null. */
	private static JsonObject address(Store st, JsonObject u) {
		JsonObject a = st.find("cargoAddresses", "doctor_id", str(u, "id"));
		if (a == null) {
			return null;
		}
		JsonObject out = new JsonObject();
		for (String k : new String[] {"username", "phone", "address"}) {
			out.add(k, a.get(k));
		}
		return out;
	}

	/** The user's points: the sum of the user's points records. */
	private static int points(Store st, JsonObject u) {
		int total = 0;
		for (JsonElement e : st.filter("integralRecords", "userid", str(u, "id"))) {
			total += Integer.parseInt(str(e.getAsJsonObject(), "integral"));
		}
		return total;
	}

	private static JsonObject myOrder(Store st, StubServer.Request req, String id) {
		JsonObject u = st.user(req);
		JsonObject o = st.find("commodityOrders", "id", id);
		return u != null && o != null && str(o, "userid").equals(str(u, "id")) ? o : null;
	}

	private static JsonObject collect(Store st, JsonObject u, String commodityId) {
		for (JsonElement e : st.filter("commodityCollects", "userid", str(u, "id"))) {
			if (str(e.getAsJsonObject(), "commodityId").equals(commodityId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject cartItem(Store st, JsonObject u, String commodityId) {
		for (JsonElement e : st.filter("carts", "userid", str(u, "id"))) {
			if (str(e.getAsJsonObject(), "commodityId").equals(commodityId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static void addFirst(Store st, String name, JsonObject o) {
		JsonArray l = new JsonArray();
		l.add(o);
		l.addAll(st.list(name));
		st.root.add(name, l);
	}

	private static JsonArray page(List<JsonObject> all, StubServer.Request req) {
		JsonArray a = new JsonArray();
		for (JsonObject o : all) {
			a.add(o);
		}
		return Store.page(a, req.getInt("limit", 10), req.getInt("offset", 0));
	}

	private static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}
}
