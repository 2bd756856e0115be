/*
 * Tests the logged-in doctor's wallet screens against a StubServer started before and stopped
 * after each test, so every test begins from the same stored balance of 128.50. The account
 * balance screen is reached with a pay method already tapped, and its buttons open the recharge or
 * withdrawal screen from the Intent they start. Results are checked on screen and in the server's
 * purses, purseRecords and rechargeOrders lists.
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

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.StandIn;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StandIn.start();
		login("doctor", "123456");
		ShadowToast.reset();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads user 1's balance from the server's store as a string, such as 128.50.
	 */
	private String balance() {
		return server.store.find("purses", "userid", "1").get("balance").getAsString();
	}

	/** The account balance screen, once it shows the balance, with a pay method tapped. */
	private static AccountbalanceActivity account(int payMethod) {
		AccountbalanceActivity a = Robolectric.buildActivity(AccountbalanceActivity.class).setup().get();
		// Waiting for the balance first means the screen's data has arrived before the pay method
		// is chosen.
		waitFor(() -> text(a, R.id.tv_money).equals("¥ 128.50"));
		click(a, payMethod);
		return a;
	}

	/** The screen that a button of the account balance screen opens. */
	private static <T extends Activity> T open(AccountbalanceActivity a, int button, Class<T> screen) {
		// The click starts the screen, which is then built from that Intent so it gets the same
		// extras.
		click(a, button);
		return Robolectric.buildActivity(screen, StandIn.next(a, screen)).setup().get();
	}

	@Test
	public void walletShowsBalanceAndEachTabsRecordsAndEmptiesAnEmptyTab() {
		MywalletActivity w = Robolectric.buildActivity(MywalletActivity.class).setup().get();
		ListView list = w.findViewById(R.id.lv_main);
		waitFor(() -> list.getCount() == 2 && text(w, R.id.tv_money).equals("¥ 128.50"));
		// Here an empty tab counts 0 rows and shows img_no. Going back to tab 2 brings back two
		// rows and hides the image again.
		click(w, R.id.ll_tab3); // no money has gone out yet
		waitFor(() -> w.findViewById(R.id.img_no).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getCount());
		click(w, R.id.ll_tab2);
		waitFor(() -> list.getCount() == 2);
		assertEquals(View.GONE, w.findViewById(R.id.img_no).getVisibility());
	}

	@Test
	public void alipayRechargeRaisesTheBalanceOnlyWhenPaid() {
		RechargeActivity r = open(account(R.id.rl_zfb), R.id.ll_cz, RechargeActivity.class);
		type(r, R.id.edit_money, "20");
		click(r, R.id.ll_cz);
		// The payment answer is a failure by default, so the first attempt leaves the balance at
		// 128.50.
		waitForToast("支付失败");
		assertEquals("128.50", balance());
		// answerPaid(true) makes the next payment succeed. The finally block sets it back to false
		// so other tests see a failure again.
		PayTask.answerPaid(true);
		try {
			click(r, R.id.ll_cz);
			waitForToast("支付成功");
		} finally {
			PayTask.answerPaid(false);
		}
		assertTrue(r.isFinishing());
		// 128.50 + 20 = 148.50. The record has type 0 and the amount with two decimals, 20.00.
		assertEquals("148.50", balance());
		JsonObject record = server.store.list("purseRecords").get(0).getAsJsonObject();
		assertEquals("0", record.get("type").getAsString());
		assertEquals("20.00", record.get("money").getAsString());
	}

	@Test
	public void weChatRechargeWithoutWeChatLeavesTheOrderUnpaid() {
		RechargeActivity r = open(account(R.id.rl_weixin), R.id.ll_cz, RechargeActivity.class);
		// Without WeChat installed, the order is still created on the server, priced 12.50 from
		// 12.5 and left unpaid, and the balance is unchanged.
		type(r, R.id.edit_money, "12.5");
		click(r, R.id.ll_cz);
		waitForToast("还没有安装微信哦^^");
		JsonObject order = server.store.list("rechargeOrders").get(0).getAsJsonObject();
		assertEquals("12.50", order.get("price").getAsString());
		assertFalse(order.get("paid").getAsBoolean());
		assertEquals("128.50", balance());

		ShadowToast.reset();
		type(r, R.id.edit_money, "0.29"); // 29 fen, not one fen short
		click(r, R.id.ll_cz);
		waitForToast("还没有安装微信哦^^");
		// Converting 0.29 yuan to fen as a double gives 28.999…, which truncates to 28; the stored
		// price must still read 0.29.
		assertEquals("0.29", server.store.list("rechargeOrders").get(1).getAsJsonObject().get("price").getAsString());
	}

	@Test
	public void aCancelledWeChatRechargeSaysSoAndStaysOpen() {
		RechargeActivity r = open(account(R.id.rl_weixin), R.id.ll_cz, RechargeActivity.class);
		type(r, R.id.edit_money, "12.5");
		click(r, R.id.ll_cz);
		waitForToast("还没有安装微信哦^^");
		// weChatAnswers delivers a cancel answer through a screen that finishes itself. The
		// recharge screen then shows the failure toast and stays open for another try.
		assertTrue(StandIn.weChatAnswers(r, BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(r.isFinishing());
	}

	@Test
	public void rechargeChecksForAnEmptyAmount() {
		RechargeActivity r = open(account(R.id.rl_zfb), R.id.ll_cz, RechargeActivity.class);
		click(r, R.id.ll_cz);
		assertEquals("请输入充值金额！", ShadowToast.getTextOfLatestToast());
		// The empty-amount check runs before any order is made, so rechargeOrders stays empty.
		assertEquals(0, server.store.list("rechargeOrders").size());
	}

	@Test
	public void withdrawalLowersTheBalanceAndIsRecorded() {
		WithdrawalsActivity wd = open(account(R.id.rl_zfb), R.id.ll_tx, WithdrawalsActivity.class);
		waitFor(() -> text(wd, R.id.tv_money).equals("可提现金额：128.50"));
		type(wd, R.id.edit_money, "28.5");
		click(wd, R.id.ll_cz);
		waitForToast("提现成功");
		assertTrue(wd.isFinishing());
		// 128.50 − 28.5 = 100.00. The record has type 1, against 0 for a recharge, and its name
		// reflects the Alipay method chosen on the account screen.
		assertEquals("100.00", balance());
		JsonObject record = server.store.list("purseRecords").get(0).getAsJsonObject();
		assertEquals("1", record.get("type").getAsString());
		assertEquals("提现到支付宝", record.get("name").getAsString());
	}
}
