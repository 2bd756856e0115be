package com.jd.maikangyishengapp.net;

/**
 * 二进制类型的无参数的 Http 返回处理、回调.
 * 
 */
public class AbBinaryHttpResponseListener extends AbHttpResponseListener {
	/**
	 * 日志Tag
	 */
	private static final String TAG = AbBinaryHttpResponseListener.class.getSimpleName();

	/**
	 * 创建一个字节类型的 回调函数.
	 */
	public AbBinaryHttpResponseListener() {
		super();
	}

	/**
	 * 当HTTP响应成功时调用.
	 * 
	 * @param statusCode
	 *            the status code of the response
	 * @param binaryData
	 *            the body of the HTTP response from the server
	 */
	public void onSuccess(int statusCode, byte[] binaryData) {
	}

	/**
	 * The status code is boxed into an Object[] as element 0 and the body as element 1, and the
	 * message is sent with what 0 means; whatever handles it must unpack them in this order.
	 */
	public void sendSuccessMessage(int statusCode, byte[] responseBody) {
		sendMessage(obtainMessage(0, new Object[]{statusCode, responseBody}));
	}
}
