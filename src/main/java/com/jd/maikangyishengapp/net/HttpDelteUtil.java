/*
 * Sends a DELETE with no body through HttpGetUtil.request and returns the response text.
 */
package com.jd.maikangyishengapp.net;

import java.io.IOException;

/**
 * DELETE 请求
 */
public class HttpDelteUtil {

	public static String delte(String url) throws IOException {
		return HttpGetUtil.request("DELETE", url, null);
	}
}
