/*
 * Splits HTML into alternating text and img tag pieces in order; getImgSrc then pulls the address
 * out of a tag piece.
 */
package com.jd.maikangyishengapp.uitl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本工具：把 HTML 按 img 标签切成文字段和图片段
 */
public class StringUtils {

	private static final Pattern IMG = Pattern.compile("<img[^>]*>");
	private static final Pattern SRC = Pattern.compile("src=[\"']([^\"']*)[\"']");

	public static List<String> cutStringByImgTag(String html) {
		List<String> list = new ArrayList<String>();
		Matcher m = IMG.matcher(html);
		int start = 0;
		while (m.find()) {
			// Skips empty text between adjacent tags, so "a<img src='x'>b" gives ["a", "<img
			// src='x'>", "b"] and empty input gives an empty list.
			if (m.start() > start) {
				list.add(html.substring(start, m.start()));
			}
			list.add(m.group());
			start = m.end();
		}
		if (start < html.length()) {
			list.add(html.substring(start));
		}
		return list;
	}

	public static String getImgSrc(String img) {
		Matcher m = SRC.matcher(img);
		// First src value, or null when the tag has none.
		return m.find() ? m.group(1) : null;
	}
}
