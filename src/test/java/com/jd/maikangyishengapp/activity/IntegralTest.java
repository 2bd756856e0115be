package com.jd.maikangyishengapp.activity;

import static com.jd.maikangyishengapp.StandIn.click;
import static com.jd.maikangyishengapp.StandIn.login;
import static com.jd.maikangyishengapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IntegralTest {
	/**
	 * Shared by both tests. Each test logs in itself.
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

	@Test
	public void pointsAndTheirHistoryPageByPage() {
		login("doctor", "123456");
		IntegralActivity a = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lv_main);
		// the list's count includes its pull header and "load more" footer
		waitFor(() -> list.getCount() == 10 + 2);
		// The total points load together with the first page.
		assertEquals("70", ((TextView) a.findViewById(R.id.tv_integral)).getText().toString());
		// The footer is found by its tag. Tapping it loads the next page: 10 rows grow to 12, so
		// the second page holds 2.
		list.findViewWithTag("ab_pull_more").performClick();
		waitFor(() -> list.getCount() == 12 + 2);
	}

	@Test
	public void ruleScreenShowsTheRulesFromTheServer() {
		login("doctor", "123456");
		IntegralActivity a = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		click(a, R.id.rl_rule);
		IntegralruleActivity rule = Robolectric.buildActivity(IntegralruleActivity.class,
				StandIn.next(a, IntegralruleActivity.class)).setup().get();
		WebView web = rule.findViewById(R.id.webView);
		// The rules arrive as HTML passed to loadDataWithBaseURL, so the wait is for the first
		// such call.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("每日签到得5积分"));
	}
}
