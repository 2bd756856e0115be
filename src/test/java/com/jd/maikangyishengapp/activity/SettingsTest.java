/*
 * Checks the settings menu and the simple screens behind it under Robolectric, against one
 * StubServer shared by every test in the class. Each test logs in, builds the screen and acts
 * through clicks. It then checks an effect outside the view: a started Intent, a file on disk,
 * stored preferences, a toast, a loaded WebView or a record in server.store. openSetup waits for
 * the support phone number to load, so the menu's server data is in place before any click.
 */
package com.jd.maikangyishengapp.activity;

import static com.jd.maikangyishengapp.StandIn.click;
import static com.jd.maikangyishengapp.StandIn.login;
import static com.jd.maikangyishengapp.StandIn.type;
import static com.jd.maikangyishengapp.StandIn.waitFor;
import static com.jd.maikangyishengapp.StandIn.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.StandIn;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The settings menu (SetupActivity) and the plain screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Shared by every test; changePasswordThenLogInWithTheNewOne adds the user pwdoc to its store.
	 */
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandIn.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static SetupActivity openSetup() {
		login("doctor", "123456");
		SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
		TextView phone = setup.findViewById(R.id.tv_phone);
		// tv_phone fills only after the server answers, so it marks the end of the menu's load.
		waitFor(() -> phone.getText().length() > 0);
		return setup;
	}

	private static void grant(String permission) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
	}

	@Test
	public void callSupportDialsThePhoneTheServerGives() {
		SetupActivity setup = openSetup();
		assertEquals("400-800-1234", ((TextView) setup.findViewById(R.id.tv_phone)).getText().toString());
		// Granted after opening; the click then dials directly with ACTION_CALL.
		grant(Manifest.permission.CALL_PHONE);
		click(setup, R.id.rl_customerservice);
		Intent[] call = new Intent[1];
		// getNextStartedActivity removes each Intent it returns, so Intents of other kinds are
		// skipped until the call arrives.
		waitFor(() -> (call[0] = shadowOf(setup).getNextStartedActivity()) != null
				&& Intent.ACTION_CALL.equals(call[0].getAction()));
		assertEquals("tel:400-800-1234", call[0].getDataString());
	}

	@Test
	public void clearCacheEmptiesTheCacheDirectory() throws Exception {
		// A 4096-byte file in the cache directory is shown as "4K", that is 4096 / 1024.
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img_cache.bin");
		Files.write(cached.toPath(), new byte[4096]);
		SetupActivity setup = openSetup();
		TextView size = setup.findViewById(R.id.tv_hc);
		assertEquals("4K", size.getText().toString());
		click(setup, R.id.rl_clean);
		// Moves the main looper clock on 1.5 s so that work the clear action scheduled runs first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("已清除缓存4K", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
		assertEquals("0K", size.getText().toString());
	}

	@Test
	public void checkForUpdateDownloadsTheNewVersionAndOpensIt() throws Exception {
		// Mounted external storage and the write permission let the download go ahead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		SetupActivity setup = openSetup();
		click(setup, R.id.rl_update);
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.textview_gengxin) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.textview_gengxin).performClick();
		Intent[] started = new Intent[1];
		// The installer Intent is recognised by the APK MIME type, and its file must equal the
		// fixture byte for byte.
		waitFor(() -> (started[0] = shadowOf(setup).getNextStartedActivity()) != null
				&& "application/vnd.android.package-archive".equals(started[0].getType()));
		Intent install = started[0];
		File apk = new File(install.getData().getPath());
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/apk/maikangyishengapp_1.0.8.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void logOutClearsTheSessionAndReturnsToLogin() {
		SetupActivity setup = openSetup();
		// Connects RongIM with the stored token so that log-out has a session to end; the
		// callbacks are left empty because only the current user id is checked afterwards.
		RongIM.connect(MaikangyishengApplication.preferences.getString("rytoken"), new RongIMClient.ConnectCallback() {
			public void onTokenIncorrect() {
			}

			public void onSuccess(String userId) {
			}

			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
		click(setup, R.id.ll_signout);
		Dialog quit = ShadowDialog.getLatestDialog();
		quit.findViewById(R.id.tv_logoff).performClick();
		// Log-out blanks token, rytoken and password, which then read back as empty strings.
		assertEquals("", MaikangyishengApplication.preferences.getString("token"));
		assertEquals("", MaikangyishengApplication.preferences.getString("rytoken"));
		assertEquals("", MaikangyishengApplication.preferences.getString("password"));
		assertNull(RongIM.getInstance().getCurrentUserId());
		// LoginActivity is given as the screen expected to start next.
		StandIn.next(setup, LoginActivity.class);
		assertTrue(setup.isFinishing());
	}

	@Test
	public void changePasswordThenLogInWithTheNewOne() {
		// A separate user, so changing its password leaves the shared doctor account as it was for
		// the other tests.
		JsonObject u = new JsonObject();
		u.addProperty("id", "51");
		u.addProperty("loginname", "pwdoc");
		u.addProperty("name", "赵医生");
		u.addProperty("password", "old123");
		server.store.list("users").add(u);
		login("pwdoc", "old123");
		ModifypasswordActivity m = Robolectric.buildActivity(ModifypasswordActivity.class).setup().get();
		type(m, R.id.et_oldpassword, "old123");
		type(m, R.id.et_newpassword, "new456");
		type(m, R.id.et_confirmpassword, "new456");
		click(m, R.id.ll_confirm);
		waitForToast("修改成功");
		assertTrue(m.isFinishing());
		assertEquals("new456", MaikangyishengApplication.preferences.getString("password"));
		// Logging in again with the new password must lead to MainActivity.
		StandIn.next(login("pwdoc", "new456"), MainActivity.class);
	}

	@Test
	public void feedbackIsStoredAndThanked() {
		login("doctor", "123456");
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		type(f, R.id.feed_back_content, "希望增加夜间模式");
		type(f, R.id.et_contact, "13800000001");
		click(f, R.id.ll_submit);
		// ll_seccess becomes visible once the server has accepted the feedback.
		waitFor(() -> f.findViewById(R.id.ll_seccess).getVisibility() == View.VISIBLE);
		JsonObject o = server.store.find("opinions", "content", "希望增加夜间模式");
		assertEquals("13800000001", o.get("contact").getAsString());
		// doctor_id "1" is the logged-in doctor, filled in by the screen.
		assertEquals("1", o.get("doctor_id").getAsString());
	}

	@Test
	public void feedbackChecksForEmptyContent() {
		login("doctor", "123456");
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		type(f, R.id.et_contact, "13800000001");
		click(f, R.id.ll_submit);
		// The toast is read straight after the click, so this refusal happens synchronously, and
		// the success panel stays hidden.
		assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, f.findViewById(R.id.ll_seccess).getVisibility());
	}

	@Test
	public void agreementShowsTheServersText() {
		login("doctor", "123456");
		AgreementActivity a = Robolectric.buildActivity(AgreementActivity.class).setup().get();
		WebView web = a.findViewById(R.id.webView);
		// Polls until the WebView has received loadDataWithBaseURL, then looks for the agreement
		// title in the data it was given.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("迈康医生服务协议"));
	}
}
