/*
 * Sends a WeChat payment request built from fields the server supplied, signature included. A
 * WXPayBuilder collects the fields and build wraps it. toWXPayNotSign then copies the fields into
 * a PayReq and hands it to the WeChat client, which answers through WXPayEntryActivity.
 */
package com.jd.maikangyishengapp.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：服务端已签名的预支付单交给微信客户端
 */
public class WXPayUtils {

	private final WXPayBuilder builder;

	private WXPayUtils(WXPayBuilder builder) {
		// The builder is kept rather than copied, so setters called after build change the request
		// sent next.
		this.builder = builder;
	}

	/** 用服务端给出的签名调起微信支付 */
	public void toWXPayNotSign(Context context, String appid) {
		// The appid argument is what gets registered. builder.appId goes only into the request, so
		// the two are expected to match.
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(appid);
		PayReq req = new PayReq();
		req.appId = builder.appId;
		req.partnerId = builder.partnerId;
		req.prepayId = builder.prepayId;
		req.packageValue = builder.packageValue;
		req.nonceStr = builder.nonceStr;
		req.timeStamp = builder.timeStamp;
		req.sign = builder.sign;
		api.sendReq(req);
	}

	/**
	 * Any field left unset is sent as null.
	 */
	public static class WXPayBuilder {
		private String appId;
		private String partnerId;
		private String prepayId;
		private String packageValue;
		private String nonceStr;
		private String timeStamp;
		private String sign;

		public WXPayUtils build() {
			return new WXPayUtils(this);
		}

		public WXPayBuilder setAppId(String appId) {
			this.appId = appId;
			return this;
		}

		public WXPayBuilder setPartnerId(String partnerId) {
			this.partnerId = partnerId;
			return this;
		}

		public WXPayBuilder setPrepayId(String prepayId) {
			this.prepayId = prepayId;
			return this;
		}

		public WXPayBuilder setPackageValue(String packageValue) {
			this.packageValue = packageValue;
			return this;
		}

		public WXPayBuilder setNonceStr(String nonceStr) {
			this.nonceStr = nonceStr;
			return this;
		}

		public WXPayBuilder setTimeStamp(String timeStamp) {
			this.timeStamp = timeStamp;
			return this;
		}

		public WXPayBuilder setSign(String sign) {
			this.sign = sign;
			return this;
		}
	}
}
