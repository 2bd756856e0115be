/*
 * Wraps a failed request's exception and logs its text when constructed.
 */
package com.jd.maikangyishengapp.global;

/**
 * 请求出错时记录异常
 */
public class AbAppException extends Exception {

	public AbAppException(Exception e) {
		super(e);
		AbAppData.printLog("AbAppException", String.valueOf(e));
	}
}
