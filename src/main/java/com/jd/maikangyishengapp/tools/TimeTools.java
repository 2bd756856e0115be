/*
 * Shows a millisecond count as hh:mm:ss, e.g. 3725000 as "01:02:05"; hours do not wrap.
 */
package com.jd.maikangyishengapp.tools;

/**
 * 倒计时显示
 */
public class TimeTools {

	/** 毫秒数显示为 时:分:秒 */
	public static String getCountTimeByLong(long millis) {
		long s = millis / 1000;
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}
}
