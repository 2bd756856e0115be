/*
 * Formats an amount with exactly two decimals, e.g. 3.5 as "3.50".
 */
package com.jd.maikangyishengapp.tools;

import java.text.DecimalFormat;

/**
 * 金额显示：保留两位小数
 */
public class DoubletostringUtils {

	public static String doubletostring(double d) {
		return new DecimalFormat("0.00").format(d);
	}
}
