/*
 * Part of the backend stand-in (see StubServer): the classics library. The catalogue by category
 * (bookTypes and books), a book's details, and each user's bookshelf (bookcases: userid, bookid),
 * which keeps what is added and loses what is removed. The book files and covers are served under
 * /show/ from stubs/files/books/.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LibraryRoutes {

	private static final String[] LIST_KEYS = {"id", "bookname", "path"};
	private static final String[] DETAIL_KEYS = {"id", "bookname", "author", "bookdescribe", "summary", "picture", "path"};

	static void register(StubServer s) {
		final Store st = s.store;
		s.route("GET", "/api/books", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : st.list("bookTypes")) {
				JsonObject type = e.getAsJsonObject().deepCopy();
				type.add("books", books(st, type.get("id").getAsString()));
				out.add(type);
			}
			return StubServer.json("200", "", out);
		});
		s.route("GET", "/api/books/bookcase", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonArray shelf = new JsonArray();
			for (JsonElement e : st.filter("bookcases", "userid", u.get("id").getAsString())) {
				JsonObject book = st.find("books", "id", e.getAsJsonObject().get("bookid").getAsString());
				if (book != null) {
					shelf.add(pick(book, DETAIL_KEYS));
				}
			}
			return StubServer.json("200", "", Store.page(shelf, req.getInt("limit", 0), req.getInt("offset", 0)));
		});
		s.route("GET", "/api/books/book/{bookid}", req -> {
			JsonObject book = st.find("books", "id", req.var("bookid"));
			if (book == null) {
				return StubServer.json("404", "没有这本书", null);
			}
			return StubServer.json("200", "", pick(book, DETAIL_KEYS));
		});
		s.route("GET", "/api/books/{typeid}", req ->
				StubServer.json("200", "", books(st, req.var("typeid"))));
		s.route("POST", "/api/books/bookcase/{bookid}", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			String bookid = req.var("bookid");
			if (st.find("books", "id", bookid) == null) {
				return StubServer.json("404", "没有这本书", null);
			}
			String userid = u.get("id").getAsString();
			for (JsonElement e : st.filter("bookcases", "userid", userid)) {
				if (e.getAsJsonObject().get("bookid").getAsString().equals(bookid)) {
					return StubServer.json("400", "该书已在书架中", null);
				}
			}
			JsonObject entry = new JsonObject();
			entry.addProperty("userid", userid);
			entry.addProperty("bookid", bookid);
			st.list("bookcases").add(entry);
			return StubServer.json("201", "加入书架成功", null);
		});
		s.route("DELETE", "/api/books/bookcase/{bookid}", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonArray l = st.list("bookcases");
			for (int i = l.size() - 1; i >= 0; i--) {
				JsonObject e = l.get(i).getAsJsonObject();
				if (e.get("userid").getAsString().equals(u.get("id").getAsString())
						&& e.get("bookid").getAsString().equals(req.var("bookid"))) {
					l.remove(i);
					return StubServer.json("204", "移除成功", null);
				}
			}
			return StubServer.json("404", "书架中没有这本书", null);
		});
	}

	/** The books of a category, as the catalogue lists them. */
	private static JsonArray books(Store st, String typeid) {
		JsonArray out = new JsonArray();
		for (JsonElement e : st.filter("books", "typeid", typeid)) {
			out.add(pick(e.getAsJsonObject(), LIST_KEYS));
		}
		return out;
	}

	private static JsonObject pick(JsonObject o, String[] keys) {
		JsonObject out = new JsonObject();
		for (String k : keys) {
			if (o.has(k)) {
				out.add(k, o.get(k));
			}
		}
		return out;
	}
}
