/*
 * Robolectric tests that check the points screen against one StubServer shared by the whole class,
 * started before the first test and stopped after the last. Each test logs in, builds
 * IntegralActivity and polls with waitFor until the server's replies reach the views: the list and
 * its pages, the points total, recovery from a failed request, and the rule page's HTML.
 */
package com.jd.maikangyishengapp.activity;

import static com.jd.maikangyishengapp.StandIn.click;
import static com.jd.maikangyishengapp.StandIn.login;
import static com.jd.maikangyishengapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.StandIn;
import com.jd.maikangyishengapp.net.HttpGetUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IntegralTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandIn.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void pointsAndTheirHistoryPageByPage() {
		login("doctor", "123456");
		IntegralActivity a = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lv_main);
		// the list's count includes its pull header and "load more" footer
		waitFor(() -> list.getCount() == 10 + 2);
		assertEquals("70", ((TextView) a.findViewById(R.id.tv_integral)).getText().toString());
		// Asks for the next page, and the count grows from 12 to 14, so the second page adds 2
		// records.
		list.findViewWithTag("ab_pull_more").performClick();
		waitFor(() -> list.getCount() == 12 + 2);
	}

	@Test
	public void aFailedReplyStopsTheRefreshAndTheLoadMore() {
		login("doctor", "123456");
		IntegralActivity a = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lv_main);
		waitFor(() -> list.getCount() == 10 + 2);
		// Adapter position 0 is the pull header, built here as a TextView so its visibility can be
		// watched.
		TextView header = (TextView) list.getAdapter().getView(0, null, list);
		TextView footer = list.findViewWithTag("ab_pull_more");
		// Every request after this fails; the finally block points the shared server back so later
		// tests in the class still reach it.
		System.setProperty(HttpGetUtil.SERVER, "http://127.0.0.1:1"); // nothing answers there
		try {
			long t = SystemClock.uptimeMillis();
			// Down at y=10 and up at y=400 is a 390-pixel pull on the list, which starts a
			// refresh.
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
			// Checked at once: the header shows while the refresh runs and must hide again when
			// the request fails.
			assertEquals(View.VISIBLE, header.getVisibility());
			waitFor(() -> header.getVisibility() == View.GONE);
			footer.performClick();
			assertEquals("正在加载...", footer.getText().toString());
			waitFor(() -> footer.getText().toString().equals("加载更多"));
		} finally {
			System.setProperty(HttpGetUtil.SERVER, server.address());
		}
	}

	@Test
	public void ruleScreenShowsTheRulesFromTheServer() {
		login("doctor", "123456");
		IntegralActivity a = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		click(a, R.id.rl_rule);
		// The rule screen is built from the intent the points screen started, so it gets the
		// extras that screen put in.
		IntegralruleActivity rule = Robolectric.buildActivity(IntegralruleActivity.class,
				StandIn.next(a, IntegralruleActivity.class)).setup().get();
		WebView web = rule.findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("每日签到得5积分"));
	}
}
