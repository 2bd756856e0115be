package com.jd.maikangyishengapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.jd.maikangyishengapp.activity.LoginActivity;
import com.jd.maikangyishengapp.net.HttpGetUtil;
import com.jd.maikangyishengapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Test helper: the stand-in server for a test class, and the waits and taps the tests share. */
public class StandIn {

	public static StubServer start() throws Exception {
		StubServer server = new StubServer(0, new File("stubs/data.json")).start();
		// Must run before the app makes its first request, since the address is handed over as a
		// system property.
		System.setProperty(HttpGetUtil.SERVER, server.address());
		return server;
	}

	/** Runs the main looper until the condition holds (the app's requests run on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		// Gives up after 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Idling the main looper delivers what the request threads posted to it.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// Gives the request threads time to run.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Fails the test with the latest toast, which shows what the app reported.
		assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), false);
	}

	/** Waits for a toast with that text. */
	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits for the screen that the activity starts; started intents of other screens (left by a
	 * request of an earlier test that ended late) are passed over.
	 */
	public static Intent next(Activity a, Class<? extends Activity> screen) {
		Intent[] next = new Intent[1];
		// Each check takes one started intent off the queue, so intents for other screens are
		// dropped, not kept.
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && next[0].getComponent() != null
				&& screen.getName().equals(next[0].getComponent().getClassName()));
		return next[0];
	}

	/** Logs in through the login screen; returns it once it has opened the next screen. */
	public static LoginActivity login(String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_name, account);
		type(login, R.id.edit_password, password);
		// Cleared so that a toast left by an earlier test does not end the wait below.
		ShadowToast.reset();
		// getNextStartedActivity removes what it returns, so this loop empties the queue.
		while (shadowOf(login).getNextStartedActivity() != null) {
			// passes over screens started by an earlier test's late request
		}
		click(login, R.id.login_btn);
		// peek, not get: the started intent stays queued for the caller to take.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
				|| ShadowToast.getTextOfLatestToast() != null);
		return login;
	}

	/**
	 * Answers the pay screen's WeChat payment as WeChat does: its PayResp sent through the
	 * opensdk's message channel to the app's pay entry screen, which is returned started.
	 */
	public static WXPayEntryActivity weChatAnswers(Activity payScreen, int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = payScreen.getPackageName();
		args.targetClassName = WXPayEntryActivity.class.getName();
		args.bundle = new Bundle();
		resp.toBundle(args.bundle);
		args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
		// Built from the intent the channel started, so the entry screen gets the bundle written
		// above.
		return Robolectric.buildActivity(WXPayEntryActivity.class, next(payScreen, WXPayEntryActivity.class)).setup().get();
	}
}
