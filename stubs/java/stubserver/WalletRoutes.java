/*
 * Part of the backend stand-in (see StubServer): the wallet (balance, records, recharge,
 * withdrawal) and the points (history, rules). A recharge is only an order until it is paid:
 * Alipay's notice of payment (POST /api/purse/notify, sent by the PayTask stand-in to the
 * notify_url in the order, only when a test has made it answer paid) raises the balance. WeChat
 * Pay is never there, so its orders stay unpaid. Points are the sum of the user's records.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WalletRoutes {

	static void register(StubServer s) {
		final Store st = s.store;
		s.route("GET", "/api/purse/balance", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			return StubServer.json("200", "", balance(st, u).toPlainString());
		});
		s.route("GET", "/api/purse/record", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			String type = req.get("type");
			JsonArray out = new JsonArray();
			for (JsonElement e : st.filter("purseRecords", "userid", u.get("id").getAsString())) {
				if (type.isEmpty() || e.getAsJsonObject().get("type").getAsString().equals(type)) {
					out.add(e);
				}
			}
			return StubServer.json("200", "", out);
		});
		s.route("GET", "/api/purse/recharge", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			String type = req.get("type");
			BigDecimal price = amount(req.get("price"));
			if (price == null || !(type.equals("1") || type.equals("2"))) {
				return StubServer.json("400", "充值金额不正确", null);
			}
			// Alipay is sent yuan, WeChat Pay whole fen.
			if (type.equals("2")) {
				price = price.movePointLeft(2);
			}
			JsonObject order = new JsonObject();
			order.addProperty("id", st.nextId());
			order.addProperty("userid", u.get("id").getAsString());
			order.addProperty("price", price.setScale(2).toPlainString());
			order.addProperty("type", type);
			order.addProperty("paid", false);
			st.list("rechargeOrders").add(order);
			return StubServer.json("200", "", payData(s, type, order.get("id").getAsString(),
					order.get("id").getAsString(), order.get("price").getAsString(), "余额充值", "/api/purse/notify"));
		});
		s.route("POST", "/api/purse/notify", req -> {
			JsonObject order = st.find("rechargeOrders", "id", req.get("out_trade_no"));
			if (order != null && !order.get("paid").getAsBoolean()
					&& req.get("trade_status").equals("TRADE_SUCCESS")) {
				order.addProperty("paid", true);
				JsonObject u = st.find("users", "id", order.get("userid").getAsString());
				BigDecimal price = new BigDecimal(order.get("price").getAsString());
				setBalance(st, u, balance(st, u).add(price));
				record(st, u, "0", "支付宝充值", price);
			}
			return "success";
		});
		s.route("PUT", "/api/purse/withdrawals", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			BigDecimal money = amount(req.get("money"));
			if (money == null) {
				return StubServer.json("400", "提现金额不正确", null);
			}
			BigDecimal balance = balance(st, u);
			if (money.compareTo(balance) > 0) {
				return StubServer.json("400", "余额不足", null);
			}
			setBalance(st, u, balance.subtract(money));
			record(st, u, "1", req.get("destination").equals("1") ? "提现到支付宝" : "提现到微信", money);
			return StubServer.json("201", "提现成功", null);
		});
		s.route("GET", "/api/integral", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonArray all = st.filter("integralRecords", "userid", u.get("id").getAsString());
			int total = 0;
			for (JsonElement e : all) {
				total += Integer.parseInt(e.getAsJsonObject().get("integral").getAsString());
			}
			JsonObject data = new JsonObject();
			data.addProperty("integral", String.valueOf(total));
			data.add("integralRecordList", Store.page(all, req.getInt("limit", 10), req.getInt("offset", 0)));
			return StubServer.json("200", "", data);
		});
		s.route("GET", "/api/mySet/integrals", req ->
				StubServer.json("200", "", st.root.getAsJsonObject("texts").getAsJsonObject("integralrule")));
	}

	/** A positive amount in yuan with at most two decimals, or null. */
	private static BigDecimal amount(String s) {
		try {
			BigDecimal d = new BigDecimal(s.trim());
			return d.signum() > 0 && d.scale() <= 2 ? d : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static BigDecimal balance(Store st, JsonObject u) {
		JsonObject p = st.find("purses", "userid", u.get("id").getAsString());
		return new BigDecimal(p == null ? "0.00" : p.get("balance").getAsString()).setScale(2);
	}

	private static void setBalance(Store st, JsonObject u, BigDecimal b) {
		JsonObject p = st.find("purses", "userid", u.get("id").getAsString());
		if (p == null) {
			p = new JsonObject();
			p.addProperty("userid", u.get("id").getAsString());
			st.list("purses").add(p);
		}
		p.addProperty("balance", b.setScale(2).toPlainString());
	}

	/** Adds a record at the top of the list: type "0" money in, "1" money out. */
	private static void record(Store st, JsonObject u, String type, String name, BigDecimal money) {
		JsonObject r = new JsonObject();
		r.addProperty("id", st.nextId());
		r.addProperty("userid", u.get("id").getAsString());
		r.addProperty("type", type);
		r.addProperty("name", name);
		r.addProperty("money", money.setScale(2).toPlainString());
		r.addProperty("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		JsonArray l = new JsonArray();
		l.add(r);
		l.addAll(st.list("purseRecords"));
		st.root.add("purseRecords", l);
	}

	/**
	 * The paying part of an order reply, as the pay screens read it: for Alipay (type "1") the
	 * order string, whose notify_url is this stand-in's notify path; else WeChat Pay's fields.
	 */
	static JsonObject payData(StubServer s, String type, String tradeNo, String orderId, String price,
			String subject, String notifyPath) {
		JsonObject data = new JsonObject();
		if (type.equals("1")) {
			data.addProperty("orderinfo", "out_trade_no=" + tradeNo + "&total_amount=" + price
					+ "&subject=" + enc(subject) + "&notify_url=" + enc(s.address() + notifyPath));
		} else {
			data.addProperty("appid", "wx-standin");
			data.addProperty("partnerid", "standin");
			data.addProperty("prepayid", "prepay-" + tradeNo);
			data.addProperty("package", "Sign=WXPay");
			data.addProperty("noncestr", orderId);
			data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			data.addProperty("sign", "standin");
		}
		return data;
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
