/*
 * Robolectric tests that drive the shop's buying screens against a new StubServer for each test.
 * Helpers seed the server's JSON store with addresses, cart entries and unpaid orders. Tests then
 * tap views, wait for the asynchronous replies, and check both the screen and the store, for
 * example an order's status or a cart entry that has gone. Payment outcomes come from
 * PayTask.answerPaid and StandIn.weChatAnswers, not from a real payment service.
 */
package com.jd.maikangyishengapp.activity;

import static com.jd.maikangyishengapp.StandIn.click;
import static com.jd.maikangyishengapp.StandIn.login;
import static com.jd.maikangyishengapp.StandIn.type;
import static com.jd.maikangyishengapp.StandIn.waitFor;
import static com.jd.maikangyishengapp.StandIn.waitForToast;
import static com.jd.maikangyishengapp.activity.ShopBrowseTest.open;
import static com.jd.maikangyishengapp.activity.ShopBrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.StandIn;
import com.jd.maikangyishengapp.bean.MyCommodityOrderBean;
import com.jd.maikangyishengapp.dialog.AddressDialog;
import com.jd.maikangyishengapp.net.HttpGetUtil;
import com.jd.maikangyishengapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The shop's buying screens: cart, order, payment, order list, refund, review. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StandIn.start();
		// Takes the home-screen intent off the queue, so later StandIn.next and
		// getNextStartedActivity calls see only the screens this test opens.
		shadowOf(login("doctor", "123456")).getNextStartedActivity(); // the home screen
		// Clears toasts left from logging in, so getTextOfLatestToast and waitForToast see only
		// this test's toasts.
		ShadowToast.reset();
	}

	@After
	public void stopServer() {
		// Puts PayTask back to answering "not paid" after the Alipay test switched it to "paid".
		PayTask.answerPaid(false);
		server.stop();
	}

	/** Lays a list out as a phone screen would, so that its rows are its children. */
	private static ListView laidOut(ListView list) {
		// A ListView creates row views only during layout, so measuring and laying it out at
		// 1080x1920 makes getChildAt(0) the first row.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return list;
	}

	/** The order shown at a row of the order list (its pull header is row 0). */
	private static MyCommodityOrderBean order(ListView list, int row) {
		// Adds one to skip the header, so row 0 is the first order.
		return (MyCommodityOrderBean) list.getAdapter().getItem(row + 1);
	}

	private static void tap(View row, int id) {
		row.findViewById(id).performClick();
		// Runs the work the click posted to the main looper, so totals and views are up to date
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A delivery address for doctor 1; the confirm screens show it, and without it they open an
	 * AddressDialog.
	 */
	private void address() {
		JsonObject a = new JsonObject();
		a.addProperty("id", server.store.nextId());
		a.addProperty("doctor_id", "1");
		a.addProperty("username", "王医生");
		a.addProperty("phone", "13800000001");
		a.addProperty("address", "北京市朝阳区建国路1号");
		a.addProperty("region_id", "110000");
		server.store.list("cargoAddresses").add(a);
	}

	/**
	 * A cart entry for user 1 with num stored as a JSON number.
	 */
	private void inCart(String commodityId, int num) {
		JsonObject c = new JsonObject();
		c.addProperty("userid", "1");
		c.addProperty("commodityId", commodityId);
		c.addProperty("num", num);
		server.store.list("carts").add(c);
	}

	/**
	 * Returns null once the entry is gone, which the delete and checkout tests assert.
	 */
	private JsonObject cart(String commodityId) {
		return server.store.find("carts", "commodityId", commodityId);
	}

	/** An unpaid order of one box of 无烟艾条 made just now, put first as the newest. */
	private JsonObject unpaidOrder() {
		// Gson's JsonArray has no insert at an index, so a new array is built with this order
		// first and the old orders after it, and it replaces the list in the store's root.
		JsonObject o = new JsonObject();
		o.addProperty("id", server.store.nextId());
		o.addProperty("userid", "1");
		o.addProperty("orderNumber", "MK" + o.get("id").getAsString());
		o.addProperty("price", "35.00");
		o.addProperty("status", "0");
		// Made "now", so the order list's payment countdown starts from almost its full time.
		o.addProperty("creare_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		o.add("commoditys", JsonParser.parseString("[{\"id\": \"4\", \"name\": \"无烟艾条\", \"image\": \"shop/goods1.png\","
				+ " \"price\": \"35.00\", \"commodityNum\": \"1\", \"evaluate\": \"\"}]"));
		JsonArray l = new JsonArray();
		l.add(o);
		l.addAll(server.store.list("commodityOrders"));
		server.store.root.add("commodityOrders", l);
		return o;
	}

	private String status(String orderId) {
		// The order must still exist; a cancelled order makes find return null and this throws.
		return server.store.find("commodityOrders", "id", orderId).get("status").getAsString();
	}

	@Test
	public void cartSelectsChangesQuantityAndChecksOutTheChosen() {
		inCart("1", 1);
		inCart("3", 1);
		ShoppingCartActivity a = open(ShoppingCartActivity.class);
		ListView list = a.findViewById(R.id.list_shopping_cart);
		// The cart loads asynchronously, so this waits until both entries are in the adapter.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View row = laidOut(list).getChildAt(0);
		assertEquals("颈椎按摩仪", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

		tap(row, R.id.ck_chose);
		// One unit of product 1 costs ¥199.00; after tv_add it is 2 × 199.00 = ¥398.00.
		assertEquals("¥199.00", text(a, R.id.tv_qian));
		tap(row, R.id.tv_add);
		assertEquals("¥398.00", text(a, R.id.tv_qian));
		// The new quantity reaches the server on its own request, so the test polls the store.
		waitFor(() -> cart("1").get("num").getAsInt() == 2);

		click(a, R.id.ll_confirm);
		// The map extra is JSON from commodity id to quantity, holding only the chosen entry:
		// product 1 at quantity 2.
		assertEquals("{\"1\":\"2\"}", StandIn.next(a, ConfirmshopcartorderActivity.class).getStringExtra("map"));
	}

	@Test
	public void checkoutWithNothingChosenIsRefused() {
		inCart("1", 1);
		ShoppingCartActivity a = open(ShoppingCartActivity.class);
		ListView list = a.findViewById(R.id.list_shopping_cart);
		waitFor(() -> list.getAdapter() != null);
		click(a, R.id.ll_confirm);
		assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
		// Drains every intent started so far, until getNextStartedActivity returns null; none may
		// open the order-confirm screen, and intents with no component are allowed.
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) { // any screen a late request started
			assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(ConfirmshopcartorderActivity.class.getName()));
		}
	}

	@Test
	public void deletingTheLastItemEmptiesTheCart() {
		inCart("3", 1);
		ShoppingCartActivity a = open(ShoppingCartActivity.class);
		ListView list = a.findViewById(R.id.list_shopping_cart);
		waitFor(() -> list.getChildCount() == 1); // laid out in the window
		tap(list.getChildAt(0), R.id.ck_chose);
		click(a, R.id.rl_right);
		// Deleting asks for confirmation first; the delete request goes out only after the
		// dialog's yes button.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.yes).performClick();
		waitForToast("删除成功");
		waitFor(() -> a.findViewById(R.id.img_no).getVisibility() == View.VISIBLE);
		// No child rows shows the adapter dropped the row, not only that the empty image is shown.
		assertEquals(0, list.getChildCount()); // no row of the deleted item is left on screen
		assertNull(cart("3"));
	}

	@Test
	public void aCartThatCannotBeReloadedKeepsNoRows() {
		inCart("3", 1);
		ActivityController<ShoppingCartActivity> c = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
		ListView list = c.get().findViewById(R.id.list_shopping_cart);
		waitFor(() -> list.getChildCount() == 1); // laid out in the window
		System.setProperty(HttpGetUtil.SERVER, "http://127.0.0.1:1"); // nothing answers there
		// Pausing and resuming makes the screen reload the cart, and that request fails against
		// the closed port.
		c.pause().resume();
		waitForToast("亲，没有数据哦");
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void orderingOneProductAsksForAnAddressFirst() {
		ConfirmshoporderActivity a = open(ConfirmshoporderActivity.class, "id", "1");
		waitFor(() -> text(a, R.id.tv_shopname).equals("颈椎按摩仪"));
		click(a, R.id.ll_confirm);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AddressDialog);
		// The store still holds the same 3 orders, so no order was created without an address.
		assertEquals(3, server.store.list("commodityOrders").size());
	}

	@Test
	public void orderingOneProductInAQuantityWithPointsMakesAnUnpaidOrder() {
		address();
		JsonObject points = new JsonObject();
		points.addProperty("userid", "1");
		points.addProperty("integral", "1000");
		// Gives user 1 a points record of 1000, so the points option can take money off.
		server.store.list("integralRecords").add(points);
		ConfirmshoporderActivity a = open(ConfirmshoporderActivity.class, "id", "1");
		waitFor(() -> text(a, R.id.tv_shopname).equals("颈椎按摩仪"));
		assertEquals("收货地址：北京市朝阳区建国路1号", text(a, R.id.tv_address));
		((ViewGroup) a.findViewById(R.id.amount_view)).getChildAt(2).performClick(); // +
		// Two units: 2 × 199.00 = ¥398.00, then 398.00 − 10.00 = ¥388.00 with points.
		assertEquals("¥398.00", text(a, R.id.tv_qian));
		click(a, R.id.iv_jfseletct); // 1070 points take off 10 yuan
		assertEquals("¥388.00", text(a, R.id.tv_qian));

		click(a, R.id.ll_confirm);
		Intent pay = StandIn.next(a, CommodityPayActivity.class);
		// The price extra is the bare amount, without the ¥ sign.
		assertEquals("388.00", pay.getStringExtra("price"));
		JsonObject o = server.store.find("commodityOrders", "id", pay.getStringExtra("orderid"));
		assertEquals("0", o.get("status").getAsString());
		assertEquals(pay.getStringExtra("orderno"), o.get("orderNumber").getAsString());
		assertEquals("2", o.getAsJsonArray("commoditys").get(0).getAsJsonObject().get("commodityNum").getAsString());
		assertEquals("388.00", o.get("price").getAsString());
		// The order keeps the 1000 points from the record added above.
		assertEquals(1000, o.get("integral").getAsInt());
	}

	@Test
	public void orderingTheCartsChoiceTakesItOutOfTheCart() {
		address();
		inCart("1", 2);
		inCart("3", 1);
		ConfirmshopcartorderActivity a = open(ConfirmshopcartorderActivity.class, "map", "{\"1\":\"2\",\"3\":\"1\"}");
		ListView list = a.findViewById(R.id.lv_commodity);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Two units of product 1 come to 398.00, so the single unit of product 3 is the other
		// 68.00.
		assertEquals("¥466.00", text(a, R.id.tv_qian));

		click(a, R.id.ll_confirm);
		Intent pay = StandIn.next(a, CommodityPayActivity.class);
		assertEquals("466.00", pay.getStringExtra("price"));
		JsonObject o = server.store.find("commodityOrders", "id", pay.getStringExtra("orderid"));
		assertEquals(2, o.getAsJsonArray("commoditys").size());
		// Both entries ordered from the cart are removed from the store.
		assertNull(cart("1"));
		assertNull(cart("3"));
	}

	@Test
	public void payingByAlipayPaysTheOrderOnlyWhenAlipaySaysPaid() {
		JsonObject o = unpaidOrder();
		String id = o.get("id").getAsString();
		CommodityPayActivity a = open(CommodityPayActivity.class, "orderid", id,
				"orderno", o.get("orderNumber").getAsString(), "price", "35.00");
		click(a, R.id.rl_confirm); // WeChat Pay, the default, is not installed
		waitForToast("还没有安装微信哦^^");

		click(a, R.id.rl_zfb);
		click(a, R.id.rl_confirm);
		// PayTask answers "not paid" here, so the order stays at status 0.
		waitForToast("支付失败");
		assertEquals("0", status(id));

		// From now on PayTask answers "paid", so the next try moves the order to status 1.
		PayTask.answerPaid(true);
		click(a, R.id.rl_confirm);
		waitForToast("支付成功");
		assertEquals("1", status(id));
		Intent next = StandIn.next(a, CommodityPaysuccessActivity.class);

		CommodityPaysuccessActivity done = Robolectric.buildActivity(CommodityPaysuccessActivity.class, next).setup().get();
		assertEquals("¥35.00", text(done, R.id.tv_money));
		// Polls until the grid gets its adapter, meaning the paid screen's request has returned.
		waitFor(() -> ((android.widget.GridView) done.findViewById(R.id.gv_shop)).getAdapter() != null);
		click(done, R.id.tv_order);
		// The order button opens the order list with type "1".
		assertEquals("1", StandIn.next(done, CommodityorderActivity.class).getStringExtra("type"));
	}

	@Test
	public void aWeChatPaidOrderOpensThePaidScreenWithItsPrice() {
		JsonObject o = unpaidOrder();
		CommodityPayActivity a = open(CommodityPayActivity.class, "orderid", o.get("id").getAsString(),
				"orderno", o.get("orderNumber").getAsString(), "price", "35.00");
		click(a, R.id.rl_confirm);
		waitForToast("还没有安装微信哦^^");
		// Sends an ERR_OK reply through WXPayEntryActivity; it finishes both screens and starts
		// the paid screen itself, so the next intent is taken from wx, not a.
		WXPayEntryActivity wx = StandIn.weChatAnswers(a, BaseResp.ErrCode.ERR_OK);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.isFinishing() && a.isFinishing());
		Intent next = StandIn.next(wx, CommodityPaysuccessActivity.class);
		CommodityPaysuccessActivity done = Robolectric.buildActivity(CommodityPaysuccessActivity.class, next).setup().get();
		assertEquals("¥35.00", text(done, R.id.tv_money));
	}

	@Test
	public void ordersShowByTabWithBadgesAndAnUnpaidOneCanBeCancelled() {
		JsonObject unpaid = unpaidOrder();
		// Type " " lists every order: 4 orders plus header and footer make 6, and each badge
		// counts 1.
		CommodityorderActivity a = open(CommodityorderActivity.class, "type", " ");
		ListView list = a.findViewById(R.id.lv_main);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6
				&& text(a, R.id.spdfk_num).equals("1"));
		assertEquals("1", text(a, R.id.spdsh_num));
		assertEquals("1", text(a, R.id.sptk_num));
		assertEquals(unpaid.get("id").getAsString(), order(list, 0).getId());

		click(a, R.id.ll_refund);
		// The refund tab holds one order, 303, plus the header and footer.
		waitFor(() -> list.getAdapter().getCount() == 3 && order(list, 0).getId().equals("303"));
		click(a, R.id.ll_payment);
		waitFor(() -> list.getAdapter().getCount() == 3 && order(list, 0).getStatus().equals("0"));
		// Builds position 1, the first order (the header is 0), and taps its cancel button.
		tap(list.getAdapter().getView(1, null, list), R.id.ll_cancel);
		waitForToast("订单已取消");
		waitFor(() -> a.findViewById(R.id.img_no).getVisibility() == View.VISIBLE
				&& a.findViewById(R.id.spdfk_num).getVisibility() == View.INVISIBLE);
		assertNull(server.store.find("commodityOrders", "id", unpaid.get("id").getAsString()));
	}

	@Test
	public void withdrawingTheOnlyRefundLeavesTheRefundTabWithNoRow() {
		CommodityorderActivity a = open(CommodityorderActivity.class, "type", "4");
		ListView list = a.findViewById(R.id.lv_main);
		waitFor(() -> list.getCount() == 3 && order(list, 0).getId().equals("303"));
		tap(list.getAdapter().getView(1, null, list), R.id.ll_operation); // 查看详情
		Intent open = StandIn.next(a, CommodityRefundetailsActivity.class);
		CommodityRefundetailsActivity d = Robolectric.buildActivity(CommodityRefundetailsActivity.class, open).setup().get();
		waitFor(() -> text(d, R.id.tv_yy).equals("退款原因：买多了"));
		click(d, R.id.ll_cx);
		waitForToast("已撤销退款申请");
		// Gives the details screen's result back to the list, as the system does when it finishes;
		// this makes the list reload.
		shadowOf(a).receiveResult(open, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		waitFor(() -> a.findViewById(R.id.img_no).getVisibility() == View.VISIBLE);
		assertEquals(2, list.getCount()); // the pull header and footer only
	}

	@Test
	public void pullingRefreshesTheOrdersAndRowsLoadedLaterCanBeCancelled() {
		// Ten unpaid orders fill one page: 10 + 2 = 12 adapter items, and the badge shows 10.
		for (int i = 0; i < 10; i++) {
			unpaidOrder();
		}
		CommodityorderActivity a = open(CommodityorderActivity.class, "type", "0");
		ListView list = a.findViewById(R.id.lv_main);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12
				&& text(a, R.id.spdfk_num).equals("10"));

		// An 11th order added after loading appears only after a refresh.
		String newest = unpaidOrder().get("id").getAsString();
		long t = SystemClock.uptimeMillis();
		// A drag from y=10 through 300 to 600 within 100 ms pulls the header far enough to
		// refresh.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
		waitFor(() -> order(list, 0).getId().equals(newest));

		a.findViewById(R.id.lv_main).findViewWithTag("ab_pull_more").performClick();
		// Load-more brings the count to 13: 11 orders plus header and footer. Order row 10 is the
		// last one, and adapter position 11 is its view.
		waitFor(() -> list.getAdapter().getCount() == 13);
		String last = order(list, 10).getId();
		tap(list.getAdapter().getView(11, null, list), R.id.ll_cancel);
		waitForToast("订单已取消");
		assertNull(server.store.find("commodityOrders", "id", last));
	}

	@Test
	public void leavingTheOrderListStopsTheUnpaidOrdersCountdown() {
		unpaidOrder();
		ActivityController<CommodityorderActivity> c = Robolectric.buildActivity(CommodityorderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CommodityorderActivity.class).putExtra("type", "0")).setup();
		ListView list = c.get().findViewById(R.id.lv_main);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		TextView time = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_time);
		// Moves the main looper's clock on 2 seconds, so the countdown ticks; "01:59:" means under
		// two hours are left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		String shown = time.getText().toString();
		assertTrue(shown, shown.startsWith("剩余时间：01:59:"));
		// After destroy, another 2 seconds must leave the text as it was, which shows the
		// countdown stopped.
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(shown, time.getText().toString());
	}

	@Test
	public void theOrderListSaysSoWhenTheServerDoesNotAnswer() {
		System.setProperty(HttpGetUtil.SERVER, "http://127.0.0.1:1"); // nothing answers there
		CommodityorderActivity a = open(CommodityorderActivity.class, "type", " ");
		waitForToast("亲，没有数据哦");
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_no).getVisibility());
	}

	@Test
	public void aRefundNeedsAReasonThenIsAskedFor() {
		CommodityRefundActivity a = open(CommodityRefundActivity.class, "id", "302");
		waitFor(() -> text(a, R.id.tv_money).equals("¥89.00"));
		assertEquals("订单编号：MK20190310090302", text(a, R.id.tv_name));
		click(a, R.id.register_layout);
		// The missing-reason toast is shown at once, with no request, so no wait is needed.
		assertEquals("请您填写申请退款原因", ShadowToast.getTextOfLatestToast());

		type(a, R.id.edit_resion, "尺码不合适");
		click(a, R.id.register_layout);
		waitForToast("申请成功，请等待审核");
		assertTrue(a.isFinishing());
		JsonObject o = server.store.find("commodityOrders", "id", "302");
		// A refund request sets the order to status 4 and keeps the reason as refund_remark.
		assertEquals("4", o.get("status").getAsString());
		assertEquals("尺码不合适", o.get("refund_remark").getAsString());
	}

	@Test
	public void refundDetailsShowTheRequestWhichCanBeWithdrawn() {
		CommodityRefundetailsActivity a = open(CommodityRefundetailsActivity.class, "id", "303");
		waitFor(() -> text(a, R.id.tv_yy).equals("退款原因：买多了"));
		assertEquals("退款金额：¥ 45.00", text(a, R.id.tv_je));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_states).getVisibility());

		click(a, R.id.ll_cx);
		waitForToast("已撤销退款申请");
		assertTrue(a.isFinishing());
		// Withdrawing puts order 303 back to status 1.
		assertEquals("1", status("303"));
	}

	@Test
	public void aBoughtProductIsReviewedWithAPhoto() throws Exception {
		// Grants storage permission up front, so picking a photo goes straight on to the album.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		CommodityevaluationActivity a = open(CommodityevaluationActivity.class,
				"id", "3", "image", "shop/goods3.png", "name", "艾灸盒", "orderid", "301");
		assertEquals("艾灸盒", text(a, R.id.tv_name));
		android.widget.GridView photos = a.findViewById(R.id.gv_img);
		photos.performItemClick(null, 0, 0); // the "add" tile
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		// The album is started for a result; the test answers with a temporary copy of a stub
		// image file.
		Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
		File image = File.createTempFile("review", ".png");
		Files.write(image.toPath(), Files.readAllBytes(new File("stubs/files/shop/goods3.png").toPath()));
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		// Two tiles: the chosen photo plus the add tile.
		waitFor(() -> photos.getAdapter().getCount() == 2);

		type(a, R.id.et_comment, "艾灸盒很好用");
		click(a, R.id.rl_right);
		waitForToast("评价成功");
		assertTrue(a.isFinishing());
		JsonObject review = server.store.list("commodityReviews").get(0).getAsJsonObject();
		assertEquals("艾灸盒很好用", review.get("content").getAsString());
		assertEquals("3", review.get("commodityId").getAsString());
		// The uploaded photo is saved under server.uploads, in the file named by the review's img
		// field.
		assertTrue(new File(server.uploads, review.get("img").getAsString()).isFile());
		JsonObject item = server.store.find("commodityOrders", "id", "301").getAsJsonArray("commoditys").get(0).getAsJsonObject();
		// Reviewing the item sets its evaluate flag in the order to "1".
		assertEquals("1", item.get("evaluate").getAsString());
	}
}
