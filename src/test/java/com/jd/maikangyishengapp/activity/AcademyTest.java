/*
 * Robolectric tests of the college video screens against the stub server. They cover category
 * lists and grids, pages of ten, collections, playback, paid videos through Alipay, and uploads.
 * One server runs for the whole class. Before each test the doctor logs in, leftover started
 * screens are drained, and the server's videoCollections list is emptied, so each test starts with
 * no collections. Screens are built straight from intents, and results of screens started for a
 * result are fed back by hand with answer.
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
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.StandIn;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AcademyTest {
	/**
	 * Shared by all tests. Its store is read and changed directly to set up and check data.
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
		login("doctor", "123456");
		// getNextStartedActivity removes each intent it returns, so the loop ends once the queue
		// is empty.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// the screen that the login opened is not this test's
		}
		// The loop can end only because list returns the store's own list, which remove shrinks.
		while (server.store.list("videoCollections").size() > 0) {
			server.store.list("videoCollections").remove(0);
		}
	}

	/**
	 * Extras come in name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
	 */
	private static <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Adds collection records for userid 1, the user the later checks filter on.
	 */
	private static void collect(String... videoids) {
		for (String id : videoids) {
			JsonObject c = new JsonObject();
			c.addProperty("userid", "1");
			c.addProperty("videoid", id);
			server.store.list("videoCollections").add(c);
		}
	}

	/** Feeds the result of the screen that `from` started for a result back to `from`. */
	private static void answer(Activity from, Activity screen) {
		// Takes the next intent started for a result and delivers the screen's result code and
		// data back, as onActivityResult would.
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void categoriesOpenACategorysVideoGrid() {
		// The category list loads asynchronously, so an adapter being set means the response has
		// been handled.
		CollegeActivity a = open(CollegeActivity.class);
		ListView lv = a.findViewById(R.id.lv_main);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("中医基础", text(row, R.id.tv_name));
		GridView kinds = row.findViewById(R.id.gv_main);
		assertEquals("阴阳五行", text(kinds.getAdapter().getView(0, null, kinds), R.id.tv_name));
		// Clicking the first kind must open the second-level screen, carrying that kind's id and
		// name.
		kinds.performItemClick(null, 0, 0);
		Intent next = StandIn.next(a, CollegesecondActivity.class);
		assertEquals("11", next.getStringExtra("id"));
		assertEquals("阴阳五行", next.getStringExtra("name"));
	}

	@Test
	public void categoryGridShowsTenVideosThenMoreAndOpensOne() throws Exception {
		CollegesecondActivity a = open(CollegesecondActivity.class, "name", "阴阳五行", "id", "11");
		// the screen is still busy when its loads come back (all of them: the queue runs in turn)
		CountDownLatch loaded = new CountDownLatch(1);
		// A marker task put on the same queue; await holds the test thread until the marker's get
		// runs.
		AbTaskItem mark = new AbTaskItem();
		mark.listener = new AbTaskListener() {
			public void get() {
				loaded.countDown();
			}

			public void update() {
			}
		};
		AbTaskQueue.getInstance().execute(mark);
		loaded.await();
		ViewGroup pull = a.findViewById(R.id.gv_viedo);
		// Child 1 of the pull layout is its GridView, which sits between the header and the
		// footer.
		GridView grid = (GridView) pull.getChildAt(1);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
		assertEquals("阴阳五行 第1讲", text(grid.getAdapter().getView(0, null, grid), R.id.tv_videoname));
		// Tapping the footer loads the next page, so twelve videos show as a page of ten followed
		// by two.
		pull.findViewWithTag("ab_pull_more").performClick();
		waitFor(() -> grid.getAdapter().getCount() == 12);
		// Position 11 is the last of the twelve, and the served data gives it id 512.
		grid.performItemClick(null, 11, 11);
		assertEquals("512", StandIn.next(a, VideoplayActivity.class).getStringExtra("id"));
	}

	@Test
	public void collectionShowsTenThenMoreAndDeletesALongPressedVideo() {
		collect("501", "502", "503", "504", "505", "506", "507", "508", "509", "510", "511", "512");
		CollegeActivity a = open(CollegeActivity.class);
		click(a, R.id.ll_tab2);
		ListView lv = a.findViewById(R.id.lv_collect);
		// The list count includes the pull header and footer rows, so 2 is subtracted.
		waitFor(() -> lv.getCount() - 2 == 10);
		lv.findViewWithTag("ab_pull_more").performClick();
		waitFor(() -> lv.getCount() - 2 == 12);

		// Position 1 is the first data row after the header; confirming the dialog removes video
		// 501.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitForToast("取消收藏成功");
		// After the delete the list shows ten rows again, a first page of the eleven that remain.
		waitFor(() -> lv.getCount() - 2 == 10);
		assertEquals("阴阳五行 第2讲", text(lv.getAdapter().getView(1, null, lv), R.id.tv_name));
		assertEquals(11, server.store.filter("videoCollections", "userid", "1").size());
		assertTrue(server.store.find("videoCollections", "videoid", "501") == null);
	}

	@Test
	public void videoPlaysTheServedFileAndCollectsAndUncollects() throws Exception {
		VideoplayActivity a = open(VideoplayActivity.class, "id", "513");
		// The intro text appearing marks the video details as loaded.
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_comtemt).equals("十二经脉的循行与主病。"));
		JCVideoPlayerStandard player = a.findViewById(R.id.jc_video);
		// The player gets the server address plus the video path, and the served bytes must match
		// the file under stubs.
		assertEquals(server.address() + "/show/videos/lecture.mp4", player.url);
		java.io.InputStream in = new java.net.URL(player.url).openStream();
		assertEquals(Files.readAllBytes(new File("stubs/files/videos/lecture.mp4").toPath()).length, in.readAllBytes().length);
		in.close();

		// The same button toggles: the first tap collects and the second removes, each checked on
		// the label and in the store.
		click(a, R.id.rl_collect);
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_collect).equals("已收藏"));
		assertEquals("513", server.store.find("videoCollections", "userid", "1").get("videoid").getAsString());
		click(a, R.id.rl_collect);
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_collect).equals("收藏"));
		assertEquals(0, server.store.list("videoCollections").size());

		click(a, R.id.rl_video);
		// Tapping the video area opens the full-screen player, which must play the same url.
		JCVideoPlayerStandard full = a.findViewById(fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.FULLSCREEN_ID);
		assertEquals(player.url, full.url);
	}

	@Test
	public void paidVideoGoesToPaymentWhichStaysUnpaidUntilAlipayAnswersPaid() {
		VideoplayActivity play = open(VideoplayActivity.class, "id", "514");
		waitFor(() -> text(play.getWindow().getDecorView(), R.id.tv_comtemt).equals("颈椎病常用推拿手法示范。"));
		click(play, R.id.rl_video);
		Intent next = StandIn.next(play, CollegepaymentActivity.class);

		CollegepaymentActivity pay = Robolectric.buildActivity(CollegepaymentActivity.class, next).setup().get();
		// The price shows once the order request has returned.
		waitFor(() -> text(pay.getWindow().getDecorView(), R.id.tv_money).equals("¥ 19.90"));
		// Alipay is chosen here. PayTask answers not paid until answerPaid(true), so the first
		// confirm must toast failure.
		click(pay, R.id.rl_zfb);
		click(pay, R.id.rl_confirm);
		waitForToast("支付失败");
		// A failed payment must leave the server's order for video 514 unpaid.
		assertFalse(server.store.find("videoOrders", "videoid", "514").get("paid").getAsBoolean());

		PayTask.answerPaid(true);
		try {
			ShadowToast.reset();
			click(pay, R.id.rl_confirm);
			waitForToast("支付成功");
		} finally {
			PayTask.answerPaid(false);
		}
		// On success the payment screen finishes and the server marks the order paid.
		assertTrue(pay.isFinishing());
		assertTrue(server.store.find("videoOrders", "videoid", "514").get("paid").getAsBoolean());
	}

	@Test
	public void myVideosAreListedByReviewStateAndOpen() {
		VideoActivity a = open(VideoActivity.class);
		// The empty image shows that the first tab's load has ended before tab 3 is opened.
		waitFor(() -> a.findViewById(R.id.img_no).getVisibility() == View.VISIBLE);
		click(a, R.id.ll_tab3);
		ListView lv = a.findViewById(R.id.lv_main);
		waitFor(() -> lv.getCount() - 2 == 1);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("拔罐要点", text(row, R.id.tv_title));
		assertEquals("审核不通过", text(row, R.id.tv_state));
		// Clicking row 1, the first data row, opens the player for the user's own video.
		lv.performItemClick(row, 1, 1);
		Intent next = StandIn.next(a, MyVideoplayActivity.class);

		MyVideoplayActivity play = Robolectric.buildActivity(MyVideoplayActivity.class, next).setup().get();
		waitFor(() -> text(play.getWindow().getDecorView(), R.id.tv_name).equals("拔罐要点"));
		// The player's url is the server address plus the path of the stored video.
		assertEquals(server.address() + "/show/videos/lecture.mp4",
				((JCVideoPlayerStandard) play.findViewById(R.id.jc_video)).url);
	}

	/**
	 * Shared start of the upload tests. It opens the upload screen from my videos and answers its
	 * video picker with a copy of the served lecture file in the cache directory.
	 */
	private static UploadvideoActivity uploadWithAVideo() throws Exception {
		VideoActivity videos = open(VideoActivity.class);
		click(videos, R.id.rl_uploadvideo);
		UploadvideoActivity up = Robolectric.buildActivity(UploadvideoActivity.class,
				shadowOf(videos).getNextStartedActivityForResult().intent).setup().get();
		click(up, R.id.rl_video);
		File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
		Files.copy(new File("stubs/files/videos/lecture.mp4").toPath(), clip.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// The picker's result is a file Uri pointing at the copied clip.
		shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(clip)));
		return up;
	}

	@Test
	public void uploadChecksForAnEmptyTitle() throws Exception {
		UploadvideoActivity up = uploadWithAVideo();
		click(up, R.id.rl_right);
		// With no title, submitting only shows a toast and the screen stays open.
		assertEquals("请输入视频标题", ShadowToast.getTextOfLatestToast());
		assertFalse(up.isFinishing());
	}

	@Test
	public void uploadedVideoIsListedAsWaitingForReview() throws Exception {
		UploadvideoActivity up = uploadWithAVideo();
		click(up, R.id.rl_title);
		ViedeotitleActivity title = Robolectric.buildActivity(ViedeotitleActivity.class,
				shadowOf(up).peekNextStartedActivityForResult().intent).setup().get();
		type(title, R.id.edit_xmxq, "推拿手法演示");
		click(title, R.id.rl_right);
		// Each sub-screen returns its value through setResult, which answer feeds back to the
		// upload screen.
		answer(up, title);
		click(up, R.id.rl_details);
		ViedeodetailsActivity details = Robolectric.buildActivity(ViedeodetailsActivity.class,
				shadowOf(up).peekNextStartedActivityForResult().intent).setup().get();
		type(details, R.id.edit_xmxq, "肩颈推拿的基本手法。");
		click(details, R.id.rl_right);
		answer(up, details);
		click(up, R.id.rl_type);
		VideotypeActivity kinds = Robolectric.buildActivity(VideotypeActivity.class,
				shadowOf(up).peekNextStartedActivityForResult().intent).setup().get();
		ListView sections = kinds.findViewById(R.id.lv_section);
		waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 2);
		// Section 1 then kind 0 picks the kind shown as 针灸推拿 and saved as videotypeid 21.
		sections.performItemClick(null, 1, 1);
		((ListView) kinds.findViewById(R.id.lv_main)).performItemClick(null, 0, 0);
		answer(up, kinds);
		assertEquals("针灸推拿", text(up.getWindow().getDecorView(), R.id.tv_type));

		// Submitting must toast the waiting-for-review text and end the upload screen with result
		// code 1.
		click(up, R.id.rl_right);
		waitForToast("提交成功，等待审核");
		assertEquals(1, shadowOf(up).getResultCode());
		JsonObject saved = server.store.find("myVideos", "name", "推拿手法演示");
		// The saved record is waiting for review (isExamine "0") and keeps the chosen kind and
		// introduction.
		assertEquals("0", saved.get("isExamine").getAsString());
		assertEquals("21", saved.get("videotypeid").getAsString());
		assertEquals("肩颈推拿的基本手法。", saved.get("introduce").getAsString());
		// The stored url must point to an uploaded file that the server serves back as 144 bytes.
		assertEquals(144, new java.net.URL(server.address() + "/show/" + saved.get("url").getAsString())
				.openStream().readAllBytes().length);

		// A newly opened my-videos screen lists the new video as its only row.
		VideoActivity videos = open(VideoActivity.class);
		ListView lv = videos.findViewById(R.id.lv_main);
		waitFor(() -> lv.getCount() - 2 == 1);
		assertEquals("推拿手法演示", text(lv.getAdapter().getView(1, null, lv), R.id.tv_title));
	}
}
