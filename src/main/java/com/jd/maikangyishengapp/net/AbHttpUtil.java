package com.jd.maikangyishengapp.net;

import android.content.Context;

/**
 * 功能描述：AsyncHttpClient类
 * 
 */
public class AbHttpUtil {

	/** 用于使http链接异步 */
	private AbHttpClient client = null;

	private Context mContext;

	/**
	 * This is private, so instances come only from getInstance, and every caller shares one
	 * AbHttpClient.
	 */
	private AbHttpUtil(Context context) {
		mContext = context;
		client = new AbHttpClient(mContext);
	}

	/** 获取实例 */
	private static AbHttpUtil mAbHttpUtil = null;

	/**
	 * 单例模式
	 * @param context
	 * @return AbHttpUtil
	 */
	public static AbHttpUtil getInstance(Context context) {
		// The check is not synchronized, so two threads racing on the first call may each build an
		// instance. Once one is stored, a later Context argument is ignored.
		if (mAbHttpUtil == null) {
			// The first Context passed is kept for the life of the process, so an application
			// context fits better here than an activity.
			mAbHttpUtil = new AbHttpUtil(context);
		}
		return mAbHttpUtil;
	}

	/**
	 * 使用异步HTTP GET 无参数的方法来获取一个绝对URL.
	 * @param url
	 * @param responseListener
	 */
	public void get(String url, AbHttpResponseListener responseListener) {
		client.get(url, responseListener);
	}

	/**
	 * 使用异步HTTP GET 请求带参数的url.解析返回是标准字符串
	 * @param url
	 * @param params
	 * @param responseListener
	 */
	public void get(String url, AbRequestParams params, AbHttpResponseListener responseListener) {
		client.get(url, params, responseListener);
	}

	/**
	 * 使用异步HTTP GET 无参数的方法来获取一个绝对URL.
	 * 
	 * @param url
	 * @param responseListener
	 */
	public void get(String url, AbBinaryHttpResponseListener responseListener) {
		// Overload resolution picks this over the AbHttpResponseListener version only when the
		// argument's static type is AbBinaryHttpResponseListener.
		client.get(url, responseListener);
	}

	/**
	 * 使用异步HTTP GET 参数请求带参数的url.以流的形式写到本地.
	 * @param url
	 * @param params
	 * @param responseListener
	 */
	public void get(String url, AbRequestParams params, AbFileHttpResponseListener responseListener) {
		// The file listener overload is chosen by static type, so a file listener held in an
		// AbHttpResponseListener variable goes to the string version.
		client.get(url, params, responseListener);
	}

	/**
	 * 使用异步HTTP POST 无请求参数.
	 * @param url
	 * @param responseListener
	 */
	public void post(String url, AbHttpResponseListener responseListener) {
		client.post(url, responseListener);
	}

	/**
	 * 使用异步HTTP POST 有请求参数.解析返回是标准字符串
	 * @param url
	 * @param params
	 * @param responseListener
	 */
	public void post(String url, AbRequestParams params, AbHttpResponseListener responseListener) {
		client.post(url, params, responseListener);
	}

	/**
	 * 使用异步HTTP POST 有请求参数.返回响应回调函数下载保存到的本地 文件
	 * @param url
	 * @param params
	 * @param responseListener
	 */
	public void post(String url, AbRequestParams params, AbFileHttpResponseListener responseListener) {
		client.post(url, params, responseListener);
	}

	/**
	 * 设置超时时间
	 * @param timeout
	 */
	public void setTimeout(int timeout) {
		// This changes the timeout on the shared client, so it applies to every later request from
		// any caller.
		client.setTimeout(timeout);
	}

	
	/**
	 * 设置是否打印日志.
	 * @param debug
	 */
	public void setDebug(boolean debug) {
		client.setDebug(debug);
	}
	
}
