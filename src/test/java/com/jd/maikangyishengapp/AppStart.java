/*
 * Runs the app's login screen under Robolectric against the stub server and prints its visible
 * views. It then logs in with the account and password from system properties, starts the screen
 * the login opened, and prints that screen once its first requests have returned.
 */
package com.jd.maikangyishengapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.maikangyishengapp.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start (README): the launcher activity under Robolectric with the stand-in server running;
 * prints what the login screen holds, logs in as the data file's doctor and prints the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer server = StandIn.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		show(login);
		// The defaults are the account the other tests log in with; -Dstart.account and
		// -Dstart.password pick another.
		StandIn.login(System.getProperty("start.account", "doctor"), System.getProperty("start.password", "123456"));
		Activity next = Robolectric.buildActivity(
				Class.forName(shadowOf(login).getNextStartedActivity().getComponent().getClassName())
						.asSubclass(Activity.class)).setup().get();
		long settled = System.currentTimeMillis() + 1500; // the screen's first requests come back
		// waitFor keeps running the main looper for the whole 1.5 s, so responses posted back from
		// other threads get handled.
		StandIn.waitFor(() -> System.currentTimeMillis() > settled);
		show(next);
		server.stop();
	}

	private static void show(Activity a) {
		System.out.println("=== " + a.getClass().getSimpleName());
		print(a.getWindow().getDecorView(), a, "");
	}

	private static void print(View v, Activity a, String indent) {
		// A view that is not visible is skipped along with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids whose top byte is 0x7f, the app's own resources, have an entry name to print;
		// other ids print as blank.
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? a.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? ((TextView) v).getText() + " " + hint((TextView) v) : "";
		// Views with neither id nor text print nothing, but their children are still walked one
		// step further indented.
		if (!id.isEmpty() || !text.trim().isEmpty()) {
			System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + " " + text.trim());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), a, indent + "  ");
			}
		}
	}

	private static String hint(TextView v) {
		return v.getHint() == null ? "" : "(" + v.getHint() + ")";
	}
}
