/*
 * Drives the shop's browsing screens under Robolectric against a StubServer that each test starts
 * and stops, logged in as the doctor account. Screens are built with open, which copies its string
 * arguments into the Intent as name/value pairs. Tests then wait for the server's asynchronous
 * answers with waitFor before asserting on adapters, views or the server's store. Navigation is
 * checked with StandIn.next, which yields the Intent a screen started, and the details screen is
 * rebuilt from such an Intent when a test carries on past it.
 */
package com.jd.maikangyishengapp.activity;

import static com.jd.maikangyishengapp.StandIn.click;
import static com.jd.maikangyishengapp.StandIn.login;
import static com.jd.maikangyishengapp.StandIn.waitFor;
import static com.jd.maikangyishengapp.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.StandIn;
import com.jd.maikangyishengapp.bean.CommodityBean;
import com.jd.maikangyishengapp.bean.CommodityReviewsBean;
import com.jd.maikangyishengapp.net.HttpGetUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The shop's browsing screens: categories, search, product details, reviews, favourites. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		// A new server for each test means favourites and carts written by one test are gone in
		// the next. Logging in starts the home screen, and taking that start off the queue keeps
		// later StandIn.next checks from seeing it. The reset clears the login's toasts so only
		// the test's own are seen.
		server = StandIn.start();
		shadowOf(login("doctor", "123456")).getNextStartedActivity(); // the home screen
		ShadowToast.reset();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Extras come in name/value pairs, so open(X.class, "id", "1") puts id=1. An odd count throws
	 * ArrayIndexOutOfBoundsException at the missing value, and only String extras can be passed.
	 * setup() takes the activity through create and resume, so its first requests are already sent
	 * when it returns.
	 */
	static <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent i = new Intent();
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The grid inside an AbPullGridListView. */
	private static GridView grid(Activity a, int id) {
		// Index 1 is taken because the pull view keeps another child before its grid, so every
		// grid lookup here depends on that child order.
		return (GridView) ((ViewGroup) a.findViewById(id)).getChildAt(1);
	}

	/**
	 * Products give their name and reviews their content, so one helper serves both the grids and
	 * the review lists; any other item type fails the cast.
	 */
	private static String name(ListAdapter adapter, int position) {
		Object o = adapter.getItem(position);
		return o instanceof CommodityBean ? ((CommodityBean) o).getName() : ((CommodityReviewsBean) o).getContent();
	}

	private static void tapRow(AdapterView<?> list, int position) {
		// Only the position is passed, with no row view. Idling the main looper runs what the
		// click posted, so the right list has been refilled before the next assertion.
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void categoriesShowThreeLevelsAndATagOpensTheSearchForIt() {
		CommodityclassificationActivity a = open(CommodityclassificationActivity.class);
		ListView left = a.findViewById(R.id.lv_section);
		ListView right = a.findViewById(R.id.lv_main);
		waitFor(() -> left.getAdapter() != null && left.getAdapter().getCount() == 2);
		assertEquals(2, right.getAdapter().getCount());

		// 保健食品 holds 茶饮, a category with no children of its own.
		tapRow(left, 1);
		assertEquals(2, right.getAdapter().getCount());
		// The row is built straight from the adapter and never attached. It is measured at 600 px
		// wide with height spec 0, which is UNSPECIFIED, and laid out by hand; without that the
		// RecyclerView of tags has no children and getChildAt(1) would return null.
		View row = right.getAdapter().getView(0, null, right);
		row.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), 0);
		row.layout(0, 0, 600, row.getMeasuredHeight());
		assertEquals("滋补", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		RecyclerView tags = row.findViewById(R.id.rc_main);
		TextView tag = tags.getChildAt(1).findViewById(R.id.tv_name);
		// trim() allows for padding around the tag text. Clicking this second tag opens the search
		// with the tag's id t212 rather than its name.
		assertEquals("枸杞", tag.getText().toString().trim());
		tag.performClick();
		assertEquals("t212", StandIn.next(a, CommoditysearchActivity.class).getStringExtra("id"));
	}

	@Test
	public void categoriesShowEverySecondLevelWithItsTags() {
		CommodityclassificationActivity a = open(CommodityclassificationActivity.class);
		ListView right = a.findViewById(R.id.lv_main);
		waitFor(() -> right.getChildCount() == 2); // laid out in the window
		View second = right.getChildAt(1);
		assertEquals("护具", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
		// Each second-level row carries its own tag list, so two children means both tags of the
		// second row were laid out.
		assertEquals(2, ((RecyclerView) second.findViewById(R.id.rc_main)).getChildCount());
	}

	@Test
	public void searchByKeywordShowsTheMatchesAndTheBanner() {
		CommoditysearchActivity a = open(CommoditysearchActivity.class, "edSearch", "按摩");
		GridView g = grid(a, R.id.gv_shop);
		// The grid adapter and the banner's two images are filled separately, so both are waited
		// for before counting.
		waitFor(() -> g.getAdapter() != null && ((ViewGroup) a.findViewById(R.id.viewGroup)).getChildCount() == 2);
		assertEquals(2, g.getAdapter().getCount());
		assertEquals("肩颈按摩披肩", name(g.getAdapter(), 0)); // newest first
		assertEquals("颈椎按摩仪", name(g.getAdapter(), 1));

		// Position 1, the second and older match, opens the details with id 1.
		g.performItemClick(null, 1, 1);
		assertEquals("1", StandIn.next(a, CommoditydetailsActivity.class).getStringExtra("id"));
	}

	@Test
	public void aSearchWithNoMatchLeavesTheGridEmpty() {
		CommoditysearchActivity a = open(CommoditysearchActivity.class, "edSearch", "按摩");
		GridView g = grid(a, R.id.gv_shop);
		waitFor(() -> g.getChildCount() == 2); // laid out in the window
		EditText box = a.findViewById(R.id.edit_search);
		box.setText("没有这种商品");
		// The search box takes focus before the editor action, as it would when the user presses
		// search on the keyboard.
		shadowOf(a).setCurrentFocus(box); // the box the user types in
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The no-result image turning visible marks that the empty answer has arrived; the grid
		// then holds no children at all.
		waitFor(() -> a.findViewById(R.id.img_no).getVisibility() == View.VISIBLE);
		assertEquals(0, g.getChildCount());
	}

	@Test
	public void searchLoadsMoreAndSortsByPrice() {
		// An empty keyword lists every product, ten to a page. Clicking the footer tagged
		// ab_pull_more fetches the next page, which here adds two for a total of 12.
		CommoditysearchActivity a = open(CommoditysearchActivity.class, "edSearch", "");
		GridView g = grid(a, R.id.gv_shop);
		waitFor(() -> g.getAdapter() != null && g.getAdapter().getCount() == 10);
		a.findViewById(R.id.gv_shop).findViewWithTag("ab_pull_more").performClick();
		waitFor(() -> g.getAdapter().getCount() == 12);

		// Changing the sort goes back to a first page of ten, so the count drops from 12 to 10. A
		// second tap on the same header flips the order.
		click(a, R.id.ll_price); // dearest first
		waitFor(() -> g.getAdapter().getCount() == 10 && name(g.getAdapter(), 0).equals("东阿阿胶"));
		click(a, R.id.ll_price); // cheapest first
		waitFor(() -> name(g.getAdapter(), 0).equals("刮痧板"));
	}

	@Test
	public void detailsShowTheProductItsReviewsAndRecommendations() {
		// typeid picks the category whose other products fill the recommended grid. The price and
		// freight are shown with two decimals.
		CommoditydetailsActivity a = open(CommoditydetailsActivity.class, "id", "1", "typeid", "t111");
		GridView recommended = a.findViewById(R.id.gv_shop);
		waitFor(() -> recommended.getAdapter() != null);
		assertEquals("颈椎按摩仪", text(a, R.id.tv_name));
		assertEquals("¥199.00", text(a, R.id.tv_money));
		assertEquals("运费：10.00元", text(a, R.id.tv_oldmoney));
		assertEquals("评价(2)", text(a, R.id.tv_commentnum));
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.viewGroup)).getChildCount());
		assertEquals(3, recommended.getAdapter().getCount()); // the other products of its category

		// The second tab fetches its reviews only when tapped, so its list adapter is waited for.
		click(a, R.id.ll_tab2);
		ListView reviews = a.findViewById(R.id.lv_comment);
		waitFor(() -> reviews.getAdapter() != null);
		assertEquals("用了一周，颈椎舒服多了。", name(reviews.getAdapter(), 0));
		assertEquals(2, reviews.getAdapter().getCount());
	}

	@Test
	public void aFavouriteFromTheDetailsShowsInMyCollectionAndOpens() {
		CommoditydetailsActivity d = open(CommoditydetailsActivity.class, "id", "8");
		waitFor(() -> text(d, R.id.tv_name).equals("宁夏枸杞"));
		click(d, R.id.ll_collect);
		// Success is judged by a commodityCollects record for product 8 appearing in the server's
		// store.
		waitFor(() -> server.store.find("commodityCollects", "commodityId", "8") != null);

		MycollectionActivity c = open(MycollectionActivity.class);
		GridView g = grid(c, R.id.gv_shop);
		waitFor(() -> g.getAdapter() != null);
		assertEquals(1, g.getAdapter().getCount());
		assertEquals("宁夏枸杞", name(g.getAdapter(), 0));
		g.performItemClick(null, 0, 0);
		Intent next = StandIn.next(c, CommoditydetailsActivity.class);
		assertEquals("8", next.getStringExtra("id"));

		// Opened again, the details know it is a favourite: a tap takes it out.
		CommoditydetailsActivity again = Robolectric.buildActivity(CommoditydetailsActivity.class, next).setup().get();
		waitFor(() -> text(again, R.id.tv_name).equals("宁夏枸杞"));
		click(again, R.id.ll_collect);
		waitFor(() -> server.store.find("commodityCollects", "commodityId", "8") == null);
	}

	@Test
	public void addToCartFromTheDetails() {
		CommoditydetailsActivity d = open(CommoditydetailsActivity.class, "id", "3");
		waitFor(() -> text(d, R.id.tv_name).equals("艾灸盒"));
		// The first tap's toast is waited for so the second tap follows its answer. After two
		// taps, the cart row found for product 3 has num 2.
		click(d, R.id.ll_tab5);
		waitForToast("添加成功");
		click(d, R.id.ll_tab5);
		waitFor(() -> server.store.find("carts", "commodityId", "3") != null
				&& server.store.find("carts", "commodityId", "3").get("num").getAsInt() == 2);
	}

	@Test
	public void reviewsScreenListsTheReviewsAndLeadsToBuying() {
		CommodityEvaluateActivity a = open(CommodityEvaluateActivity.class, "id", "1");
		ListView list = a.findViewById(R.id.lv_commodity);
		// The count of four comes from the pull list wrapping the two reviews in a header and a
		// footer, so position 2 is the second review.
		waitFor(() -> text(a, R.id.tv_commentnum).equals("评价(2)") && list.getAdapter() != null
				&& list.getAdapter().getCount() == 4); // two reviews between the pull header and footer
		assertEquals("¥199.00", text(a, R.id.tv_qian));
		assertEquals("做工不错，推荐给患者。", name(list.getAdapter(), 2));

		// Buying from here passes the product id on to the order confirmation screen.
		click(a, R.id.ll_confirm);
		assertEquals("1", StandIn.next(a, ConfirmshoporderActivity.class).getStringExtra("id"));
	}

	@Test
	public void myCollectionSaysSoWhenTheServerDoesNotAnswer() {
		// The server address is read from the system property that HttpGetUtil.SERVER names.
		// Pointing it where nothing answers makes the load fail, so the collection screen shows
		// its no-data toast and never sets a grid adapter.
		System.setProperty(HttpGetUtil.SERVER, "http://127.0.0.1:1"); // nothing answers there
		MycollectionActivity c = open(MycollectionActivity.class);
		waitForToast("亲，没有数据哦");
		assertNull(grid(c, R.id.gv_shop).getAdapter());
	}
}
