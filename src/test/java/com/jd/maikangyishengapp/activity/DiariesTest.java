/*
 * Robolectric tests for the diary screen's likes, for turning an order into a case and back, and
 * for a case's diary list. A fresh StubServer is started with the "doctor" login before each test
 * and stopped after it. The list helpers list, rows, row and text come from BookingsTest. Each
 * result is checked on screen and in the store: the praises counted per diaryId, or the isCase
 * flag of a bookings record.
 */
package com.jd.maikangyishengapp.activity;

import static com.jd.maikangyishengapp.StandIn.click;
import static com.jd.maikangyishengapp.StandIn.login;
import static com.jd.maikangyishengapp.StandIn.waitFor;
import static com.jd.maikangyishengapp.StandIn.waitForToast;
import static com.jd.maikangyishengapp.activity.BookingsTest.list;
import static com.jd.maikangyishengapp.activity.BookingsTest.row;
import static com.jd.maikangyishengapp.activity.BookingsTest.rows;
import static com.jd.maikangyishengapp.activity.BookingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.StandIn;
import com.jd.maikangyishengapp.view.AbPullListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A member's diaries, likes, cases and the case details, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiariesTest {
	private StubServer server;

	@Before
	public void startAndLogIn() throws Exception {
		server = StandIn.start();
		login("doctor", "123456");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static boolean isCase(StubServer s, String orderId) {
		// Reads the boolean isCase field of the bookings record whose id is orderId.
		return s.store.find("bookings", "id", orderId).get("isCase").getAsBoolean();
	}

	/** Answers the case dialog with its yes button. */
	private static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The latest dialog is the case confirmation opened by the ll_anli click just before.
		d.findViewById(R.id.yes).performClick();
		// Runs what the yes click posted to the main looper before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void likeAndUnlikeADiary() {
		ViewdiaryActivity a = Robolectric.buildActivity(ViewdiaryActivity.class,
				new Intent().putExtra("id", "o5")).setup().get();
		AbPullListView lv = list(a, R.id.lv_main);
		waitFor(() -> rows(lv) == 2);
		// For an order that isn't a case yet, the state button reads 推成案例.
		assertEquals("推成案例", ((TextView) a.findViewById(R.id.tv_state)).getText().toString());
		assertEquals("治疗后的第3天", text(row(lv, 0), R.id.tv_day));
		assertEquals("1", text(row(lv, 0), R.id.tv_guanzhunumber));

		row(lv, 0).findViewById(R.id.ll_guanzhunumber).performClick();
		// row() asks the adapter again on every poll, so the label follows the adapter's current
		// data, not a stale view.
		waitFor(() -> text(row(lv, 0), R.id.tv_guanzhunumber).equals("2"));
		// d1 started with one like and this tap adds another, so both the label and the store
		// reach 2.
		assertEquals(2, server.store.filter("praises", "diaryId", "d1").size());

		row(lv, 1).findViewById(R.id.ll_guanzhunumber).performClick();
		waitFor(() -> text(row(lv, 1), R.id.tv_guanzhunumber).equals("0"));
		// The tap on d2 leaves it with no praises, either on screen or in the store.
		assertEquals(0, server.store.filter("praises", "diaryId", "d2").size());
	}

	@Test
	public void makeACaseThenMyCasesShowIt() {
		ViewdiaryActivity a = Robolectric.buildActivity(ViewdiaryActivity.class,
				new Intent().putExtra("id", "o5")).setup().get();
		waitFor(() -> rows(list(a, R.id.lv_main)) == 2);
		click(a, R.id.ll_anli);
		confirm();
		waitForToast("已推成案例");
		// Making a case finishes the diary screen and sets isCase on order o5.
		assertTrue(a.isFinishing());
		assertTrue(isCase(server, "o5"));

		MycaseActivity cases = Robolectric.buildActivity(MycaseActivity.class).setup().get();
		AbPullListView lv = list(cases, R.id.lv_main);
		waitFor(() -> rows(lv) == 2);
		assertEquals("李丽", text(row(lv, 0), R.id.tv_name));
	}

	@Test
	public void cancelACaseOpenedFromMyCases() {
		// The controller is kept so that the list screen can be paused and resumed later.
		ActivityController<MycaseActivity> c = Robolectric.buildActivity(MycaseActivity.class).setup();
		AbPullListView lv = list(c.get(), R.id.lv_main);
		// With a fresh server, only the one seeded case is listed.
		waitFor(() -> rows(lv) == 1);
		assertEquals("赵强", text(row(lv, 0), R.id.tv_name));
		row(lv, 0).findViewById(R.id.rl_ck).performClick();
		Intent open = StandIn.next(c.get(), ViewdiaryActivity.class);
		assertEquals("o6", open.getStringExtra("id"));

		ViewdiaryActivity a = Robolectric.buildActivity(ViewdiaryActivity.class, open).setup().get();
		TextView state = (TextView) a.findViewById(R.id.tv_state);
		// For an order that is already a case, the state button reads 取消案例; it is filled in after
		// loading.
		waitFor(() -> state.getText().toString().equals("取消案例"));
		click(a, R.id.ll_anli);
		confirm();
		waitForToast("已取消案例");
		assertFalse(isCase(server, "o6"));

		// Pausing and resuming is expected to reload the list, which is now empty and shows
		// img_no.
		c.pause().resume();
		waitFor(() -> rows(lv) == 0 && c.get().findViewById(R.id.img_no).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aCasesDiariesOpenOneDiary() {
		Intent open = new Intent().putExtra("diaryid", "d3").putExtra("userid", "m3")
				.putExtra("projectid", "p2").putExtra("orderid", "o6");
		CasedetailsActivity a = Robolectric.buildActivity(CasedetailsActivity.class, open).setup().get();
		AbPullListView lv = list(a, R.id.lv_main);
		waitFor(() -> rows(lv) == 1);
		assertEquals("腰部理疗第五天，弯腰轻松多了。", text(row(lv, 0), R.id.tv_content));

		row(lv, 0).findViewById(R.id.ll_main).performClick();
		Intent diary = StandIn.next(a, DiarydetailsActivity.class);
		assertEquals("d3", diary.getStringExtra("id"));
		DiarydetailsActivity d = Robolectric.buildActivity(DiarydetailsActivity.class, diary).setup().get();
		// text() here takes a View, so the detail screen is searched from its decor view.
		waitFor(() -> "治疗后的第5天".equals(text(d.getWindow().getDecorView(), R.id.tv_day)));
		assertEquals("腰部理疗第五天，弯腰轻松多了。", text(d.getWindow().getDecorView(), R.id.tv_content));
		assertEquals("58", text(d.getWindow().getDecorView(), R.id.tv_all));
	}
}
