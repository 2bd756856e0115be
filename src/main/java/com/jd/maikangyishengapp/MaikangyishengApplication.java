/*
 * Sets up process-wide state at app start. It stores itself, creates the shared CommRequest and
 * PreferencesUtil that screens read through static fields, configures the image loader, and
 * registers Rong IM custom message types, their display templates and an extension module. Screens
 * use cRequest for every server call and preferences for the saved token, so both must exist
 * before any screen runs; this holds because Application.onCreate runs before any activity is
 * created. The remaining static fields are plain mutable slots that screens write and read to hand
 * values to one another.
 */
package com.jd.maikangyishengapp;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.jd.maikangyishengapp.net.HttpGetUtil;
import com.jd.maikangyishengapp.parser.CommRequest;
import com.jd.maikangyishengapp.rongyun.module.MyExtensionModule;
import com.jd.maikangyishengapp.rongyun.module.message.ContactMessage;
import com.jd.maikangyishengapp.rongyun.module.message.EmptyMessage;
import com.jd.maikangyishengapp.rongyun.module.message.EmptyMessageItemProvider;
import com.jd.maikangyishengapp.rongyun.module.message.HavasendMessage;
import com.jd.maikangyishengapp.rongyun.module.message.HavasendMessageItemProvider;
import com.jd.maikangyishengapp.rongyun.module.message.PhysiotherapyprogramMessage;
import com.jd.maikangyishengapp.rongyun.module.message.PhysiotherapyprogramMessageItemProvider;
import com.jd.maikangyishengapp.rongyun.module.message.PushphysiotherapyMessage;
import com.jd.maikangyishengapp.rongyun.module.message.PushphysiotherapyMessageItemProvider;
import com.jd.maikangyishengapp.rongyun.module.message.WritesingleMessage;
import com.jd.maikangyishengapp.rongyun.module.message.WritesingleMessageItemProvider;
import com.jd.maikangyishengapp.uitl.PreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 应用入口：全局请求对象、偏好设置和各界面之间传递的支付信息
 */
public class MaikangyishengApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null until then.
	 */
	private static MaikangyishengApplication instance;
	public static CommRequest cRequest;
	public static PreferencesUtil preferences;
	// 微信支付的来源：0-充值，1-视频，2-报名，5-商城
	public static String WeiX;
	public static String videoid;
	public static String personid;
	public static String courseid;
	public static String price;
	public static List<File> urlFileList;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		cRequest = new CommRequest(this);
		preferences = new PreferencesUtil(this);
		// 图片经由 HttpGetUtil.url 取得，与接口请求指向同一服务器
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new BaseImageDownloader(this) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						// The loader fetches the URI returned by HttpGetUtil.url rather than the
						// string the caller passed in.
						return super.getStreamFromNetwork(HttpGetUtil.url(imageUri), extra);
					}
				}).build());
		// 融云：自定义消息及显示它们的模板，私聊会话下方的“结束问诊”插件
		RongIM.registerMessageType(ContactMessage.class);
		RongIM.registerMessageType(EmptyMessage.class);
		RongIM.registerMessageType(HavasendMessage.class);
		RongIM.registerMessageType(PhysiotherapyprogramMessage.class);
		RongIM.registerMessageType(PushphysiotherapyMessage.class);
		RongIM.registerMessageType(WritesingleMessage.class);
		// Templates are registered for five of the six types above; ContactMessage gets no
		// template in this method.
		RongIM.registerMessageTemplate(new EmptyMessageItemProvider(null));
		RongIM.registerMessageTemplate(new HavasendMessageItemProvider(null));
		RongIM.registerMessageTemplate(new PhysiotherapyprogramMessageItemProvider(null));
		RongIM.registerMessageTemplate(new PushphysiotherapyMessageItemProvider(null));
		RongIM.registerMessageTemplate(new WritesingleMessageItemProvider(null));
		RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
	}

	public static MaikangyishengApplication getInstance() {
		return instance;
	}

	/**
	 * Finds the name of the process running this code by matching its pid against the running app
	 * processes. Returns null when the system list is null or has no entry with that pid.
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
