/*
 * Shared HTTP core: request rewrites the address with url, percent-encodes non-ASCII bytes with
 * ascii, sends an optional form body, and read returns the whole response as UTF-8 text. The other
 * request helpers in this package call request or read.
 */
package com.jd.maikangyishengapp.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
		// A null body sends nothing; an empty string still sets the form content type and writes
		// zero bytes.
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		return read(conn);
	}

	/** 安卓的 HttpURLConnection 会把地址中的非 ASCII 字符按 UTF-8 百分号编码，JVM 的原样发出，这里补上 */
	static String ascii(String url) {
		StringBuilder b = new StringBuilder();
		for (byte c : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
			// Java bytes are signed, so every byte of a multi-byte UTF-8 character is negative;
			// e.g. é (C3 A9) becomes %C3%A9, while ASCII, spaces included, passes through.
			if (c < 0) {
				b.append('%').append(String.format("%02X", c & 0xff));
			} else {
				b.append((char) c);
			}
		}
		return b.toString();
	}

	static String read(HttpURLConnection conn) throws IOException {
		// Status 400 or above reads the error body, so the caller gets the server's error text
		// instead of an exception.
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
