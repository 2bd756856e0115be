/*
 * Drives the alliance-group screens and the chat screen under Robolectric against a single
 * StubServer that lives for the whole class, with a login as "doctor" before each test. Tests
 * click real views, read list rows through the helpers, and poll asynchronous loads with waitFor.
 * Assertions check both the screen and the server's JSON store. Because that store is shared
 * across tests, some tests remove the groups they add, and others match only their own rows with
 * contains. Chat screens are reached by catching the rong-scheme intent that a RongIM start call
 * fires and building ChatActivity from it.
 */
package com.jd.maikangyishengapp.activity;

import static com.jd.maikangyishengapp.StandIn.click;
import static com.jd.maikangyishengapp.StandIn.login;
import static com.jd.maikangyishengapp.StandIn.waitFor;
import static com.jd.maikangyishengapp.StandIn.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.StandIn;
import com.jd.maikangyishengapp.net.HttpGetUtil;
import com.jd.maikangyishengapp.rongyun.module.message.PhysiotherapyprogramMessage;
import com.jd.maikangyishengapp.rongyun.module.message.WritesingleMessage;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AllianceTest {
	/**
	 * Static and started once, so every test in the class reads and writes the same store,
	 * including what earlier tests left in it.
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

	@Before
	public void logIn() {
		// Runs before each test, so every screen below opens as this logged-in user.
		login("doctor", "123456");
	}

	/**
	 * setClass changes the caller's intent in place to target c; setup() then takes the activity
	 * through create, start and resume before returning it.
	 */
	private static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	private static Adapter rows(AdapterView<?> lv) {
		Adapter a = lv.getAdapter();
		// A ListView with a header or footer wraps its adapter in HeaderViewListAdapter.
		// Unwrapping leaves only data rows, so index 0 is the first data row and not a header.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static List<String> names(AdapterView<?> lv) {
		List<String> out = new ArrayList<String>();
		Adapter a = rows(lv);
		// A list with no adapter yet gives an empty list rather than throwing, so waitFor can poll
		// names before the first load lands.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Each row view is built fresh with no recycled view, and its text is read from
			// R.id.tv_name; a row layout without that id would throw.
			out.add(((TextView) a.getView(i, null, lv).findViewById(R.id.tv_name)).getText().toString());
		}
		return out;
	}

	/** Waits for a started intent of that kind (screens started late by an earlier test are passed over). */
	private static Intent started(Predicate<Intent> kind) {
		// A one-element array, because the lambda below can't assign a local variable.
		Intent[] next = new Intent[1];
		// Each poll pops one intent off the application's started queue. An intent that doesn't
		// match is dropped for good, so the wait keeps popping until a match appears or waitFor
		// gives up.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& kind.test(next[0]));
		return next[0];
	}

	/** Waits for the conversation address a start...Chat call opens, and checks ChatActivity takes it. */
	private static Intent conversation() {
		// A conversation intent is recognised only by its data URI having the "rong" scheme.
		Intent chat = started(i -> i.getData() != null && "rong".equals(i.getData().getScheme()));
		// Resolving through the package manager checks that the manifest routes this URI to
		// ChatActivity, not just that some intent was fired.
		assertEquals(ChatActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0).activityInfo.name);
		return chat;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<String> inGroup(String groupId) {
		List<String> out = new ArrayList<String>();
		// Collects the memberId of each groupMembers record whose groupId matches, in store order.
		server.store.filter("groupMembers", "groupId", groupId)
				.forEach(e -> out.add(e.getAsJsonObject().get("memberId").getAsString()));
		return out;
	}

	/** Creates a group of that name with a photo through the create dialog; returns the invite screen's intent. */
	private static Intent create(TechnicalallianceActivity a, String name) {
		// Robolectric reports a permission as not granted until grantPermissions is called, so the
		// grant is made before the photo row is clicked.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(a, R.id.rl_crate);
		// The dialog the click on rl_crate just showed.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_name)).setText(name);
		d.findViewById(R.id.rl_grodpimg).performClick();
		File image = new File("stubs/files/head/21.png").getAbsoluteFile();
		// Acts as the gallery: it waits for the ACTION_PICK intent the photo row fired, then
		// answers it with RESULT_OK and the file URI of a picture on disk.
		shadowOf(a).receiveResult(started(i -> Intent.ACTION_PICK.equals(i.getAction())), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(image)));
		// Confirm is clicked only after a ProgressDialog has appeared and been dismissed. The
		// companion test shows that confirming with no photo set is refused.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
		d.findViewById(R.id.ll_confirm).performClick();
		waitForToast("创建成功");
		return StandIn.next(a, MedicalLeagueActivity.class);
	}

	@Test
	public void createAGroupWithAPhotoThenOpenItsChat() throws Exception {
		ActivityController<TechnicalallianceActivity> c = Robolectric.buildActivity(TechnicalallianceActivity.class).setup();
		TechnicalallianceActivity a = c.get();
		ListView lv = a.findViewById(R.id.lv_main);
		// The seeded data starts with exactly one group, so the equals check fails if an earlier
		// test left a group behind.
		waitFor(() -> names(lv).equals(Arrays.asList("骨科技术联盟")));
		Intent invite = create(a, "颈肩联盟");
		JsonObject g = server.store.find("groups", "name", "颈肩联盟");
		// The stored image path starts with "upload/", which shows the picked file reached the
		// server.
		assertTrue(g.get("image").getAsString().startsWith("upload/"));
		assertEquals(g.get("id").getAsString(), invite.getStringExtra("groupId"));

		// Pausing and resuming is what makes the screen reload its list to show the new group.
		c.pause().resume();
		waitFor(() -> names(lv).equals(Arrays.asList("骨科技术联盟", "颈肩联盟")));
		// Position 1 is the new group, because the list was just seen as [seed group, new group].
		lv.performItemClick(null, 1, 0);
		ChatActivity ch = Robolectric.buildActivity(ChatActivity.class, conversation()).setup().get();
		assertEquals("颈肩联盟", text(ch, R.id.title_name));
		click(ch, R.id.back_right);
		// In a group chat, back_right opens MemberActivity for that same group id.
		assertEquals(g.get("id").getAsString(), StandIn.next(ch, MemberActivity.class).getStringExtra("groupId"));
	}

	@Test
	public void aGroupIDeleteByALongPressIsGone() {
		// The group and its one member record go into the store before the screen is built, so the
		// first load already lists the group.
		JsonObject g = new JsonObject();
		g.addProperty("id", "701");
		g.addProperty("name", "待删除联盟");
		g.addProperty("image", "");
		g.addProperty("createUser", "1");
		server.store.list("groups").add(g);
		JsonObject me = new JsonObject();
		me.addProperty("groupId", "701");
		me.addProperty("memberId", "1");
		me.addProperty("memberType", "0");
		server.store.list("groupMembers").add(me);

		TechnicalallianceActivity a = Robolectric.buildActivity(TechnicalallianceActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_main);
		waitFor(() -> names(lv).contains("待删除联盟"));
		// The index is counted over data rows only and is handed straight to the long-click
		// listener with a null view.
		int row = names(lv).indexOf("待删除联盟");
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, 0);
		// Confirms the delete through the dialog's yes button.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitForToast("删除成功");
		waitFor(() -> !names(lv).contains("待删除联盟"));
		// The delete must reach the server too, not only leave the list.
		assertEquals(null, server.store.find("groups", "id", "701"));
	}

	/** Puts a group in the stand-in's store with its members ({memberId, memberType}). */
	private static void addGroup(String id, String creator, String[]... members) {
		JsonObject g = new JsonObject();
		g.addProperty("id", id);
		g.addProperty("name", "联盟" + id);
		g.addProperty("image", "");
		g.addProperty("createUser", creator);
		server.store.list("groups").add(g);
		for (String[] m : members) {
			JsonObject gm = new JsonObject();
			gm.addProperty("groupId", id);
			gm.addProperty("memberId", m[0]);
			gm.addProperty("memberType", m[1]);
			server.store.list("groupMembers").add(gm);
		}
	}

	@Test
	public void aLongPressOnAGroupAsksToDeleteItAndOpensNoChat() {
		TechnicalallianceActivity a = Robolectric.buildActivity(TechnicalallianceActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_main);
		waitFor(() -> names(lv).contains("骨科技术联盟"));
		// Measured and laid out at 1080×1920 so the list has child views and can map the touch
		// point to a row; unlaid, the touches would land on nothing.
		lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 1080, 1920);
		long t = SystemClock.uptimeMillis();
		// A down at (100, 20), inside the first row's area.
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		// Idling for twice the long-press timeout lets the long-press callback posted on the down
		// run before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		// The up after a long press must not also count as a tap that opens the group.
		lv.onTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 20, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您确定要删除该群组？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv)).getText().toString());
		// Drains every intent the screen started; any intent carrying a data URI, as a chat
		// address does, fails the test.
		for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null;) {
			assertEquals(null, next.getData()); // no chat opened
		}
	}

	@Test
	public void theDoctorsInvitedIntoANewGroupAreToldItsName() {
		TechnicalallianceActivity a = Robolectric.buildActivity(TechnicalallianceActivity.class).setup().get();
		MedicalLeagueActivity m = Robolectric.buildActivity(MedicalLeagueActivity.class, create(a, "腰椎联盟")).setup().get();
		ListView lv = m.findViewById(R.id.lv_main);
		waitFor(() -> names(lv).contains("李医生"));
		// Ticks the checkbox in the row built for that doctor, found by name rather than by a
		// fixed position.
		rows(lv).getView(names(lv).indexOf("李医生"), null, lv).findViewById(R.id.cb).performClick();
		click(m, R.id.rl_right);
		// Clicking rl_right sends the invitations, and the screen finishes once they are done.
		waitFor(m::isFinishing);
		JsonObject g = server.store.find("groups", "name", "腰椎联盟");
		// The created group and its members are removed before asserting, so the shared store is
		// clean even if the assertion fails.
		server.store.remove("groupMembers", "groupId", g.get("id").getAsString());
		server.store.list("groups").remove(g);
		// The newest notice for user "21" is the last one in the filtered array.
		JsonArray notices = server.store.filter("notices", "userid", "21");
		assertEquals("王医生邀请您加入腰椎联盟", notices.get(notices.size() - 1).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void leavingAGroupClosesItsChat() {
		// Group 703 has creator "21" and members "21" and "1", so the member screen shows two
		// people.
		addGroup("703", "21", new String[] {"21", "0"}, new String[] {"1", "0"});
		RongIM.getInstance().startGroupChat(RuntimeEnvironment.getApplication(), "703", "联盟703");
		ChatActivity ch = Robolectric.buildActivity(ChatActivity.class, conversation()).setup().get();
		click(ch, R.id.back_right);
		Intent open = StandIn.next(ch, MemberActivity.class);
		MemberActivity m = Robolectric.buildActivity(MemberActivity.class, open).setup().get();
		waitFor(() -> text(m, R.id.title_name).equals("盟会成员（2）"));
		click(m, R.id.rl_signout);
		waitForToast("退出成功");
		// Hands MemberActivity's result back to the chat by hand, as Android would when a screen
		// it started finishes; leaving the group must then close the chat.
		shadowOf(ch).receiveResult(open, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		assertTrue(ch.isFinishing());
	}

	@Test
	public void aFormMessageOpensThatFormNotTheNewest() {
		RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "m2003", "m2003",
				WritesingleMessage.obtain("m2003", "501"));
		RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "m2003", "孙丽");
		ChatActivity ch = Robolectric.buildActivity(ChatActivity.class, conversation()).setup().get();
		ListView messages = ch.findViewById(android.R.id.list);
		int last = messages.getAdapter().getCount() - 1; // the form message, after any a test before sent
		messages.getAdapter().getView(last, null, messages).findViewById(R.id.iv_write).performClick();
		Intent form = StandIn.next(ch, InquirysheetActivity.class);
		InquirysheetActivity f = Robolectric.buildActivity(InquirysheetActivity.class, form).setup().get();
		// Waiting for the age text shows the form's data has loaded before the symptom is read.
		waitFor(() -> text(f, R.id.tv_age).equals("37"));
		assertEquals("颈部不适", text(f, R.id.tv_symptom));
	}

	@Test
	public void aTickStaysWithThePersonThroughASearch() {
		// Group 704 starts with member "1" only, so the members tab lists people outside it.
		addGroup("704", "1", new String[] {"1", "0"});
		MedicalLeagueActivity a = open(MedicalLeagueActivity.class, new Intent().putExtra("groupId", "704").putExtra("groupname", "联盟704"));
		ListView lv = a.findViewById(R.id.lv_main);
		// ll_tab2 switches the list to the members tab.
		click(a, R.id.ll_tab2);
		waitFor(() -> names(lv).equals(Arrays.asList("张明", "李丽", "赵强", "周云")));
		// Ticks row 2 of the four people shown.
		rows(lv).getView(2, null, lv).findViewById(R.id.cb).performClick();
		((EditText) a.findViewById(R.id.edit_search)).setText("周");
		// The search only runs when iv_image is clicked, not when the text is set.
		click(a, R.id.iv_image);
		waitFor(() -> names(lv).equals(Arrays.asList("周云")));
		// Under the search, 周云 is row 0; ticking it here must sit alongside the tick made before
		// the search.
		rows(lv).getView(0, null, lv).findViewById(R.id.cb).performClick();
		((EditText) a.findViewById(R.id.edit_search)).setText("");
		click(a, R.id.iv_image);
		// With the search cleared, all four rows come back; both ticks must still hold for the
		// invite below.
		waitFor(() -> names(lv).size() == 4);
		click(a, R.id.rl_right);
		waitFor(a::isFinishing);
		// Membership is read before the cleanup, and the assertion runs after it, so a failure
		// still leaves the store clean.
		List<String> invited = inGroup("704");
		server.store.remove("groupMembers", "groupId", "704");
		server.store.remove("groups", "id", "704");
		// The existing member "1" comes first in store order, followed by the two ticked people,
		// m3 and m4.
		assertEquals(Arrays.asList("1", "m3", "m4"), invited);
	}

	@Test
	public void aGroupChatHasNoEndOfConsultationButton() {
		RongIM.getInstance().startGroupChat(RuntimeEnvironment.getApplication(), "601", "骨科技术联盟");
		ChatActivity ch = Robolectric.buildActivity(ChatActivity.class, conversation()).setup().get();
		// The bar is the second child of the message list's parent. In a private chat it holds the
		// end-of-consultation button at child 0.
		ViewGroup bar = (ViewGroup) ((ViewGroup) ch.findViewById(android.R.id.list).getParent()).getChildAt(1);
		assertEquals(0, bar.getChildCount());
	}

	@Test
	public void aGroupNeedsANameAndAPhoto() {
		TechnicalallianceActivity a = Robolectric.buildActivity(TechnicalallianceActivity.class).setup().get();
		click(a, R.id.rl_crate);
		Dialog d = ShadowDialog.getLatestDialog();
		// Both checks read the latest toast right after the click, with no waiting, so both
		// refusals happen on the click itself.
		d.findViewById(R.id.ll_confirm).performClick();
		assertEquals("请填写群组名称", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.et_name)).setText("没有头像的联盟");
		d.findViewById(R.id.ll_confirm).performClick();
		assertEquals("请上传群头像", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void inviteDoctorsPageByPageAndMembersIntoAGroup() {
		// Adds 20 users with ids "91" to "920" and matching names, to fill more than one page of
		// doctors.
		for (int i = 1; i <= 20; i++) {
			JsonObject u = new JsonObject();
			u.addProperty("id", "9" + i);
			u.addProperty("name", "进修医生" + i);
			server.store.list("users").add(u);
		}
		MedicalLeagueActivity a = open(MedicalLeagueActivity.class, new Intent().putExtra("groupId", "601"));
		ListView lv = a.findViewById(R.id.lv_main);
		// The first page holds exactly 20 rows.
		waitFor(() -> rows(lv) != null && rows(lv).getCount() == 20);
		// The load-more footer is found by its tag and clicked to fetch the second page.
		lv.findViewWithTag("ab_pull_more").performClick();
		// 21 doctors are not in the group: the second page brings the last one, none skipped
		waitFor(() -> rows(lv).getCount() == 21);
		// 21 distinct names show that no doctor appears on both pages.
		assertEquals(21, names(lv).stream().distinct().count());
		((EditText) a.findViewById(R.id.edit_search)).setText("张");
		click(a, R.id.iv_image);
		waitFor(() -> names(lv).equals(Arrays.asList("张医生")));
		rows(lv).getView(0, null, lv).findViewById(R.id.cb).performClick();
		// the members' tab keeps the search, and the only 张 among the members is in the group:
		// the tab shows no one (not the doctors' rows)
		click(a, R.id.ll_tab2);
		// img_no turns visible when the list is empty.
		waitFor(() -> a.findViewById(R.id.img_no).getVisibility() == View.VISIBLE);
		assertEquals("[]", names(lv).toString());
		((EditText) a.findViewById(R.id.edit_search)).setText("");
		click(a, R.id.iv_image);
		// With the search cleared, the members tab shows the three people outside group 601.
		waitFor(() -> names(lv).equals(Arrays.asList("李丽", "赵强", "周云")));
		rows(lv).getView(0, null, lv).findViewById(R.id.cb).performClick();
		click(a, R.id.rl_right);
		waitFor(a::isFinishing);
		// containsAll rather than equals, because group 601 also keeps its seeded members and
		// anything earlier tests added to it.
		assertTrue(inGroup("601").containsAll(Arrays.asList("22", "m2")));
	}

	@Test
	public void theCreatorRemovesAMemberNotHimselfThenDeletesTheGroup() {
		JsonObject g = new JsonObject();
		g.addProperty("id", "702");
		g.addProperty("name", "康复联盟");
		g.addProperty("image", "");
		g.addProperty("createUser", "1");
		server.store.list("groups").add(g);
		// Member type "0" rows go in the doctors grid and type "1" rows in the members grid, as
		// the name checks below show.
		for (String[] m : new String[][] {{"1", "0"}, {"21", "0"}, {"m1", "1"}}) {
			JsonObject gm = new JsonObject();
			gm.addProperty("groupId", "702");
			gm.addProperty("memberId", m[0]);
			gm.addProperty("memberType", m[1]);
			server.store.list("groupMembers").add(gm);
		}
		MemberActivity a = open(MemberActivity.class, new Intent().putExtra("groupId", "702"));
		waitFor(() -> text(a, R.id.title_name).equals("盟会成员（3）"));
		// The creator sees this label on the sign-out button.
		assertEquals("删除联盟", text(a, R.id.tv_signout));
		AdapterView<?> doctors = a.findViewById(R.id.gv_doctor);
		AdapterView<?> members = a.findViewById(R.id.gv_member);
		assertEquals("[王医生, 李医生]", names(doctors).toString());
		assertEquals("[张明]", names(members).toString());

		// Position 0 in the doctors grid is the logged-in user, so removing it is refused with a
		// toast.
		doctors.performItemClick(null, 0, 0);
		assertEquals("不能删除自己", ShadowToast.getTextOfLatestToast());
		// Clicking a member asks for confirmation, and yes removes that member.
		members.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor(() -> text(a, R.id.title_name).equals("盟会成员（2）"));
		assertEquals(Arrays.asList("1", "21"), inGroup("702"));

		// For the creator, the sign-out button deletes the whole group, so its store record
		// disappears.
		click(a, R.id.rl_signout);
		waitForToast("退出成功");
		assertTrue(a.isFinishing());
		assertEquals(null, server.store.find("groups", "id", "702"));
	}

	@Test
	public void aPrivateChatShowsItsMessagesAndItsPluginEndsTheConsultation() {
		// Connects with the token saved at login. The callbacks are empty because the test only
		// needs the connection made.
		RongIM.connect(MaikangyishengApplication.preferences.getString("rytoken"), new RongIMClient.ConnectCallback() {
			public void onTokenIncorrect() {
			}

			public void onSuccess(String userId) {
			}

			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
		Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
		// Two incoming messages, a form for order "501" and a plan for "o9", so the list holds
		// exactly two rows.
		RongIMClient.getInstance().insertIncomingMessage(type, "ry-m4", "ry-m4", WritesingleMessage.obtain("ry-m4", "501"));
		RongIMClient.getInstance().insertIncomingMessage(type, "ry-m4", "ry-m4", PhysiotherapyprogramMessage.obtain("ry-m4", "o9"));
		RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "ry-m4", "周云");
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, conversation()).setup().get();
		assertEquals("周云", text(a, R.id.title_name));
		assertEquals(View.VISIBLE, a.findViewById(R.id.back_see).getVisibility());
		// The user's display info arrives asynchronously, so it is polled until present.
		waitFor(() -> RongIM.getInstance().getUserInfo("ry-m4") != null);
		assertEquals("周云", RongIM.getInstance().getUserInfo("ry-m4").getName());

		ListView messages = a.findViewById(android.R.id.list);
		assertEquals(2, messages.getAdapter().getCount());
		// Each message's iv_write opens its own screen, carrying that message's ids as extras.
		messages.getAdapter().getView(0, null, messages).findViewById(R.id.iv_write).performClick();
		Intent form = StandIn.next(a, InquirysheetActivity.class);
		assertEquals("ry-m4", form.getStringExtra("member_ryid"));
		assertEquals("501", form.getStringExtra("orderid"));
		messages.getAdapter().getView(1, null, messages).findViewById(R.id.iv_write).performClick();
		Intent plan = StandIn.next(a, PhysiotherapyprogramActivity.class);
		assertEquals("o9", plan.getStringExtra("orderId"));

		// Child 1 of the list's parent is the button bar, and its first child is the end button.
		View bar = ((ViewGroup) messages.getParent()).getChildAt(1);
		TextView end = (TextView) ((ViewGroup) bar).getChildAt(0);
		assertEquals("结束问诊", end.getText().toString());
		end.performClick();
		// Ending the consultation adds a third message to the chat.
		waitFor(() -> messages.getAdapter().getCount() == 3);
		// The server records the end against member "m4", the member behind the chat id "ry-m4".
		assertEquals("m4", server.store.list("consultationEnds").get(0).getAsJsonObject().get("memberId").getAsString());
		// A one-element holder for the callback's result. The assertion below counts on
		// getBlacklist calling back before it returns.
		String[][] blacklist = new String[1][];
		RongIMClient.getInstance().getBlacklist(new RongIMClient.GetBlacklistCallback() {
			public void onSuccess(String[] ids) {
				blacklist[0] = ids;
			}

			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
		assertArrayEquals(new String[] {"ry-m4"}, blacklist[0]);
	}

	@Test
	public void endingAConsultationWithAnEmptyReplyLogsTheReply() {
		RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "ry-m3", "赵强");
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, conversation()).setup().get();
		ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.list).getParent()).getChildAt(1);
		// Logs are cleared so that only this test's entries are read.
		ShadowLog.clear();
		System.setProperty(HttpGetUtil.SERVER, "http://127.0.0.1:1"); // no server answers: an empty reply
		try {
			bar.getChildAt(0).performClick();
			// The click's failed request ends with an entry logged under put_MEDICINE.
			waitFor(() -> !ShadowLog.getLogsForTag("put_MEDICINE").isEmpty());
		} finally {
			// Restored in finally, so later tests reach the server even if the wait times out.
			System.setProperty(HttpGetUtil.SERVER, server.address());
		}
		// the reply itself is logged: a null message (the unset "data") throws in Android's Log
		assertEquals("json:", ShadowLog.getLogsForTag("put_MEDICINE").get(0).msg);
	}
}
