/*
 * POST helpers: form posts go through HttpGetUtil.request, while upLoad1File writes a one-part
 * multipart body itself and reads the reply with HttpGetUtil.read.
 */
package com.jd.maikangyishengapp.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POST 请求：表单参数，或一个文件的上传表单
 */
public class HttpPostUtil {

	public static String post(String params, String url) throws IOException {
		return HttpGetUtil.request("POST", url, params);
	}

	public static String post(String url) throws IOException {
		// An empty body still marks the request as a form post, sent with zero bytes.
		return HttpGetUtil.request("POST", url, "");
	}

	public static String upLoad1File(String url, String name, File file) throws IOException {
		// The time-based boundary marks where the file part starts and ends.
		String boundary = "----maikang" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(HttpGetUtil.url(url)).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(60000);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		// Part header, then the raw file bytes, then the closing boundary with a trailing --; the
		// CRLFs are required by the multipart format.
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
				+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return HttpGetUtil.read(conn);
	}
}
