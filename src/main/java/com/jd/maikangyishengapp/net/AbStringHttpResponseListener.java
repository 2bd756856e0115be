package com.jd.maikangyishengapp.net;

/**
 * 返回为字符串的 Http 返回处理、回调.
 * 
 */
public class AbStringHttpResponseListener extends AbHttpResponseListener {
	/**
	 * 日志Tag
	 */
	private static final String TAG = AbStringHttpResponseListener.class.getSimpleName();

	/**
	 * 创建一个字符串类型的 回调函数.
	 */
	public AbStringHttpResponseListener() {
		super();
	}

	/**
	 * 当HTTP响应成功时调用.
	 * 
	 * @param statusCode
	 *            the status code of the response
	 * @param responseString
	 *            the body of the HTTP response from the server
	 */
	public void onSuccess(int statusCode, String responseString) {
	}

	/**
	 * The status code is boxed into an Object[] as element 0 and the string as element 1, and the
	 * message is sent with what 0 means; whatever handles it must unpack them in this order.
	 */
	public void sendSuccessMessage(int statusCode, String responseString) {
		sendMessage(obtainMessage(0, new Object[]{statusCode, responseString}));
	}
}
