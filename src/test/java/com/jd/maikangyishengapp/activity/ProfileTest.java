/*
 * Drives the doctor's own-data screens under Robolectric against one StubServer, then checks both
 * what the screen shows and what the server stored. Most tests log in as "doctor", build a screen
 * through its lifecycle with setup(), and wait for its asynchronous load. They then type and
 * click, press rl_right to save, and read the record back from server.store. A screen that opens a
 * picker is driven in three steps: take the Intent it started, build the picker from that Intent,
 * and hand the picker's result back with receiveResult. The server and its store are shared by
 * every test in the class, so data one test saves is still there for the tests that run after it.
 */
package com.jd.maikangyishengapp.activity;

import static com.jd.maikangyishengapp.StandIn.click;
import static com.jd.maikangyishengapp.StandIn.login;
import static com.jd.maikangyishengapp.StandIn.type;
import static com.jd.maikangyishengapp.StandIn.waitFor;
import static com.jd.maikangyishengapp.StandIn.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.StandIn;

import io.rong.imkit.RongIM;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The screens the settings menu opens for the doctor's own data. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * Created once in startServer and read by every test through server.store; nothing here resets
	 * it between tests.
	 */
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandIn.start();
	}

	/**
	 * Runs after the last test so the server does not outlive the class.
	 */
	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Reads the current text of any TextView subclass, EditText included; an id that names another
	 * kind of view fails the cast with ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}


	/**
	 * Depth-first search of the attached view tree for the first TextView whose trimmed text
	 * equals text exactly, so " 肩周调理 " matches "肩周调理"; returns null when nothing matches. Only
	 * rows the adapter has already added are searched, so callers poll it with waitFor until the
	 * list has loaded.
	 */
	private static View findText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits until the screen's load has come back (its progress dialog is gone). */
	private static void loaded() {
		// Precondition: the screen must already have created a dialog, because getLatestDialog
		// returns null when none exists and the lambda would then throw.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Looks the record up again on each call, so an assertion made after a save sees what the
	 * screen sent; id "1" is the account the tests log in to as "doctor".
	 */
	private static JsonObject doctor() {
		return server.store.find("users", "id", "1");
	}

	/**
	 * Blocks until et_name has been filled from the server, so each test starts from the loaded
	 * profile.
	 */
	private static EditpersonaldataActivity openProfile() {
		login("doctor", "123456");
		EditpersonaldataActivity e = open(EditpersonaldataActivity.class, null);
		waitFor(() -> text(e, R.id.et_name).length() > 0);
		return e;
	}

	@Test
	public void profileShowsAndSavesNameAgeAndSex() {
		EditpersonaldataActivity e = openProfile();
		assertEquals("王医生", text(e, R.id.et_name));
		assertEquals("45", text(e, R.id.et_age));
		type(e, R.id.et_name, "王大夫");
		type(e, R.id.et_age, "46");
		// Choosing ll_woman is what makes the saved record hold sex "0", as asserted below.
		click(e, R.id.ll_woman);
		click(e, R.id.rl_right);
		waitForToast("保存成功");
		assertEquals("王大夫", doctor().get("name").getAsString());
		assertEquals("46", doctor().get("age").getAsString());
		assertEquals("0", doctor().get("sex").getAsString());
		// The RongIM user info found with the stored rytoken value must carry the new name as
		// well.
		assertEquals("王大夫", RongIM.getInstance().getUserInfo(MaikangyishengApplication.preferences.getString("rytoken")).getName());
		assertTrue(e.isFinishing());
	}

	@Test
	public void profileChecksForAnEmptyName() {
		EditpersonaldataActivity e = openProfile();
		// A single space is refused like an empty name, so the screen checks the trimmed text; the
		// toast is read right after the click without waiting, so this refusal happens
		// synchronously.
		type(e, R.id.et_name, " ");
		click(e, R.id.rl_right);
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void portraitFromTheAlbumIsUploadedAndSaved() throws Exception {
		// Granted up front so the album path passes the screen's storage permission check.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		EditpersonaldataActivity e = openProfile();
		click(e, R.id.rl_headportrait);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		// The one-element array lets the lambda keep the Intent it polled; getNextStartedActivity
		// removes each Intent it returns, so Intents of other kinds are skipped until an
		// ACTION_PICK one arrives.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(e).getNextStartedActivity()) != null
				&& Intent.ACTION_PICK.equals(started[0].getAction()));
		Intent pick = started[0];
		File image = new File("stubs/files/head/doctor1.png");
		// The result carries a file: URI to the fixture image, the way an album app returns the
		// chosen picture.
		shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image.getAbsoluteFile())));
		// Picking starts an upload behind a progress dialog, and the save waits until that dialog
		// has closed.
		loaded();
		click(e, R.id.rl_right);
		waitForToast("保存成功");
		String img = doctor().get("img").getAsString();
		// The stored path is relative to server.uploads, and comparing the bytes proves the exact
		// file arrived.
		assertTrue(img, img.startsWith("upload/"));
		assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(server.uploads, img).toPath()));
	}

	@Test
	public void expertiseTagsPickedAreSaved() {
		EditpersonaldataActivity e = openProfile();
		click(e, R.id.rl_goodat);
		// The tag picker's Intent carries the doctor's current tag ids, here only "111".
		Intent pick = StandIn.next(e, GoodAtMultipleActivity.class);
		assertEquals("111", pick.getStringExtra("goodatids"));
		GoodAtMultipleActivity g = open(GoodAtMultipleActivity.class, pick);
		ListView lv = g.findViewById(R.id.lv_main);
		waitFor(() -> findText(lv, "肩周调理") != null);
		findText(lv, "肩周调理").performClick();
		click(g, R.id.rl_right);
		// 101 is the code the editor accepts from the tag picker, and it is passed through
		// unchanged below.
		assertEquals(101, shadowOf(g).getResultCode());
		shadowOf(e).receiveResult(pick, 101, shadowOf(g).getResultIntent());
		waitFor(() -> findText(e.findViewById(R.id.gv_main), "肩周调理") != null);
		click(e, R.id.rl_right);
		waitForToast("保存成功");
		// The existing tag stays first: ids "111,112" and names joined in the same order.
		assertEquals("111,112", doctor().get("goodatids").getAsString());
		assertEquals("颈椎调理,肩周调理", doctor().get("goodAtnames").getAsString());
	}

	@Test
	public void expertiseDetailsEditedAreSaved() {
		EditpersonaldataActivity e = openProfile();
		click(e, R.id.rl_goodatdetail);
		Intent edit = StandIn.next(e, GoodAtDetailsActivity.class);
		GoodAtDetailsActivity d = open(GoodAtDetailsActivity.class, edit);
		assertEquals("擅长颈肩腰腿痛的推拿调理。", text(d, R.id.edit_xmxq));
		type(d, R.id.edit_xmxq, "擅长针灸治疗失眠。");
		click(d, R.id.rl_right);
		// The details screen's own result code and data are forwarded, so this test does not
		// depend on that code.
		shadowOf(e).receiveResult(edit, shadowOf(d).getResultCode(),
				shadowOf(d).getResultIntent());
		assertEquals("擅长针灸治疗失眠。", text(e, R.id.tv_goodat));
		click(e, R.id.rl_right);
		waitForToast("保存成功");
		assertEquals("擅长针灸治疗失眠。", doctor().get("goodatDetails").getAsString());
	}

	@Test
	public void addressWithARegionIsSavedAndShownAgain() {
		login("doctor", "123456");
		ReceivieaddressActivity r = open(ReceivieaddressActivity.class, null);
		type(r, R.id.tv_name, "王医生");
		type(r, R.id.tv_phone, "13800000001");
		type(r, R.id.tv_detailedaddress, "中山路1号");
		click(r, R.id.rl_address);
		Intent pick = StandIn.next(r, CitychoiceActivity.class);
		CitychoiceActivity c = open(CitychoiceActivity.class, pick);
		ListView section = c.findViewById(R.id.lv_section);
		// The region list has three sections; picking position 1 fills lv_main, and its first row
		// is the city shown below.
		waitFor(() -> section.getAdapter() != null && section.getAdapter().getCount() == 3);
		section.performItemClick(null, 1, 1);
		((ListView) c.findViewById(R.id.lv_main)).performItemClick(null, 0, 0);
		shadowOf(r).receiveResult(pick, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals("南京市", text(r, R.id.tv_address));
		click(r, R.id.rl_right);
		waitForToast("保存成功");
		// The region is stored by its code, while the screen shows its name.
		assertEquals("320100", server.store.find("cargoAddresses", "doctor_id", "1").get("region_id").getAsString());

		// A second instance opened with no input must load the saved address back from the server.
		ReceivieaddressActivity again = open(ReceivieaddressActivity.class, null);
		waitFor(() -> text(again, R.id.tv_address).length() > 0);
		assertEquals("南京市", text(again, R.id.tv_address));
		assertEquals("中山路1号", text(again, R.id.tv_detailedaddress));
	}

	@Test
	public void consultationHoursAreSavedAndShownAgain() {
		login("doctor", "123456");
		SetworktimeActivity w = open(SetworktimeActivity.class, null);
		loaded();
		click(w, R.id.tv_monam_start);
		// Tapping the start field opens an AlertDialog holding a TimePicker; setting hour 8 and
		// minute 5 stands in for the user's choice.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		TimePicker tp = picker.findViewById(R.id.timePicker);
		tp.setCurrentHour(8);
		tp.setCurrentMinute(5);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the messages the button click posted, so the field holds the new time before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// Hour and minute are zero-padded: 8 and 5 become "08:05", and the same string is saved in
		// the schedule's mms column.
		assertEquals("08:05", text(w, R.id.tv_monam_start));
		click(w, R.id.rl_right);
		waitForToast("保存成功");
		assertEquals("08:05", server.store.find("schedules", "doctor_id", "1").get("mms").getAsString());

		SetworktimeActivity again = open(SetworktimeActivity.class, null);
		waitFor(() -> text(again, R.id.tv_monam_start).length() > 0);
		assertEquals("08:05", text(again, R.id.tv_monam_start));
	}

	@Test
	public void firstClinicIsSavedOnAFirstVisit() {
		login("doctor", "123456");
		// With no clinic records the screen opens as a first visit, showing only the first clinic
		// block.
		server.store.remove("hospitalOuts", "doctor_id", "1");
		OutpatientdepartmentActivity o = open(OutpatientdepartmentActivity.class, null);
		loaded();
		assertEquals(View.GONE, o.findViewById(R.id.ll_outpatientdepartment2).getVisibility());
		type(o, R.id.et_address, "南京市中山路1号");
		type(o, R.id.et_phone, "025-12345678");
		((AdapterView<?>) o.findViewById(R.id.gv_main)).performItemClick(null, 0, 0);
		click(o, R.id.rl_right);
		waitForToast("保存成功");
		JsonObject h = server.store.find("hospitalOuts", "doctor_id", "1");
		assertEquals("南京市中山路1号", h.get("address").getAsString());
		assertEquals("1", h.get("mom").getAsString());
		assertEquals("0", h.get("moa").getAsString());
	}

	@Test
	public void deletingTheSecondClinicLeavesTheFirst() {
		login("doctor", "123456");
		server.store.remove("hospitalOuts", "doctor_id", "1");
		// Seeds two clinics, 901 and 902, that differ only in address.
		for (String[] c : new String[][] {{"901", "一号门诊"}, {"902", "二号门诊"}}) {
			JsonObject h = new JsonObject();
			h.addProperty("id", c[0]);
			h.addProperty("doctor_id", "1");
			h.addProperty("address", c[1]);
			h.addProperty("phone", "025-1");
			// Twenty-one session keys, each set to "0".
			for (String k : "mom moa moe tum tua tue wem wea wee thm tha the frm fra fre sam saa sae sum sua sue".split(" ")) {
				h.addProperty(k, "0");
			}
			server.store.list("hospitalOuts").add(h);
		}
		OutpatientdepartmentActivity o = open(OutpatientdepartmentActivity.class, null);
		// The second clinic fills the et_address2 block, so waiting for its text means both
		// records have loaded.
		waitFor(() -> text(o, R.id.et_address2).equals("二号门诊"));
		click(o, R.id.ll_delete2);
		waitForToast("删除成功");
		// After the delete the second block hides, the first keeps its address, and only record
		// 901 is left in the store.
		waitFor(() -> o.findViewById(R.id.ll_outpatientdepartment2).getVisibility() == View.GONE);
		assertEquals("一号门诊", text(o, R.id.et_address));
		assertEquals(1, server.store.filter("hospitalOuts", "doctor_id", "1").size());
		assertEquals("901", server.store.find("hospitalOuts", "doctor_id", "1").get("id").getAsString());
	}
}
