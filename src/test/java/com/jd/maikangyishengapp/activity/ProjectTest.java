/*
 * Drives the project screens under Robolectric against a new StubServer and a logged-in doctor for
 * each test, then checks what the server stores or what a screen hands back. A sub-screen, such as
 * the category tree, the details editor or an extra item, is either run for real from the Intent
 * the editor started, or skipped with answer, which hands the editor a made-up result. Photos come
 * from a small temporary PNG returned as the album result, and each upload is awaited by polling
 * the photo grid's item count. seedProject stores project p1 with one extra item s1 for the tests
 * that edit existing data.
 */
package com.jd.maikangyishengapp.activity;

import static com.jd.maikangyishengapp.StandIn.click;
import static com.jd.maikangyishengapp.StandIn.type;
import static com.jd.maikangyishengapp.StandIn.waitFor;
import static com.jd.maikangyishengapp.StandIn.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.StandIn;
import com.sendtion.xrichtext.RichTextEditor;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The doctor's project, its extra items, category, details and photos. */
@RunWith(RobolectricTestRunner.class)
public class ProjectTest {
	/**
	 * Started in setUp and stopped in tearDown, so each test gets its own server.
	 */
	private StubServer server;
	/**
	 * Written in setUp; every photo upload sends these bytes, and the details test compares them
	 * with what the server serves back.
	 */
	private File image;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		StandIn.login("doctor", "123456");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		image = File.createTempFile("photo", ".png");
		image.deleteOnExit();
		Files.write(image.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A stored project of the doctor with one extra item. */
	private void seedProject() {
		// Gson's JsonParser parses leniently, which is why unquoted keys and single-quoted values
		// are accepted here.
		server.store.list("projects").add(JsonParser.parseString("{id:'p1',doctor_id:'1',name:'颈椎调理',price:'100',"
				+ "pricemax:'300',oldPrice:'400',advancePrice:'50',introduce:'<p>介绍</p>',images:'a.jpg',coverimg:'b.jpg',"
				+ "pro_service:'',probook_id:'111',isAllowable:'1',subscribe:'3'}"));
		// s1 belongs to p1 through project_id; its images c.jpg and coverimg d.jpg must survive an
		// edit unchanged.
		server.store.list("projectSlaves").add(JsonParser.parseString("{id:'s1',project_id:'p1',name:'复诊',price:'20',"
				+ "pricemax:'30',oldPrice:'40',introduce:'<p>复诊</p>',images:'c.jpg',coverimg:'d.jpg'}"));
	}

	/** Taps the "add" cell, picks the album and hands back the test image; waits for the upload. */
	private void addPhoto(Activity a) {
		// The add cell is the last grid item, at count minus one: with two photos the count is 3,
		// so position 2 is tapped.
		int before = ((GridView) a.findViewById(R.id.gv_img)).getAdapter().getCount();
		((GridView) a.findViewById(R.id.gv_img)).performItemClick(null, before - 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		// Taken without polling, so the pick Intent must already be queued when the dialog click
		// returns.
		Intent pick = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		// The grid grows by one only once the upload has returned, which is what this waits for.
		waitFor(() -> ((GridView) a.findViewById(R.id.gv_img)).getAdapter().getCount() == before + 1);
	}

	/** Three photos, the third made the cover, then the first deleted (the imgpostion slip). */
	private void photosWithCoverAfterADeletedOne(Activity a) {
		addPhoto(a);
		addPhoto(a);
		addPhoto(a);
		GridView gv = a.findViewById(R.id.gv_img);
		// With three photos plus the add cell, position 2 is the third photo.
		gv.performItemClick(null, 2, 0);
		// Deleting photo 0 through its row's delete button moves the other photos down one place;
		// the saved data must still keep the third upload as coverimg, apart from images.
		gv.getAdapter().getView(0, null, gv).findViewById(R.id.iv_delete).performClick();
	}

	/** Answers the screen that a tap on that view opens with the given result. */
	private static void answer(Activity a, int viewId, Class<? extends Activity> screen, int code, String... extras) {
		click(a, viewId);
		Intent data = new Intent();
		// extras are read as key, value pairs: "diaeaseid", "111", "diaeasename", "颈椎病" puts two
		// string extras; an odd count throws ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < extras.length; i += 2) {
			data.putExtra(extras[i], extras[i + 1]);
		}
		// The result is matched to the Intent the tap started for screen, so that screen itself
		// never runs.
		shadowOf(a).receiveResult(StandIn.next(a, screen), code, data);
	}

	/**
	 * With an id, the editor opens that stored project and waits for edit_name to load; with null
	 * it opens empty, ready to create one.
	 */
	private Activity editScreen(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectmanagementsecondActivity.class);
		if (id != null) {
			intent.putExtra("id", id);
		}
		Activity a = Robolectric.buildActivity(ProjectmanagementsecondActivity.class, intent).setup().get();
		if (id != null) {
			waitFor(() -> ((TextView) a.findViewById(R.id.edit_name)).length() > 0);
		}
		return a;
	}

	@Test
	public void withNoProjectTheSummaryOpensTheEditScreenWhoseSavedProjectItThenShows() {
		Activity summary = Robolectric.buildActivity(ProjectmanagementActivity.class).setup().get();
		// With no stored project, the summary finishes itself and starts the editor.
		waitFor(summary::isFinishing);
		Intent next = StandIn.next(summary, ProjectmanagementsecondActivity.class);
		Activity edit = Robolectric.buildActivity(ProjectmanagementsecondActivity.class, next).setup().get();
		// 100 and 1 are the codes the editor accepts from the category and details screens, the
		// same codes those screens return when they run for real below.
		answer(edit, R.id.rl_rdmore, ProjectcollectionActivity.class, 100, "diaeaseid", "111", "diaeasename", "颈椎病");
		answer(edit, R.id.rl_detail, ProjectdetailsActivity.class, 1, "introduce", "<p>介绍</p>");
		photosWithCoverAfterADeletedOne(edit);
		type(edit, R.id.edit_name, "颈椎调理");
		type(edit, R.id.edit_dingji, "50");
		type(edit, R.id.edit_xmje, "100");
		type(edit, R.id.edit_hight, "300");
		type(edit, R.id.edit_xmyj, "400");
		click(edit, R.id.rl_right);
		waitForToast("提交成功");
		assertTrue(edit.isFinishing());
		JsonObject p = server.store.find("projects", "doctor_id", "1");
		// After the delete and the cover pick, images holds one upload and coverimg holds a
		// different one.
		String[] uploads = p.get("images").getAsString().split(",");
		assertEquals(1, uploads.length);
		assertTrue(p.get("coverimg").getAsString().startsWith("upload/"));
		assertTrue(!p.get("coverimg").getAsString().equals(uploads[0]));
		assertEquals("111", p.get("probook_id").getAsString());

		summary = Robolectric.buildActivity(ProjectmanagementActivity.class).setup().get();
		Activity s = summary;
		waitFor(() -> ((TextView) s.findViewById(R.id.tv_project)).length() > 0);
		assertEquals("颈椎调理", ((TextView) s.findViewById(R.id.tv_project)).getText().toString());
		// The price shows as the range from edit_xmje to edit_hight: 100 and 300 give "¥ 100~300".
		assertEquals("¥ 100~300", ((TextView) s.findViewById(R.id.tv_money)).getText().toString());
		// A newly submitted project shows the state "审核中".
		assertEquals("审核中", ((TextView) s.findViewById(R.id.tv_state)).getText().toString());
	}

	@Test
	public void theSummaryShowsTheDoctorsHospitalAndItsAddress() {
		// Neither value is in p1, so the summary must read them from the doctor's other data on
		// the server.
		seedProject();
		Activity s = Robolectric.buildActivity(ProjectmanagementActivity.class).setup().get();
		waitFor(() -> ((TextView) s.findViewById(R.id.tv_project)).length() > 0);
		assertEquals("迈康中医门诊部", ((TextView) s.findViewById(R.id.tv_hospital)).getText().toString());
		assertEquals("地址：北京市朝阳区迈康路1号", ((TextView) s.findViewById(R.id.tv_addrsss)).getText().toString());
	}

	@Test
	public void anExtraItemMadeOnItsScreenIsSavedWithTheProject() {
		seedProject();
		Activity edit = editScreen("p1");
		click(edit, R.id.rl_item1);
		Intent open = StandIn.next(edit, AdditionalitemsActivity.class);
		Activity item = Robolectric.buildActivity(AdditionalitemsActivity.class, open).setup().get();
		answer(item, R.id.rl_detail, ProjectdetailsActivity.class, 1, "introduce", "<p>理疗</p>");
		photosWithCoverAfterADeletedOne(item);
		type(item, R.id.edit_name, "理疗");
		type(item, R.id.et_money, "60");
		type(item, R.id.et_hight, "80");
		type(item, R.id.et_oldmoney, "90");
		click(item, R.id.rl_right);
		Intent back = shadowOf(item).getResultIntent();
		// 5 is the code for a new extra item, while the edit test below gets 4 for a saved one.
		assertEquals(5, shadowOf(item).getResultCode());
		String cover = back.getStringExtra("coverimg");
		assertTrue(cover.startsWith("upload/") && !cover.equals(back.getStringExtra("images")));

		shadowOf(edit).receiveResult(open, 5, back);
		// The list now holds s1 and the new item.
		assertEquals(2, ((ListView) edit.findViewById(R.id.lv_zi)).getAdapter().getCount());
		// reopened before the project is saved, the item keeps its photos and its cover
		((ListView) edit.findViewById(R.id.lv_zi)).performItemClick(null, 1, 1);
		Activity again = Robolectric.buildActivity(AdditionalitemsActivity.class,
				StandIn.next(edit, AdditionalitemsActivity.class)).setup().get();
		click(again, R.id.rl_right);
		assertEquals(cover, shadowOf(again).getResultIntent().getStringExtra("coverimg"));
		// Only saving the project writes the held item to the server, after s1.
		click(edit, R.id.rl_right);
		waitForToast("修改成功");
		JsonArray slaves = server.store.filter("projectSlaves", "project_id", "p1");
		assertEquals(2, slaves.size());
		assertEquals("理疗", slaves.get(1).getAsJsonObject().get("name").getAsString());
		assertEquals(cover, slaves.get(1).getAsJsonObject().get("coverimg").getAsString());
	}

	@Test
	public void aLongPressDeletesAnExtraItem() {
		seedProject();
		Activity edit = editScreen("p1");
		ListView lv = edit.findViewById(R.id.lv_zi);
		assertEquals(1, lv.getAdapter().getCount());
		// Calls the long-click listener directly as if row 0 (s1) were long-pressed, then confirms
		// with the dialog's yes button.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitForToast("删除成功");
		assertNull(server.store.find("projectSlaves", "id", "s1"));
		waitFor(() -> ((ListView) edit.findViewById(R.id.lv_zi)).getAdapter().getCount() == 0);
	}

	@Test
	public void aSavedExtraItemIsEditedOnItsScreen() {
		seedProject();
		Activity edit = editScreen("p1");
		((ListView) edit.findViewById(R.id.lv_zi)).performItemClick(null, 0, 0);
		Activity item = Robolectric.buildActivity(AdditionalitemsActivity.class,
				StandIn.next(edit, AdditionalitemsActivity.class)).setup().get();
		waitFor(() -> ((TextView) item.findViewById(R.id.edit_name)).length() > 0);
		assertEquals("复诊", ((TextView) item.findViewById(R.id.edit_name)).getText().toString());
		type(item, R.id.et_money, "25");
		click(item, R.id.rl_right);
		waitForToast("修改成功");
		// 4 marks a saved item that was edited; the untouched photos keep their stored names.
		assertEquals(4, shadowOf(item).getResultCode());
		JsonObject s1 = server.store.find("projectSlaves", "id", "s1");
		assertEquals("25", s1.get("price").getAsString());
		assertEquals("d.jpg", s1.get("coverimg").getAsString());
		assertEquals("c.jpg", s1.get("images").getAsString());
	}

	@Test
	public void aCategoryPickedFromTheTreeGoesBackToTheEditScreen() {
		Activity edit = editScreen(null);
		click(edit, R.id.rl_rdmore);
		Intent open = StandIn.next(edit, ProjectcollectionActivity.class);
		Activity pick = Robolectric.buildActivity(ProjectcollectionActivity.class, open).setup().get();
		ListView sections = pick.findViewById(R.id.lv_section);
		// The category tree has two sections; picking position 1 fills lv_main with its groups.
		waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 2);
		sections.performItemClick(null, 1, 1);
		ListView groups = pick.findViewById(R.id.lv_main);
		// The child categories sit in a RecyclerView inside the first group's row, which is built
		// directly with getView.
		RecyclerView children = groups.getAdapter().getView(0, null, groups).findViewById(R.id.rc_main);
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = children.getAdapter();
		// The holder for child position 1 is created and bound from the adapter by hand, and its
		// item view is clicked, without going through RecyclerView layout.
		RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(children, 0);
		adapter.onBindViewHolder(holder, 1);
		holder.itemView.performClick();
		assertEquals(100, shadowOf(pick).getResultCode());
		shadowOf(edit).receiveResult(open, 100, shadowOf(pick).getResultIntent());
		assertEquals("失眠针灸", ((TextView) edit.findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void detailsComeBackAsHtmlInOrderWithTheUploadedPhotoServed() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectdetailsActivity.class)
				.putExtra("introduce", "<p>第一段</p><img src='upload/a.jpg'/><p>第二段</p>");
		Activity a = Robolectric.buildActivity(ProjectdetailsActivity.class, intent).setup().get();
		RichTextEditor editor = a.findViewById(R.id.et_new_content);
		waitFor(() -> editor.buildEditData().size() == 3);
		// button1 opens the album; the picked image and a new text part take the part count from 3
		// to 5.
		click(a, R.id.button1);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(image)));
		waitFor(() -> editor.buildEditData().size() == 5);
		click(a, R.id.rl_right);
		assertEquals(1, shadowOf(a).getResultCode());
		String html = shadowOf(a).getResultIntent().getStringExtra("introduce");
		// The original parts come back in order, followed by the new image with an upload path and
		// a final "<p> </p>" paragraph; the group captures that path.
		Matcher m = Pattern.compile("^<p>第一段</p><img src='upload/a.jpg'/><p>第二段</p><img src='(upload/[^']+)'/><p> </p>$")
				.matcher(html);
		assertTrue(html, m.matches());
		// Fetching /show/ plus the captured path proves the photo was uploaded byte for byte.
		try (InputStream in = new URL(server.address() + "/show/" + m.group(1)).openStream()) {
			assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
		}
	}

	@Test
	public void aPriceAboveTheHighestAndAMissingTitleAreRefused() {
		Activity edit = editScreen(null);
		answer(edit, R.id.rl_rdmore, ProjectcollectionActivity.class, 100, "diaeaseid", "111", "diaeasename", "颈椎病");
		answer(edit, R.id.rl_detail, ProjectdetailsActivity.class, 1, "introduce", "<p>介绍</p>");
		type(edit, R.id.edit_name, "颈椎调理");
		type(edit, R.id.edit_dingji, "50");
		// With a title present, the price 500 is refused because it is above the highest price,
		// 300.
		type(edit, R.id.edit_xmje, "500");
		type(edit, R.id.edit_hight, "300");
		type(edit, R.id.edit_xmyj, "400");
		click(edit, R.id.rl_right);
		assertEquals("项目金额不能大于项目最高价", ShadowToast.getTextOfLatestToast());
		// Clearing the title gives the title message instead.
		type(edit, R.id.edit_name, "");
		click(edit, R.id.rl_right);
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		// Neither refused submission reached the server.
		assertEquals(0, server.store.list("projects").size());
	}
}
