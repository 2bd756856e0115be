/*
 * Stand-in for the Alipay SDK's PayTask, which is not served. There is no Alipay here, so every
 * payment answers unpaid ("6001", the user left the payment); only a test's own call to
 * answerPaid(true) makes the next payments answer paid ("9000"); a paid payment, like Alipay,
 * notifies the merchant's server: it posts out_trade_no, total_amount and trade_status to the
 * notify_url of the order, if the order names one.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static boolean paid;

	/**
	 * The activity is ignored; the real PayTask shows its payment screen over it, while this one
	 * shows nothing.
	 */
	public PayTask(Activity activity) {
	}

	/** For tests only. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		if (paid) {
			notifyServer(orderInfo);
		}
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", paid ? "9000" : "6001");
		result.put("result", paid ? orderInfo : "");
		result.put("memo", paid ? "" : "用户中途取消");
		return result;
	}

	private static void notifyServer(String orderInfo) {
		Map<String, String> order = new HashMap<String, String>();
		try {
			for (String kv : orderInfo.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					order.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			}
			if (order.get("notify_url") == null) {
				return;
			}
			HttpURLConnection c = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(("out_trade_no=" + order.get("out_trade_no") + "&total_amount=" + order.get("total_amount")
					+ "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
			out.close();
			c.getResponseCode();
			c.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
