/*
 * Robolectric tests for the community, notice and follow screens, run as the "doctor" login made
 * before each test. One StubServer serves the whole class. Each test builds a screen with open and
 * waits with waitFor until its list or text has loaded. It then checks the shown rows against the
 * server's store, or reads the Intent the screen started through StandIn.next. Nothing in this
 * class resets the store between tests, so follows, notices and status changes made by one test
 * stay in place for the tests after it.
 */
package com.jd.maikangyishengapp.activity;

import static com.jd.maikangyishengapp.StandIn.click;
import static com.jd.maikangyishengapp.StandIn.login;
import static com.jd.maikangyishengapp.StandIn.type;
import static com.jd.maikangyishengapp.StandIn.waitFor;
import static com.jd.maikangyishengapp.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.StandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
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
		// Made before every test, so each screen acts as this user; the store checks on userId "1"
		// below are made against this login.
		login("doctor", "123456");
	}

	private static <T extends Activity> T open(Class<T> c, Intent extras) {
		// A null extras gets a new Intent. A given Intent is retargeted in place by setClass, so
		// an Intent captured from StandIn.next keeps its extras but now names c.
		Intent i = extras == null ? new Intent() : extras;
		// setup() runs create, start and resume, so the returned activity has already begun
		// loading its data.
		return Robolectric.buildActivity(c, i.setClass(org.robolectric.RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	/** The list's own adapter (inside the pull list's header and footer). */
	private static Adapter rows(ListView lv) {
		// Once header or footer views exist, getAdapter returns a HeaderViewListAdapter.
		// Unwrapping it keeps counts and indexes to the data rows alone.
		Adapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The text of one view in each row of a list. */
	private static List<String> texts(ListView lv, int id) {
		List<String> out = new ArrayList<String>();
		Adapter a = rows(lv);
		// Checks a for null on each pass, so a list that has no adapter yet yields an empty list
		// instead of throwing.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// getView with a null convertView inflates a fresh row bound to position i; the cast
			// assumes id is a TextView in every row.
			out.add(((TextView) a.getView(i, null, lv).findViewById(id)).getText().toString());
		}
		return out;
	}

	private static void waitForRows(ListView lv) {
		// Passes once the unwrapped adapter exists and has at least one data row; header and
		// footer don't count, because rows unwraps them.
		waitFor(() -> rows(lv) != null && rows(lv).getCount() > 0);
	}

	@Test
	public void communityShowsTheOthersPosts() {
		CommunityActivity a = open(CommunityActivity.class, null);
		ListView lv = a.findViewById(R.id.lv_main);
		waitForRows(lv);
		assertEquals("[针灸后的感受, 推拿手法交流, 康复训练打卡]", texts(lv, R.id.tv_name).toString());
		// performItemClick takes a position on the outer ListView, where header rows count.
		// texts() indexes the unwrapped adapter, so the two sets of positions can differ.
		lv.performItemClick(null, 2, 0);
		assertEquals("303", StandIn.next(a, PostdetaialActivity.class).getStringExtra("id"));
	}

	@Test
	public void postDetailShowsThePostAndItsComments() {
		PostdetaialActivity a = open(PostdetaialActivity.class, new Intent().putExtra("id", "301"));
		// The title is filled in only after the post loads, so an empty title means it is still
		// loading.
		waitFor(() -> ((TextView) a.findViewById(R.id.tv_title)).getText().length() > 0);
		assertEquals("颈椎病的日常调理", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("评论(2)", ((TextView) a.findViewById(R.id.tv_number)).getText().toString());
		assertEquals("[张明, 李医生]", texts(a.findViewById(R.id.lv_comment), R.id.tv_name).toString());
	}

	@Test
	public void myCommentsAreTheCommentsOnMyPosts() {
		MymessageActivity a = open(MymessageActivity.class, null);
		ListView lv = a.findViewById(R.id.lv_main);
		waitForRows(lv);
		assertEquals("[很实用，谢谢王医生, 补充一点：注意枕头高度]", texts(lv, R.id.tv_content).toString());
		assertEquals("颈椎病的日常调理", texts(lv, R.id.tv_title).get(0));
	}

	@Test
	public void myInformationShowsMyProfileMyCasesAndMyPosts() {
		MyinformationActivity a = open(MyinformationActivity.class, null);
		waitFor(() -> ((TextView) a.findViewById(R.id.tv_name)).getText().length() > 0);
		assertEquals("王医生", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
		// The expected count is read from the store, not written out, so it still holds after
		// other tests in this class have changed this user's follows.
		assertEquals("关注" + server.store.filter("follows", "userId", "1").size(),
				((TextView) a.findViewById(R.id.tv_follow)).getText().toString());
		ListView lv = a.findViewById(R.id.lv_main);
		// Tab 2 must load rows before tab 3 is tapped. The same ListView still holds tab 2's rows
		// afterwards, so the tab 3 wait compares the texts rather than the count.
		click(a, R.id.ll_tab2);
		waitForRows(lv);
		click(a, R.id.ll_tab3);
		waitFor(() -> texts(lv, R.id.tv_name).toString().equals("[颈椎病的日常调理]"));
		// The click goes to a freshly inflated row from the adapter, not to a laid-out child of
		// the list. Its listener still starts the post screen.
		rows(lv).getView(0, null, lv).findViewById(R.id.tv_guanzhu).performClick();
		assertEquals("301", StandIn.next(a, PostdetaialActivity.class).getStringExtra("id"));
	}

	@Test
	public void followFromAPostThenUnfollowEveryoneInMyFollows() {
		MypostActivity posts = open(MypostActivity.class, null);
		waitForRows(posts.findViewById(R.id.lv_main));
		assertEquals("[颈椎病的日常调理]", texts(posts.findViewById(R.id.lv_main), R.id.tv_name).toString());
		click(posts, R.id.ll_tab2);
		ListView lv = posts.findViewById(R.id.lv_post);
		waitForRows(lv);
		assertEquals("针灸后的感受", texts(lv, R.id.tv_name).get(0));
		rows(lv).getView(0, null, lv).findViewById(R.id.tv_guanzhu).performClick();
		// Waits on the store rather than the screen: the follow counts as done when exactly one
		// follows record has targetId "m1".
		waitFor(() -> server.store.filter("follows", "targetId", "m1").size() == 1);

		MyfollowActivity follows = open(MyfollowActivity.class, null);
		ListView fl = follows.findViewById(R.id.lv_main);
		waitForRows(fl);
		assertEquals("[李丽, 张明]", texts(fl, R.id.tv_name).toString());
		rows(fl).getView(0, null, fl).findViewById(R.id.ll_guanzhu).performClick();
		waitFor(() -> rows(fl).getCount() == 1);
		// the last unfollow empties the list: its adapter must tell the list view
		boolean[] told = {false};
		// Registered only after the first unfollow has been applied, so it records just the change
		// made by the second, emptying unfollow.
		rows(fl).registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0] = true;
			}
		});
		rows(fl).getView(0, null, fl).findViewById(R.id.ll_guanzhu).performClick();
		// img_no is the empty-state view, which is expected to show once no follows remain.
		waitFor(() -> follows.findViewById(R.id.img_no).getVisibility() == View.VISIBLE);
		assertTrue(told[0]);
		assertEquals(0, rows(fl).getCount());
		// After this, no follows remain in the shared store for userId "1".
		assertEquals(0, server.store.filter("follows", "userId", "1").size());
	}

	@Test
	public void noticesListThenOneNoticeMarkedRead() {
		NoticeActivity a = open(NoticeActivity.class, null);
		ListView lv = a.findViewById(R.id.lv_main);
		waitForRows(lv);
		assertEquals("[系统维护通知, 资质审核通过]", texts(lv, R.id.tv_title).toString());
		lv.performItemClick(null, 1, 0);
		Intent next = StandIn.next(a, NoticeDetaialActivity.class);
		// Reuses the Intent the list started. open retargets it with setClass and keeps its
		// extras.
		NoticeDetaialActivity d = open(NoticeDetaialActivity.class, next);
		waitFor(() -> ((TextView) d.findViewById(R.id.tv_title)).getText().length() > 0);
		assertEquals("本周六凌晨系统维护两小时。", ((TextView) d.findViewById(R.id.tv_count)).getText().toString());
		// Opening the detail is expected to have set status "1" on notice 501 in the store.
		assertEquals("1", server.store.find("notices", "id", "501").get("status").getAsString());
	}

	@Test
	public void publishANoticeSeeItThenDeleteIt() {
		BulletineditorActivity e = open(BulletineditorActivity.class, null);
		type(e, R.id.et_title, "门诊时间调整");
		type(e, R.id.edit_content, "下周一停诊。");
		click(e, R.id.rl_right);
		waitForToast("发布成功");

		NoticeviewActivity v = open(NoticeviewActivity.class, null);
		// ll_see becomes visible once the viewer has loaded a published notice.
		waitFor(() -> v.findViewById(R.id.ll_see).getVisibility() == View.VISIBLE);
		assertEquals("门诊时间调整", ((TextView) v.findViewById(R.id.tv_tital)).getText().toString());
		assertEquals("下周一停诊。", ((TextView) v.findViewById(R.id.tv_content)).getText().toString());
		click(v, R.id.ll_delete);
		// After deletion the viewer switches to ll_fb, and the store's doctorNotices list is empty
		// again.
		waitFor(() -> v.findViewById(R.id.ll_fb).getVisibility() == View.VISIBLE);
		assertEquals(0, server.store.list("doctorNotices").size());
	}

	@Test
	public void aNoticeNeedsATitle() {
		BulletineditorActivity e = open(BulletineditorActivity.class, null);
		type(e, R.id.edit_content, "只有内容");
		// Clears earlier toasts, so getTextOfLatestToast below can only see a toast raised by this
		// click.
		ShadowToast.reset();
		click(e, R.id.rl_right);
		// Checked straight after the click with no wait, so the missing-title toast must be raised
		// synchronously by the click.
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.list("doctorNotices").size() == 0);
	}
}
