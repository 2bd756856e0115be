/*
 * Tests the booking, follow-up, customer and reservation screens under Robolectric. Each test runs
 * against its own freshly started StubServer, with a login as "doctor". The lists are
 * AbPullListView instances with a pull header and a load-more footer, so rows counts only data
 * rows and row moves a data index past the header. Tests drive the screens with clicks, touch
 * events and ticket-code entry, wait for asynchronous loads with waitFor, and check both the rows
 * shown and the bookings and follows records in the store. Results from the ticket-code screen are
 * handed back to the screen that opened it by calling receiveResult explicitly.
 */
package com.jd.maikangyishengapp.activity;

import static com.jd.maikangyishengapp.StandIn.click;
import static com.jd.maikangyishengapp.StandIn.login;
import static com.jd.maikangyishengapp.StandIn.type;
import static com.jd.maikangyishengapp.StandIn.waitFor;
import static com.jd.maikangyishengapp.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.StandIn;
import com.jd.maikangyishengapp.view.AbPullListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Bookings, follow-ups, customers, reservations and the ticket code, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookingsTest {
	/**
	 * An instance field, replaced in each test's setup and stopped after it.
	 */
	private StubServer server;

	/** A fresh stand-in for each test, so what one test writes never meets another. */
	@Before
	public void startAndLogIn() throws Exception {
		server = StandIn.start();
		login("doctor", "123456");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Data rows the list shows (the pull header and the load-more footer left out). */
	static int rows(AbPullListView lv) {
		// A list with no adapter counts as 0, so waitFor can poll before the first load. For
		// example, an adapter count of 4 with one header and one footer gives 2 rows.
		return lv.getAdapter() == null ? 0
				: lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The row view the list's adapter makes for data row i. */
	static View row(AbPullListView lv, int i) {
		// With one header view, data row 0 is adapter position 1.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static AbPullListView list(Activity a, int id) {
		return (AbPullListView) a.findViewById(id);
	}

	@Test
	public void bookingsShowInFourTabsWithCountBadges() {
		OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
		AbPullListView dfk = list(a, R.id.lv_dfk);
		TextView tk = (TextView) a.findViewById(R.id.tk_num);
		// The wait covers both the rows and the refund badge, so the badge assertions below don't
		// read views that are still empty.
		waitFor(() -> rows(dfk) == 2 && tk.getVisibility() == View.VISIBLE);
		assertEquals("订单编号：MK201803010001", text(row(dfk, 0), R.id.tv_fktime));
		assertEquals("2", ((TextView) a.findViewById(R.id.dfk_num)).getText().toString());
		assertEquals("2", ((TextView) a.findViewById(R.id.dsy_num)).getText().toString());
		assertEquals("1", tk.getText().toString());

		// ll_refund switches to the refund tab, whose rows come from lv_tk.
		click(a, R.id.ll_refund);
		AbPullListView lvTk = list(a, R.id.lv_tk);
		waitFor(() -> rows(lvTk) == 2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_tk).getVisibility());
		assertEquals("退款审核中", text(row(lvTk, 0), R.id.tv_orderstate));
		assertEquals("退款成功", text(row(lvTk, 1), R.id.tv_orderstate));
	}

	@Test
	public void pullToRefreshAfterResumeReloadsTheListAndStops() {
		OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
		AbPullListView dfk = list(a, R.id.lv_dfk);
		waitFor(() -> rows(dfk) == 2 && a.findViewById(R.id.dfk_num).getVisibility() == View.VISIBLE);
		// A deep copy, so changing the id and number leaves booking o1 itself untouched.
		JsonObject b = server.store.find("bookings", "id", "o1").deepCopy();
		b.addProperty("id", "o-new");
		b.addProperty("orderNumber", "MK201803090010");
		// The add is made while holding the store's monitor, so it can't interleave with other
		// code that locks the store.
		synchronized (server.store) {
			server.store.list("bookings").add(b);
		}
		pull(dfk);
		// Adapter position 0 is the pull header itself. Its turning GONE shows the refresh
		// finished and the header was put away.
		TextView header = (TextView) dfk.getAdapter().getView(0, null, dfk);
		waitFor(() -> rows(dfk) == 3 && header.getVisibility() == View.GONE);
	}

	/** Drags the list down from its top past the threshold and lets go. */
	private static void pull(AbPullListView lv) {
		long t = SystemClock.uptimeMillis();
		// A drag of 200 dp in pixels; at density 1, the finger moves from y 10 to y 210.
		float y = lv.getResources().getDisplayMetrics().density * 200;
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 10 + y, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 10 + y, 0));
		// Runs the work the release posted, which starts the refresh.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theTicketCodeMovesABookingFromAppointmentToVisit() {
		OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
		click(a, R.id.ll_appointment);
		AbPullListView yy = list(a, R.id.lv_yy);
		// The wait also checks row 1's number, so the row clicked next is booking o4.
		waitFor(() -> rows(yy) == 2 && "订单编号：MK201803040004".equals(text(row(yy, 1), R.id.tv_fktime)));
		row(yy, 1).findViewById(R.id.ll_content).performClick();
		// Clicking the row opens the ticket-code screen with that booking's id.
		Intent open = StandIn.next(a, InputpasswordActivity.class);
		assertEquals("o4", open.getStringExtra("id"));

		InputpasswordActivity in = Robolectric.buildActivity(InputpasswordActivity.class, open).setup().get();
		type(in, R.id.edit_mi, "275114");
		click(in, R.id.login_layout);
		waitForToast("核销成功");
		assertTrue(in.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(in).getResultCode());
		// A correct code moves booking o4 to status 2 in the store.
		assertEquals(2, server.store.find("bookings", "id", "o4").get("status").getAsInt());

		// The result is fed back by hand. The screen then reloads and keeps only the other
		// appointment, MK201803030003.
		shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(in).getResultIntent());
		waitFor(() -> rows(yy) == 1);
		assertEquals("订单编号：MK201803030003", text(row(yy, 0), R.id.tv_fktime));
	}

	@Test
	public void aWrongTicketCodeIsRefused() {
		// The screen is built directly with booking o3's id, without going through the list.
		Intent open = new Intent().putExtra("id", "o3");
		InputpasswordActivity in = Robolectric.buildActivity(InputpasswordActivity.class, open).setup().get();
		type(in, R.id.edit_mi, "000000");
		click(in, R.id.login_layout);
		waitForToast("卡密错误");
		// A wrong code keeps the screen open and leaves the booking at status 1.
		assertFalse(in.isFinishing());
		assertEquals(1, server.store.find("bookings", "id", "o3").get("status").getAsInt());
	}

	@Test
	public void followUpsShowInThreeTabs() {
		PatientvisitActivity a = Robolectric.buildActivity(PatientvisitActivity.class).setup().get();
		AbPullListView yy = list(a, R.id.lv_yy);
		waitFor(() -> rows(yy) > 0);
		assertEquals("输入卡密", text(row(yy, 0), R.id.tv_operation));

		// ll_tab3 switches to the refund list lv_tk.
		click(a, R.id.ll_tab3);
		AbPullListView tk = list(a, R.id.lv_tk);
		waitFor(() -> rows(tk) == 2);
		assertEquals("退款金额：¥ 680.00", text(row(tk, 0), R.id.tv_time));
	}

	@Test
	public void customersShowInTwoTabsAndOpenAChat() {
		PatientmanagementActivity a = Robolectric.buildActivity(PatientmanagementActivity.class).setup().get();
		AbPullListView hz = list(a, R.id.lv_main);
		waitFor(() -> rows(hz) == 2);
		assertEquals("李丽", text(row(hz, 0), R.id.tv_name));
		assertEquals("查看日记(2)", text(row(hz, 0), R.id.diarynumber));
		row(hz, 0).findViewById(R.id.ll_content).performClick();
		// A row click starts a chat at once, and the chat URI carries the customer's chat id as
		// the targetId parameter.
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals("ry-m2", chat.getData().getQueryParameter("targetId"));

		click(a, R.id.ll_tab2);
		AbPullListView yy = list(a, R.id.lv_yy);
		waitFor(() -> rows(yy) == 2);
		assertEquals("赵强", text(row(yy, 0), R.id.tv_name));
	}

	@Test
	public void aCustomersTicketCodeTakesTheBookingOutOfTheList() {
		PatientmanagementActivity a = Robolectric.buildActivity(PatientmanagementActivity.class).setup().get();
		waitFor(() -> rows(list(a, R.id.lv_main)) == 2);
		click(a, R.id.ll_tab2);
		AbPullListView yy = list(a, R.id.lv_yy);
		waitFor(() -> rows(yy) == 2);
		row(yy, 0).findViewById(R.id.ll_content).performClick();
		Intent open = StandIn.next(a, InputpasswordActivity.class);
		InputpasswordActivity in = Robolectric.buildActivity(InputpasswordActivity.class, open).setup().get();
		// The booking's real ticketno is taken from the store for the id the row passed, so the
		// code is right.
		type(in, R.id.edit_mi, server.store.find("bookings", "id", open.getStringExtra("id")).get("ticketno").getAsString());
		click(in, R.id.login_layout);
		waitForToast("核销成功");
		ShadowActivity.IntentForResult started;
		// Skips recorded starts until the one whose intent is the same object as open; equality
		// here is identity.
		do {
			started = shadowOf(a).getNextStartedActivityForResult();
		} while (started.intent != open);
		// A plain startActivity is recorded with request code -1. In that case no result is fed
		// back, and the list must drop the booking on its own.
		if (started.requestCode >= 0) { // Android hands a result back only to a screen that asked for one
			shadowOf(a).receiveResult(open, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
		}
		waitFor(() -> rows(yy) == 1);
	}

	@Test
	public void followAndUnfollowFromAReservation() {
		MyreservationActivity a = Robolectric.buildActivity(MyreservationActivity.class).setup().get();
		AbPullListView lv = list(a, R.id.lv_main);
		waitFor(() -> rows(lv) > 0 && text(row(lv, 0), R.id.tv_name).equals("赵强"));
		// The first reservation is 赵强 (member m3), not yet followed.
		assertEquals("+关注", text(row(lv, 0), R.id.tv_guanzhu));

		row(lv, 0).findViewById(R.id.ll_gz).performClick();
		waitFor(() -> text(row(lv, 0), R.id.tv_guanzhu).equals("取消关注"));
		// Following creates exactly one follows record for m3, and the label flips.
		assertEquals(1, server.store.filter("follows", "targetId", "m3").size());

		row(lv, 0).findViewById(R.id.ll_gz).performClick();
		waitFor(() -> text(row(lv, 0), R.id.tv_guanzhu).equals("+关注"));
		// Clicking again unfollows, which removes that record and flips the label back.
		assertEquals(0, server.store.filter("follows", "targetId", "m3").size());
	}
}
