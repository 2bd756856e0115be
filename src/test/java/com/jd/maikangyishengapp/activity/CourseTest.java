/*
 * Robolectric tests for the apprentice course screens. Each test gets a fresh StubServer and a
 * "doctor" login in setUp, and the server is stopped in tearDown, so store changes never carry
 * into another test. Screens are chained by taking the Intent one activity started, through
 * StandIn.next, and building the target with it. Pull-list rows are read with rows and row, which
 * step over the header and footer. Progress is checked on the state field of the store's signups:
 * the tests expect "0" after signing up, "1" once accepted, "3" once paid and "4" after a refund
 * request.
 */
package com.jd.maikangyishengapp.activity;

import static com.jd.maikangyishengapp.StandIn.click;
import static com.jd.maikangyishengapp.StandIn.type;
import static com.jd.maikangyishengapp.StandIn.waitFor;
import static com.jd.maikangyishengapp.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.StandIn;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Apprentice courses — publish, list, sign up, accept, pay, refund. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
	/**
	 * An instance field, replaced in each setUp.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		StandIn.login("doctor", "123456");
	}

	@After
	public void tearDown() {
		// Undoes the PayTask.answerPaid(true) switch that a payment test can make, before the
		// server is stopped.
		PayTask.answerPaid(false);
		server.stop();
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// The intent goes to Robolectric unchanged, extras included, and setup() runs create,
		// start and resume.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that `from` starts: started with the intent it was sent. */
	private static <T extends Activity> T start(Class<T> screen, Activity from) {
		return start(screen, StandIn.next(from, screen));
	}

	private static String text(Activity a, int id) {
		// Assumes the view with that id is a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The rows of a pull list (without its header and footer), once the first load has come. */
	private static ListView rows(Activity a, int count) {
		ListView lv = a.findViewById(R.id.lv_main);
		// A pull list counts one header and one footer, so count data rows means count + 2 items:
		// rows(mine, 2) waits for getCount() == 4. Waiting for the exact number keeps the test
		// from reading a list that is only partly loaded.
		waitFor(() -> lv.getAdapter() != null && lv.getCount() == count + 2);
		return lv;
	}

	/** The view of a row of a pull list, as its adapter makes it. */
	private static View row(ListView lv, int position) {
		// Adds 1 to skip the header, so row(lv, 0) asks the adapter for position 1. The row is
		// freshly inflated, so its listeners work without layout.
		return lv.getAdapter().getView(position + 1, null, lv);
	}

	/** Taps a date field and confirms that date in the picker. */
	private static void pickDate(Activity a, int id, int year, int month, int day) {
		click(a, id);
		// The latest dialog is the one the click on the date field just opened.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) shadowOf(dialog).getView().findViewById(R.id.datePicker)).updateDate(year, month - 1, day);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs whatever the confirm button posted to the main looper, so the field holds the date
		// before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens a rich-text screen from that field, types the text and saves it back to the opener. */
	private static void writeRichText(Activity a, int id, Class<? extends Activity> editor, String text) {
		click(a, id);
		Intent open = StandIn.next(a, editor);
		Activity e = start(editor, open);
		// The editor's et_new_content holds a container whose first child is the first text block;
		// typing goes into that block.
		ViewGroup blocks = (ViewGroup) ((ViewGroup) e.findViewById(R.id.et_new_content)).getChildAt(0);
		((TextView) blocks.getChildAt(0)).setText(text);
		click(e, R.id.rl_right);
		// The opener and the editor were built as separate activities, so the editor's result code
		// and Intent are handed back by hand with receiveResult. The request Intent used is the
		// one the opener started.
		shadowOf(a).receiveResult(open, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
	}

	/** The doctor's own sign-up form and a sign-up for course c1 in that state. */
	private void seedSignup(String state) {
		// Gson's parseString reads these single-quoted, unquoted-key literals leniently. The
		// personnel record ties p1 to user_id "1", the login used here.
		server.store.list("personnel").add(JsonParser.parseString("{id:'p1',user_id:'1',name:'王医生',age:'35',sex:'1',img:''}"));
		server.store.list("signups").add(JsonParser.parseString("{personnel_id:'p1',content_id:'c1',state:'" + state + "'}"));
	}

	private String signupState(String personnel, String course) {
		// Returns the state of the first signup of personnel for course, or null when there is
		// none. The null suits callers that test with "3".equals(...).
		for (JsonElement e : server.store.filter("signups", "personnel_id", personnel)) {
			JsonObject s = e.getAsJsonObject();
			if (s.get("content_id").getAsString().equals(course)) {
				return s.get("state").getAsString();
			}
		}
		return null;
	}

	@Test
	public void aPublishedCourseIsListedInReviewAmongMyCoursesWhoseApprovedOnesLeadToTheirEnrolments() {
		Activity list = Robolectric.buildActivity(ApprenticeActivity.class).setup().get();
		click(list, R.id.rl_anapprentice);
		Activity a = start(AnapprenticeActivity.class, list);
		type(a, R.id.et_name, "推拿进阶班");
		type(a, R.id.et_money, "1500");
		// Each date field is set through the picker dialog, not typed.
		pickDate(a, R.id.tv_time, 2099, 6, 30);
		pickDate(a, R.id.tv_studystarttime, 2099, 7, 1);
		pickDate(a, R.id.tv_studyendtime, 2099, 8, 31);
		type(a, R.id.et_address, "迈康路1号");
		type(a, R.id.et_phone, "13800000001");
		type(a, R.id.et_number, "12");
		writeRichText(a, R.id.rl_introduction, PersonalprofileActivity.class, "推拿二十年");
		writeRichText(a, R.id.rl_learningcourse, LearningCourseActivity.class, "手法与实操");
		click(a, R.id.lv_submit);
		waitForToast("课程创建成功");
		JsonObject c = server.store.find("courses", "name", "推拿进阶班");
		assertEquals("2099-06-30", c.get("endDate").getAsString());
		// The study start and end dates are stored together as one studyDate value, joined by 到.
		assertEquals("2099-07-01到2099-08-31", c.get("studyDate").getAsString());
		// Rich text from the editors is stored as HTML, with the typed block wrapped in <p>.
		assertEquals("<p>推拿二十年</p>", c.get("resume").getAsString());
		assertEquals("<p>手法与实操</p>", c.get("curriculum").getAsString());

		click(list, R.id.rl_apprentice);
		Activity mine = start(MyapprenticeActivity.class, list);
		// Two data rows: the course seeded as approved comes first, and the course just published
		// comes second.
		ListView lv = rows(mine, 2);
		View approved = row(lv, 0);
		View published = row(lv, 1);
		assertEquals("推拿进阶班", ((TextView) published.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("审核中", ((TextView) published.findViewById(R.id.tv_state)).getText().toString());
		// A course still in review hides ll_see, so only the approved row leads to its enrolments.
		assertEquals(View.GONE, published.findViewById(R.id.ll_see).getVisibility());
		approved.findViewById(R.id.ll_see).performClick();
		assertEquals("c2", StandIn.next(mine, EnrolmentActivity.class).getStringExtra("id"));

		published.findViewById(R.id.ll_detaial).performClick();
		Activity details = start(CourseDetailsActivity.class, mine);
		waitFor(() -> text(details, R.id.tv_name).equals("推拿进阶班"));
		// The hospital name was never typed in the form; it is expected to come from the server's
		// data about this doctor.
		assertEquals("迈康中医门诊部", text(details, R.id.tv_hospital));
	}

	@Test
	public void aStartAfterTheEndAndAMissingNameAreRefused() {
		Activity a = Robolectric.buildActivity(AnapprenticeActivity.class).setup().get();
		// Validation starts with the name, so an empty form fails on that check first.
		click(a, R.id.lv_submit);
		assertEquals("请输入课程名称", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_name, "推拿进阶班");
		type(a, R.id.et_money, "1500");
		pickDate(a, R.id.tv_time, 2099, 6, 30);
		// The study start of 2099-09-01 falls after the end of 2099-08-31, so this submit must be
		// refused.
		pickDate(a, R.id.tv_studystarttime, 2099, 9, 1);
		pickDate(a, R.id.tv_studyendtime, 2099, 8, 31);
		click(a, R.id.lv_submit);
		assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTabWithNoSignUpsShowsNoRows() {
		Activity a = start(EnrolmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EnrolmentActivity.class).putExtra("id", "c2"));
		ListView lv = rows(a, 1);
		assertEquals("张三", ((TextView) row(lv, 0).findViewById(R.id.tv_name)).getText().toString());
		click(a, R.id.ll_tab3);
		waitFor(() -> a.findViewById(R.id.img_no).getVisibility() == View.VISIBLE);
		// Two items are just the header and footer, so the third tab shows no data rows.
		assertEquals(2, lv.getCount());
	}

	@Test
	public void anApplicantIsAcceptedFromTheEnrolments() {
		Activity a = start(EnrolmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EnrolmentActivity.class).putExtra("id", "c2"));
		click(a, R.id.ll_tab2);
		// Position 1 on the outer list is the first data row, after the header.
		rows(a, 1).performItemClick(null, 1, 0);
		Activity info = start(RegistrationinformationActivity.class, a);
		waitFor(() -> text(info, R.id.tv_name).equals("张三"));
		assertEquals("毕业学校：北京中医药大学", text(info, R.id.tv_school));
		click(info, R.id.ll_confirm);
		waitForToast("已通过");
		// Accepting finishes the information screen, and p9's signup for c2 becomes "1".
		assertTrue(info.isFinishing());
		assertEquals("1", signupState("p9", "c2"));
	}

	@Test
	public void aCourseFromTheListOffersCustomerServiceAndASignUpThatMyRegistrationsThenShow() {
		Activity list = Robolectric.buildActivity(ApprenticeActivity.class).setup().get();
		// Position 1 is the first data row, after the header.
		rows(list, 2).performItemClick(null, 1, 0);
		Activity details = start(SignupcourseDetailsActivity.class, list);
		waitFor(() -> text(details, R.id.tv_name).equals("中医推拿入门班"));
		assertEquals("李医生", text(details, R.id.tv_doctorname));

		click(details, R.id.ll_zx);
		// Polls until a dialog is showing and holds rl_xinxi, so an older dialog can't satisfy the
		// wait.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.rl_xinxi) != null);
		TextView phone = ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone);
		assertEquals("电话咨询  400-800-1234", phone.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_xinxi).performClick();
		Intent[] chat = new Intent[1];
		waitFor(() -> (chat[0] = shadowOf(details).getNextStartedActivity()) != null && chat[0].getData() != null
				&& chat[0].getData().toString().startsWith("rong://com.jd.maikangyishengapp/conversation/customer_service?targetId="));

		click(details, R.id.ll_signup);
		Activity form = start(SignupActivity.class, details);
		click(form, R.id.rl_right);
		// Submitting an empty form stops at the name check.
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_name, "王医生");
		type(form, R.id.et_school, "北京中医药大学");
		// Choosing iv_woman is stored as sex "0" in the new personnel record.
		click(form, R.id.iv_woman);
		click(form, R.id.rl_right);
		waitForToast("报名成功");
		JsonObject p = server.store.find("personnel", "user_id", "1");
		assertEquals("0", p.get("sex").getAsString());
		// A new sign-up starts at state "0", which the registrations list shows as 审核中.
		assertEquals("0", signupState(p.get("id").getAsString(), "c1"));

		Activity mine = Robolectric.buildActivity(MyregistrationActivity.class).setup().get();
		View r = row(rows(mine, 1), 0);
		assertEquals("审核中", ((TextView) r.findViewById(R.id.tv_state)).getText().toString());
		r.findViewById(R.id.ll_detaial).performClick();
		Activity course = start(CourseDetailsActivity.class, mine);
		waitFor(() -> text(course, R.id.tv_name).equals("中医推拿入门班"));
		assertEquals("北京市朝阳区迈康路1号", text(course, R.id.tv_address));
	}

	@Test
	public void theFeeIsPaidOnlyWhenAlipayAnswersPaid() {
		// State "1" is an accepted sign-up, which the registrations list offers to pay (去缴费).
		seedSignup("1");
		Activity mine = Robolectric.buildActivity(MyregistrationActivity.class).setup().get();
		View r = row(rows(mine, 1), 0);
		assertEquals("去缴费", ((TextView) r.findViewById(R.id.tv_opertion)).getText().toString());
		r.findViewById(R.id.ll_see).performClick();
		Activity pay = start(SignuppayActivity.class, mine);
		waitFor(() -> text(pay, R.id.tv_money).equals("¥ 3000"));
		click(pay, R.id.rl_zfb);
		click(pay, R.id.rl_confirm);
		// With answerPaid not switched on, the Alipay attempt is answered as failed, and the state
		// stays "1".
		waitForToast("支付失败");
		assertEquals("1", signupState("p1", "c1"));

		PayTask.answerPaid(true);
		click(pay, R.id.rl_confirm);
		waitForToast("支付成功");
		// The state is polled, because the change to "3" may land after the success toast.
		waitFor(() -> "3".equals(signupState("p1", "c1")));
	}

	@Test
	public void aFeePaidByWeChatMakesTheSignUpPaid() throws Exception {
		seedSignup("1");
		Activity mine = Robolectric.buildActivity(MyregistrationActivity.class).setup().get();
		row(rows(mine, 1), 0).findViewById(R.id.ll_see).performClick();
		Activity pay = start(SignuppayActivity.class, mine);
		waitFor(() -> text(pay, R.id.tv_money).equals("¥ 3000"));
		click(pay, R.id.rl_weixin);
		click(pay, R.id.rl_confirm);
		// The WeChat attempt only toasts, but the order it created is already in coursePayOrders.
		waitForToast("还没有安装微信哦^^");
		// WeChat's server tells the backend of the payment, then WeChat answers the app
		JsonArray orders = server.store.list("coursePayOrders");
		// The last entry is the order this attempt added.
		String order = orders.get(orders.size() - 1).getAsJsonObject().get("id").getAsString();
		HttpURLConnection c = (HttpURLConnection) new URL(server.address() + "/api/wexinpay/notify").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		// Sends out_trade_no and result_code as form fields in the request body, and the stub must
		// answer 200.
		c.getOutputStream().write(("out_trade_no=" + order + "&result_code=SUCCESS").getBytes(StandardCharsets.UTF_8));
		assertEquals(200, c.getResponseCode());
		// Delivers an ERR_OK response to the pay screen as its WeChat result.
		StandIn.weChatAnswers(pay, BaseResp.ErrCode.ERR_OK);
		waitFor(() -> "3".equals(signupState("p1", "c1")));
		Activity again = Robolectric.buildActivity(MyregistrationActivity.class).setup().get();
		// A newly built registrations screen shows state "3" as 报名成功.
		waitFor(() -> "报名成功".equals(((TextView) row(rows(again, 1), 0).findViewById(R.id.tv_state)).getText().toString()));
	}

	@Test
	public void aPaidSignUpAsksForItsRefund() {
		seedSignup("3");
		Activity mine = Robolectric.buildActivity(MyregistrationActivity.class).setup().get();
		View r = row(rows(mine, 1), 0);
		assertEquals("报名成功", ((TextView) r.findViewById(R.id.tv_state)).getText().toString());
		r.findViewById(R.id.ll_see).performClick();
		Activity refund = start(RefundActivity.class, mine);
		waitFor(() -> text(refund, R.id.tv_name).equals("中医推拿入门班"));
		// Applying for a refund on a paid sign-up moves its state from "3" to "4".
		click(refund, R.id.register_layout);
		waitForToast("已申请退款");
		assertEquals("4", signupState("p1", "c1"));
	}
}
