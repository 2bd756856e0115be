/*
 * One-method callback that receives a string tag from page script.
 */
package com.jd.maikangyishengapp.uitl;

/**
* 供网页中的 JavaScript 调用的方法回调
*/
public interface WebViewJavaScriptFunction {

	public void onJsFunctionCalled(String tag);
}
