package com.jd.maikangyishengapp.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * GET 请求；url() 按设置 maikang.server 把代码中固定的服务器地址指向另一台服务器
 */
public class HttpGetUtil {

	/** 设置：形如 http://127.0.0.1:8081，空则使用代码中的地址 */
	public static final String SERVER = "maikang.server";

	public static String url(String url) {
		String server = System.getProperty(SERVER);
		if (server == null || server.isEmpty() || url == null) {
			return url;
		}
		// 代码中的地址写作 "...:8081//api/"，指向的服务器只收一个斜杠
		return url.replaceFirst("^http://203\\.0\\.113\\.\\d+:\\d+/*", server + "/");
	}

	public static String get(String url) throws IOException {
		return request("GET", url, null);
	}

	static String request(String method, String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(ascii(url(url))).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		return read(conn);
	}

	/** 地址中的非 ASCII 字符（如未编码的中文参数）按 UTF-8 转义，与 Android 的 HttpURLConnection 一样 */
	static String ascii(String url) throws IOException {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			int c = url.codePointAt(i);
			b.append(c < 128 ? String.valueOf((char) c) : URLEncoder.encode(new String(Character.toChars(c)), "UTF-8"));
		}
		return b.toString();
	}

	static String read(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return out.toString("UTF-8");
	}
}
