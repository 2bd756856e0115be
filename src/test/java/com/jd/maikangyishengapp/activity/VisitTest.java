/*
 * Covers the doctor's visit work: home-visit consultation and home-service order lists, writing
 * and reading rehab plans, intake forms and the picture viewer. All tests run against one
 * StubServer kept for the whole class, with a fresh login before each test. Lists are read through
 * rows, which unwraps the pull list's header/footer wrapper to reach the adapter holding the
 * orders. anEmptyTabShowsNoRowOfTheOtherTab puts back the order it changes, so the other tests see
 * the stored data as before.
 */
package com.jd.maikangyishengapp.activity;

import static com.jd.maikangyishengapp.StandIn.click;
import static com.jd.maikangyishengapp.StandIn.type;
import static com.jd.maikangyishengapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.StandIn;
import com.jd.maikangyishengapp.rongyun.module.message.PhysiotherapyprogramMessage;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Home-service orders, rehab plans (fill in, read), intake forms, the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class VisitTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandIn.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void logIn() {
		StandIn.login("doctor", "123456");
	}

	/**
	 * Extras are String name/value pairs, as in the other screen tests; an odd count throws at the
	 * missing value.
	 */
	private static <T extends Activity> T open(Class<T> c, String... extras) {
		Intent in = new Intent();
		for (int i = 0; i < extras.length; i += 2) {
			in.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(c, in).setup().get();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Null is returned while the list has no adapter, so waitFor conditions test for null first.
	 * Once set, the adapter must be a HeaderViewListAdapter or the cast fails.
	 */
	private static BaseAdapter rows(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		return lv.getAdapter() == null ? null : (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void myHomeVisitConsultationOrdersAreListed() {
		DoorConsultationActivity a = open(DoorConsultationActivity.class);
		waitFor(() -> rows(a, R.id.lv_main) != null && rows(a, R.id.lv_main).getCount() == 3);
		// Row views are built straight from the adapter with no parent, and index 1 is the second
		// order.
		View row = rows(a, R.id.lv_main).getView(1, null, null);
		assertEquals("李四", text(row, R.id.tv_name));
		assertTrue(text(row, R.id.tv_ordernumber).contains("ZX20240305002"));
	}

	@Test
	public void homeServiceOrdersInTwoTabsWithABadgeOpenTheirPlan() {
		DoorExpertActivity a = open(DoorExpertActivity.class);
		// Both the list and the badge count are waited for before the first row is read.
		waitFor(() -> rows(a, R.id.lv_main) != null && "1".equals(text(a.getWindow().getDecorView(), R.id.dsm_num)));
		View row = rows(a, R.id.lv_main).getView(0, null, null);
		assertEquals("订单编号：SM20240312001", text(row, R.id.tv_ordernumber));
		assertEquals("¥60.00", text(row, R.id.tv_money));

		BaseAdapter tab1 = rows(a, R.id.lv_main);
		click(a, R.id.ll_refund);
		// Switching tab puts in a new adapter, so the wait compares against the first tab's
		// adapter object rather than a count.
		waitFor(() -> rows(a, R.id.lv_main) != tab1);
		assertEquals(1, rows(a, R.id.lv_main).getCount());
		row = rows(a, R.id.lv_main).getView(0, null, null);
		// In the second tab the row shows the settled final payment where the first tab shows the
		// price.
		assertEquals("尾款已结¥ 500.00", text(row, R.id.tv_money));
		// Tapping this row's button opens the plan screen for its order, id 302.
		row.findViewById(R.id.ll_cancle).performClick();
		assertEquals("302", StandIn.next(a, SeePhysiotherapyprogramActivity.class).getStringExtra("orderId"));
	}

	@Test
	public void anEmptyTabShowsNoRowOfTheOtherTab() {
		// Order 402 is the one in the second tab. Setting its state to 1 leaves that tab empty,
		// and the finally block sets it back to 2 because the server and its store last for the
		// whole class.
		JsonObject done = server.store.find("homeServiceOrders", "id", "402");
		done.addProperty("state", "1"); // none is done
		try {
			DoorExpertActivity a = open(DoorExpertActivity.class);
			ListView lv = (ListView) a.findViewById(R.id.lv_main);
			// ListView.getCount includes the pull header and footer, so 4 means two order rows.
			waitFor(() -> lv.getCount() == 4);
			click(a, R.id.ll_refund);
			// The empty-tab image is the sign that the second tab's answer came back.
			waitFor(() -> a.findViewById(R.id.img_yyno).getVisibility() == View.VISIBLE);
			assertEquals(2, lv.getCount()); // the pull header and footer only
		} finally {
			done.addProperty("state", "2");
		}
	}

	@Test
	public void aSubmittedPlanIsReadWithItsPhotos() {
		SeePhysiotherapyprogramActivity a = open(SeePhysiotherapyprogramActivity.class, "orderId", "301");
		waitFor(() -> "赵敏".equals(text(a.getWindow().getDecorView(), R.id.tv_name)));
		assertEquals("女", text(a.getWindow().getDecorView(), R.id.tv_sex));
		assertEquals("腰部活动受限", text(a.getWindow().getDecorView(), R.id.tv_condition));
		assertEquals("3个疗程/21天", text(a.getWindow().getDecorView(), R.id.tv_llzq));
		assertEquals(2, ((GridView) a.findViewById(R.id.gv_main)).getAdapter().getCount());

		// iv_2 opens the viewer with both paths joined by a comma. The pager then has one page per
		// path and starts at page 1, the second photo.
		click(a, R.id.iv_2);
		Intent pic = StandIn.next(a, PicViewerActivity.class);
		assertEquals("visit/tongue1.png,visit/tongue2.png", pic.getStringExtra("img"));
		PicViewerActivity viewer = Robolectric.buildActivity(PicViewerActivity.class, pic).setup().get();
		ViewPager vp = (ViewPager) viewer.findViewById(R.id.vp_pic);
		assertEquals(2, vp.getAdapter().getCount());
		assertEquals(1, vp.getCurrentItem());
	}

	/**
	 * Opens the date dialog from the view with this id, sets the picker and confirms. DatePicker
	 * months start at 0, so month 5 is set as 4. Idling the looper lets the chosen date reach the
	 * screen before the next step.
	 */
	private static void pickDate(Activity a, int id, int year, int month, int day) {
		click(a, id);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) d.findViewById(R.id.datePicker)).updateDate(year, month - 1, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Opened from the patient's rehab-plan message in the chat, which hands on the sender as the
	 * member; the patient's form has one first-group photo.
	 */
	@Test
	public void aFilledInPlanIsSubmittedAndThenRead() {
		// An incoming message from m2003 carrying order 303 is put into the conversation, so the
		// chat shows a plan message to tap.
		RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "m2003", "m2003",
				PhysiotherapyprogramMessage.obtain("m2003", "303"));
		Application app = RuntimeEnvironment.getApplication();
		while (shadowOf(app).getNextStartedActivity() != null) {
			// passes over screens started by an earlier test's late request
		}
		// The chat screen is built from the Intent that this chat start queued, which is why any
		// starts queued earlier are drained first.
		RongIM.getInstance().startPrivateChat(app, "m2003", "孙丽");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		ListView messages = chat.findViewById(android.R.id.list);
		// The last row of the message list is the inserted message. Its write button opens the
		// plan form for the order the message carries.
		messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages).findViewById(R.id.iv_write)
				.performClick();
		PhysiotherapyprogramActivity a = Robolectric.buildActivity(PhysiotherapyprogramActivity.class,
				StandIn.next(chat, PhysiotherapyprogramActivity.class)).setup().get();
		waitFor(() -> "孙丽".equals(text(a.getWindow().getDecorView(), R.id.tv_name)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_write).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_5).getVisibility());

		type(a, R.id.et_physicalcondition, "颈部僵硬");
		type(a, R.id.et_zq, "3");
		// Each course counts as seven days, so entering 3 courses shows 21 days.
		assertEquals("(3个疗程 21天)", text(a.getWindow().getDecorView(), R.id.tv_llzq));
		pickDate(a, R.id.tv_starttime, 2024, 5, 1);
		pickDate(a, R.id.tv_endtime, 2024, 5, 21);
		type(a, R.id.et_effect, "酸痛缓解");
		type(a, R.id.et_clprice, "150");
		// The total adds the treatment price typed here to the visit price: 150 + 60.00 = 210.00,
		// the same values the reading screen shows afterwards.
		assertEquals("210.00", text(a.getWindow().getDecorView(), R.id.tv_allpricesee));
		type(a, R.id.et_phone, "13800000001");
		click(a, R.id.ll_signout);
		// The form finishing is the success sign. After it, the stored plan 303 holds cycle 3.
		waitFor(a::isFinishing);
		assertEquals("3", server.store.find("rehabPlans", "id", "303").get("cycle").getAsString());

		SeePhysiotherapyprogramActivity see = open(SeePhysiotherapyprogramActivity.class, "orderId", "303");
		waitFor(() -> "3个疗程/21天".equals(text(see.getWindow().getDecorView(), R.id.tv_llzq)));
		// The start and end dates come back joined by 至.
		assertEquals("2024-05-01至2024-05-21", text(see.getWindow().getDecorView(), R.id.tv_time));
		assertEquals("颈部僵硬", text(see.getWindow().getDecorView(), R.id.tv_condition));
		assertEquals("60.00", text(see.getWindow().getDecorView(), R.id.tv_yyprice));
		assertEquals("210.00", text(see.getWindow().getDecorView(), R.id.tv_allprice));
	}

	@Test
	public void aPlanWithAnEmptyFieldOrNoCoursesIsNotSent() {
		PhysiotherapyprogramActivity a = open(PhysiotherapyprogramActivity.class, "orderId", "303", "memberId", "m2003");
		waitFor(() -> "孙丽".equals(text(a.getWindow().getDecorView(), R.id.tv_name)));
		type(a, R.id.et_physicalcondition, "颈部僵硬");
		click(a, R.id.ll_signout);
		// With a condition filled in but no course count, the course check fires first; a count of
		// 0 is refused with its own message. Both checks answer without a request, so each toast
		// is read at once.
		assertEquals("请填写治疗疗程！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_zq, "0");
		click(a, R.id.ll_signout);
		assertEquals("疗程数不能填0！", ShadowToast.getTextOfLatestToast());
	}

	/** Started as ChatActivity starts it; the newest form has one first-group photo. */
	@Test
	public void theNewestIntakeFormIsShown() {
		// member_ryid is the extra ChatActivity passes, and the age showing 38 marks that the form
		// has loaded.
		InquirysheetActivity a = open(InquirysheetActivity.class, "member_ryid", "m2003");
		waitFor(() -> "38".equals(text(a.getWindow().getDecorView(), R.id.tv_age)));
		assertEquals("海鲜过敏", text(a.getWindow().getDecorView(), R.id.tv_gms));
		GridView habits = (GridView) a.findViewById(R.id.gv_main);
		// The habits fill a grid with one cell per habit, three here.
		assertEquals(3, habits.getAdapter().getCount());
		assertEquals("常饮酒", text(habits.getAdapter().getView(0, null, habits), R.id.tv_habit));
		// iv_5 stays hidden for this form, while iv_4 opens the viewer with both photos of its
		// group.
		assertEquals(View.GONE, a.findViewById(R.id.iv_5).getVisibility());
		click(a, R.id.iv_4);
		assertEquals("visit/photo1.png,visit/photo2.png", StandIn.next(a, PicViewerActivity.class).getStringExtra("img"));
	}
}
