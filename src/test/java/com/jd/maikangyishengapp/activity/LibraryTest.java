/*
 * Robolectric tests for the classics library: the catalogue, the user's shelf and its paging,
 * adding and removing books, downloading and opening books, and reopening a PDF at the page last
 * read. One StubServer serves the class. Before each test the login is made, the Intents it
 * started are drained, write access to external storage is granted and bookcases is emptied, so
 * each test seeds its own shelf with shelve. Shelf counts subtract 2 and row adds 1 to step over
 * the pull list's header and footer.
 */
package com.jd.maikangyishengapp.activity;

import static com.jd.maikangyishengapp.StandIn.click;
import static com.jd.maikangyishengapp.StandIn.login;
import static com.jd.maikangyishengapp.StandIn.waitFor;
import static com.jd.maikangyishengapp.StandIn.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bifan.txtreaderlib.ui.HwTxtPlayActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonObject;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.StandIn;

import java.io.File;
import java.nio.file.Files;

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

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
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
		// Each call removes one started Intent, so looping until null leaves the queue empty for
		// the test's own StandIn.next checks.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// the screen that the login opened is not this test's
		}
		// Lets the app write downloaded books under external storage, where the tests look for
		// them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The store is shared by the class, so shelf records left by an earlier test are removed
		// from the front until none remain.
		while (server.store.list("bookcases").size() > 0) {
			server.store.list("bookcases").remove(0);
		}
	}

	private static void shelve(String... bookids) {
		for (String id : bookids) {
			JsonObject e = new JsonObject();
			e.addProperty("userid", "1");
			e.addProperty("bookid", id);
			// Each id becomes a bookcases record for userid "1", added in argument order.
			server.store.list("bookcases").add(e);
		}
	}

	/** The shelf tab opened, once it shows that many books. */
	private static CanonActivity shelf(int rows) {
		CanonActivity a = Robolectric.buildActivity(CanonActivity.class).setup().get();
		click(a, R.id.ll_tab2);
		ListView lv = a.findViewById(R.id.lv_mybook);
		// Subtracts the header and footer, so shelf(10) waits for getCount() == 12.
		waitFor(() -> lv.getCount() - 2 == rows);
		return a;
	}

	private static View row(CanonActivity a, int position) {
		ListView lv = a.findViewById(R.id.lv_mybook);
		// Position + 1 skips the header, so row(a, 0) is the first shelved book.
		return lv.getAdapter().getView(position + 1, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void catalogueListsTheCategoriesAndOpensATappedBook() {
		CanonActivity a = Robolectric.buildActivity(CanonActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_main);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getAdapter().getCount());
		// Row 1 of the catalogue adapter is the 伤寒金匮 category, with its own grid of four books.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("伤寒金匮", text(row, R.id.tv_name));
		GridView books = row.findViewById(R.id.gv_main);
		assertEquals(4, books.getAdapter().getCount());
		assertEquals("温病条辨", text(books.getAdapter().getView(2, null, books), R.id.tv_name));

		// Tapping grid position 2 starts CanonsecondActivity with that book's id and path as
		// extras.
		books.performItemClick(null, 2, 2);
		Intent next = StandIn.next(a, CanonsecondActivity.class);
		assertEquals("203", next.getStringExtra("id"));
		assertEquals("books/wenbing.txt", next.getStringExtra("path"));
	}

	@Test
	public void shelfShowsTenBooksThenTheRestOnMore() {
		shelve("101", "102", "103", "104", "201", "202", "203", "204", "301", "302", "303", "304");
		// Twelve books are shelved, but the first load shows only ten.
		CanonActivity a = shelf(10);
		assertEquals("黄帝内经素问", text(row(a, 0), R.id.tv_title));
		ListView lv = a.findViewById(R.id.lv_mybook);
		// The footer is found by its tag; tapping it loads the remaining two, making twelve rows.
		lv.findViewWithTag("ab_pull_more").performClick();
		waitFor(() -> lv.getCount() - 2 == 12);
		assertEquals("药性赋", text(row(a, 11), R.id.tv_title));
	}

	@Test
	public void removingABookTakesItOffTheShelf() {
		shelve("102", "103");
		CanonActivity a = shelf(2);
		row(a, 0).findViewById(R.id.tv_yc).performClick();
		// Confirms the removal in the dialog that tv_yc opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitForToast("移除成功");
		waitFor(() -> ((ListView) a.findViewById(R.id.lv_mybook)).getCount() - 2 == 1);
		assertEquals("难经", text(row(a, 0), R.id.tv_title));
		// One bookcases record remains for this user.
		assertEquals(1, server.store.filter("bookcases", "userid", "1").size());
	}

	@Test
	public void readingAShelvedPdfDownloadsItAndOpensTheReader() throws Exception {
		shelve("201");
		CanonActivity a = shelf(1);
		File book = new File(Environment.getExternalStorageDirectory(), "mkys/books/shanghan.pdf");
		// The book must not exist yet, so the reader can open only after a download.
		assertFalse(book.exists());
		row(a, 0).findViewById(R.id.tv_yd).performClick();
		Intent next = StandIn.next(a, PdfreadActivity.class);
		assertEquals(book.getPath(), next.getStringExtra("bookpath"));
		// The downloaded file must match the stub's copy byte for byte; that copy is read from
		// stubs/files relative to the test's working directory.
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/books/shanghan.pdf").toPath()),
				Files.readAllBytes(book.toPath()));
	}

	@Test
	public void moreLinkShowsTheFirstBookAndShelvesThatOne() {
		Intent more = new Intent(RuntimeEnvironment.getApplication(), CanonsecondActivity.class)
				.putExtra("fid", "2").putExtra("position", "0").putExtra("name", "伤寒金匮");
		CanonsecondActivity a = Robolectric.buildActivity(CanonsecondActivity.class, more).setup().get();
		waitFor(() -> "伤寒论".equals(text(a.getWindow().getDecorView(), R.id.tv_title)));
		assertEquals("张仲景", text(a.getWindow().getDecorView(), R.id.tv_author));
		// On this screen tv_yc adds the shown book to the shelf, once the dialog is confirmed.
		click(a, R.id.tv_yc);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitForToast("加入书架成功");
		// bookcases was emptied before the test, so the first record for userid "1" is the one
		// just added.
		assertEquals("201", server.store.find("bookcases", "userid", "1").get("bookid").getAsString());
		click(a, R.id.tv_yd);
		// Reading now points at the same external-storage path that the shelf download uses.
		assertTrue(StandIn.next(a, PdfreadActivity.class).getStringExtra("bookpath").endsWith("/mkys/books/shanghan.pdf"));
	}

	@Test
	public void readingATappedTxtBookShowsItsText() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CanonsecondActivity.class)
				.putExtra("fid", "2").putExtra("id", "201").putExtra("path", "books/shanghan.pdf")
				.putExtra("position", "0").putExtra("name", "伤寒金匮");
		CanonsecondActivity a = Robolectric.buildActivity(CanonsecondActivity.class, open).setup().get();
		GridView books = a.findViewById(R.id.gv_main);
		waitFor(() -> books.getAdapter() != null && books.getAdapter().getCount() == 4
				&& "伤寒论".equals(text(a.getWindow().getDecorView(), R.id.tv_title)));
		// Tapping grid item 1 switches the shown book, and the wait below checks its title.
		books.performItemClick(null, 1, 1);
		waitFor(() -> "金匮要略".equals(text(a.getWindow().getDecorView(), R.id.tv_title)));
		click(a, R.id.tv_yd);
		Intent next = StandIn.next(a, HwTxtPlayActivity.class);
		HwTxtPlayActivity reader = Robolectric.buildActivity(HwTxtPlayActivity.class, next).setup().get();
		// The reader's content root holds a scrolling container, whose first child shows the
		// book's text.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
		String shown = ((TextView) scroll.getChildAt(0)).getText().toString();
		assertTrue(shown, shown.contains("上工治未病"));
	}

	@Test
	public void pdfReopensAtTheLastPageRead() throws Exception {
		File book = new File(Environment.getExternalStorageDirectory(), "mkys/books/gangmu.pdf");
		book.getParentFile().mkdirs();
		// The PDF is copied to external storage first, so the reader opens a local file and needs
		// no download.
		Files.copy(new File("stubs/files/books/gangmu.pdf").toPath(), book.toPath());
		Intent open = new Intent(RuntimeEnvironment.getApplication(), PdfreadActivity.class)
				.putExtra("bookpath", book.getPath());
		ActivityController<PdfreadActivity> first = Robolectric.buildActivity(PdfreadActivity.class, open).setup();
		PDFView view = first.get().findViewById(R.id.PDFView);
		// A fresh open starts on page 1 of the two-page book.
		assertEquals("第 1 / 2 页", view.getText().toString());
		// jumpTo takes a zero-based index, so 1 is the second page, shown as 第 2 / 2 页 after
		// reopening.
		view.jumpTo(1);
		// Runs pause, stop and destroy in order before the book is opened again with the same
		// Intent.
		first.pause().stop().destroy();

		PdfreadActivity again = Robolectric.buildActivity(PdfreadActivity.class, open).setup().get();
		view = again.findViewById(R.id.PDFView);
		assertEquals("第 2 / 2 页", view.getText().toString());
	}
}
