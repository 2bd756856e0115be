package com.jd.maikangyishengapp.uitl;

/**
 * 字符串工具类
 */
public class AbStrUtil {

	/** 按格式拼接请求参数 */
	public static String formatStr(String format, Object... args) {
		// Uses the default locale, so %f output can vary by device.
		return String.format(format, args);
	}

	/** 是否手机号：1 开头的 11 位数字 */
	public static boolean isMobileNo(String str) {
		// The second digit must be 3 to 9, e.g. "13812345678" passes and "12012345678" fails.
		return str != null && str.matches("1[3-9]\\d{9}");
	}

	/** 是否可读作数字，如 "12.5"；单独一个 "." 不是 */
	public static boolean isNumber(String str) {
		try {
			// parseDouble also accepts forms like "1e3", "NaN" and padded " 12 ".
			Double.parseDouble(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
