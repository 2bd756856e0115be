/*
 * Robolectric tests for MainActivity's tabs, with one StubServer serving the whole class. Before
 * each test the "doctor" login is made and MainActivity is built from the Intent the login screen
 * started. Each test taps a tab, waits for its content, and then checks that tapping a view starts
 * the expected screen, through StandIn.next.
 */
package com.jd.maikangyishengapp.activity;

import static com.jd.maikangyishengapp.StandIn.click;
import static com.jd.maikangyishengapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.StandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Home: from the start, log in, land on the home tab, switch tabs, open a screen from each. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
	private static StubServer server;
	/**
	 * Set in logInAndLand for each test; aRecreatedHomeHoldsEachTabOnce replaces it with a
	 * MainActivity it builds itself.
	 */
	private MainActivity main;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandIn.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void logInAndLand() {
		LoginActivity login = StandIn.login("doctor", "123456");
		// Uses the Intent the login screen started, so the home screen opens as it would after a
		// real login.
		main = Robolectric.buildActivity(MainActivity.class, StandIn.next(login, MainActivity.class)).setup().get();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Taps the view and waits for the screen it opens. */
	private void opens(View root, int id, Class<? extends Activity> screen) {
		root.findViewById(id).performClick();
		// Only the start of screen is checked; the Intent's extras are not.
		StandIn.next(main, screen);
	}

	@Test
	public void theHomeTabSummarisesWhatTheStoreHoldsAndOpensTheLibrary() {
		// All three values must be shown at once, including a video grid of 10 items, before the
		// counters are read.
		waitFor(() -> "王医生".equals(text(R.id.tv_name)) && ((GridView) main.findViewById(R.id.gv_video)).getCount() == 10
				&& "1".equals(text(R.id.seal_num)));
		assertEquals("2", text(R.id.tv_reservationnumber));
		assertEquals("1", text(R.id.tv_casesnumber));
		assertEquals("1", text(R.id.tv_flownumber));
		opens(main.getWindow().getDecorView(), R.id.ll_Canon, CanonActivity.class);
	}

	@Test
	public void theShopTabListsProductsAndOpensTheCategories() {
		click(main, R.id.rb_shop);
		GridView products = main.findViewById(R.id.gv_shop);
		waitFor(() -> products.getAdapter() != null && products.getCount() > 0);
		products.performItemClick(null, 0, 0);
		StandIn.next(main, CommoditydetailsActivity.class);
		opens(main.getWindow().getDecorView(), R.id.ll_fl, CommodityclassificationActivity.class);
	}

	@Test
	public void aRecreatedHomeHoldsEachTabOnce() {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		main = home.get();
		waitFor(() -> "王医生".equals(text(R.id.tv_name)));
		click(main, R.id.rb_shop);
		GridView products = main.findViewById(R.id.gv_shop);
		waitFor(() -> products.getAdapter() != null && products.getCount() > 0);
		// After recreate the fragment manager must still hold two fragments, the home tab and the
		// tapped shop tab, not an added copy of either.
		assertEquals(2, home.recreate().get().getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void theMyTabShowsTheProfileAndOpensMyCasesAndMyInformation() {
		click(main, R.id.rb_my);
		// Index 1 is the fragment added when rb_my was tapped, after the home fragment at index 0.
		View my = main.getSupportFragmentManager().getFragments().get(1).getView();
		waitFor(() -> "王医生".equals(((TextView) my.findViewById(R.id.tv_name)).getText().toString()));
		opens(my, R.id.ll_case, MycaseActivity.class);
		opens(my, R.id.iv_headportrait, MyinformationActivity.class);
	}
}
