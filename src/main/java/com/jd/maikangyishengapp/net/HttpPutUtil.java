/*
 * PUT helpers via HttpGetUtil.request; the one-argument form sends an empty form body.
 */
package com.jd.maikangyishengapp.net;

import java.io.IOException;

/**
 * PUT 请求
 */
public class HttpPutUtil {

	public static String put(String params, String url) throws IOException {
		return HttpGetUtil.request("PUT", url, params);
	}

	public static String put(String url) throws IOException {
		return HttpGetUtil.request("PUT", url, "");
	}
}
