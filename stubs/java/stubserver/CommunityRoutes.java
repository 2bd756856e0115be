/*
 * Part of the backend stand-in (see StubServer): the community's posts and their comments, the
 * members I follow, system notices and the doctor's own published notice. Collections: posts,
 * postComments, notices, doctorNotices; authors are looked up in users (doctors, type "0") and
 * members (type "1"); follows are PracticeRoutes' ("follows", which also answers follow/unfollow).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommunityRoutes {

	static void register(StubServer s) {
		final Store st = s.store;

		// type "0": my posts; "1": the others' posts (the community); any other: mine
		s.route("GET", "/api/myPost/list", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			boolean others = req.get("type").equals("1");
			JsonArray all = new JsonArray();
			for (JsonElement e : st.list("posts")) {
				JsonObject p = e.getAsJsonObject();
				if (isMine(p, u) != others) {
					all.add(post(st, p, u));
				}
			}
			return StubServer.json("200", "", Store.page(all, req.getInt("limit", 10), req.getInt("offset", 0)));
		});
		s.route("GET", "/api/myPost/{id}", req -> {
			JsonObject u = st.user(req);
			JsonObject p = st.find("posts", "id", req.var("id"));
			if (u == null || p == null) {
				return StubServer.json("404", "帖子不存在", null);
			}
			JsonObject out = post(st, p, u);
			JsonArray comments = new JsonArray();
			for (JsonElement e : st.filter("postComments", "postid", str(p, "id"))) {
				comments.add(comment(st, e.getAsJsonObject(), null));
			}
			out.add("comments", comments);
			return StubServer.json("200", "", out);
		});
		// comments on my posts
		s.route("GET", "/api/comment/communityComments", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonArray all = new JsonArray();
			for (JsonElement e : st.list("postComments")) {
				JsonObject c = e.getAsJsonObject();
				JsonObject p = st.find("posts", "id", str(c, "postid"));
				if (p != null && isMine(p, u)) {
					all.add(comment(st, c, p));
				}
			}
			return StubServer.json("200", "", Store.page(all, req.getInt("limit", 10), req.getInt("offset", 0)));
		});

		// the members I follow
		s.route("GET", "/api/mine/followMemberlist", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonArray all = new JsonArray();
			for (JsonElement e : st.filter("follows", "userId", str(u, "id"))) {
				JsonObject f = e.getAsJsonObject();
				JsonObject m = st.find("members", "id", str(f, "targetId"));
				if (str(f, "type").equals("1") && m != null) {
					JsonObject o = new JsonObject();
					o.addProperty("memberid", str(m, "id"));
					o.addProperty("membername", str(m, "name"));
					o.add("headimg", m.get("img"));
					o.addProperty("membersex", str(m, "gender"));
					o.addProperty("regionname", str(m, "region"));
					all.add(o);
				}
			}
			return StubServer.json("200", "", Store.page(all, req.getInt("limit", 10), req.getInt("offset", 0)));
		});

		// system notices; status "0" is unread, reading one marks it read
		s.route("GET", "/api/notices/mynotice", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonArray all = st.filter("notices", "userid", str(u, "id"));
			return StubServer.json("200", "", Store.page(all, req.getInt("limit", 10), req.getInt("offset", 0)));
		});
		// how many are unread (the home tab's badge); before {id}, which would take "unread"
		s.route("GET", "/api/notices/unread", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			int unread = 0;
			for (JsonElement e : st.filter("notices", "userid", str(u, "id"))) {
				unread += str(e.getAsJsonObject(), "status").equals("0") ? 1 : 0;
			}
			return StubServer.json("200", "", String.valueOf(unread));
		});
		s.route("GET", "/api/notices/{id}", req -> {
			JsonObject u = st.user(req);
			JsonObject n = st.find("notices", "id", req.var("id"));
			if (u == null || n == null || !str(n, "userid").equals(str(u, "id"))) {
				return StubServer.json("404", "通知不存在", null);
			}
			n.addProperty("status", "1");
			return StubServer.json("200", "", n);
		});

		// the doctor's published notice: one per doctor, a new one replaces the old
		s.route("GET", "/api/mySet/Notice", req -> {
			JsonObject u = st.user(req);
			JsonObject n = u == null ? null : st.find("doctorNotices", "userid", str(u, "id"));
			if (n == null) {
				return StubServer.json("404", "暂无公告", null);
			}
			return StubServer.json("200", "", n);
		});
		s.route("POST", "/api/mySet/save", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonObject in = JsonParser.parseString(req.get("doctorNoticeJson")).getAsJsonObject();
			st.remove("doctorNotices", "userid", str(u, "id"));
			JsonObject n = new JsonObject();
			n.addProperty("id", in.has("id") ? str(in, "id") : st.nextId());
			n.addProperty("userid", str(u, "id"));
			n.addProperty("total", str(in, "total"));
			n.addProperty("content", str(in, "content"));
			n.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			st.list("doctorNotices").add(n);
			return StubServer.json("201", "发布成功", null);
		});
		s.route("DELETE", "/api/mySet/notice", req -> {
			JsonObject u = st.user(req);
			JsonObject n = st.find("doctorNotices", "id", req.get("id"));
			if (u == null || n == null || !str(n, "userid").equals(str(u, "id"))) {
				return StubServer.json("400", "公告不存在", null);
			}
			st.list("doctorNotices").remove(n);
			return StubServer.json("204", "删除成功", null);
		});
	}

	static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	/** A doctor (type "0") from users, a member (type "1") from members. */
	static JsonObject person(Store st, String type, String id) {
		return st.find(type.equals("1") ? "members" : "users", "id", id);
	}

	private static boolean isMine(JsonObject post, JsonObject user) {
		return str(post, "author_type").equals("0") && str(post, "authorid").equals(str(user, "id"));
	}

	/** A post as the app reads it: with its author, comment count and whether I follow the author. */
	private static JsonObject post(Store st, JsonObject p, JsonObject user) {
		JsonObject out = p.deepCopy();
		JsonObject a = person(st, str(p, "author_type"), str(p, "authorid"));
		if (a != null) {
			out.addProperty("authorname", str(a, "name"));
			out.add("authorimg", a.get("img"));
		}
		out.addProperty("commentnum", String.valueOf(st.filter("postComments", "postid", str(p, "id")).size()));
		boolean followed = false;
		for (JsonElement e : st.filter("follows", "userId", str(user, "id"))) {
			JsonObject f = e.getAsJsonObject();
			followed |= str(f, "targetId").equals(str(p, "authorid")) && str(f, "type").equals(str(p, "author_type"));
		}
		out.addProperty("bFollow", followed);
		return out;
	}

	/** A comment with its author, and the title of its post when one is given. */
	private static JsonObject comment(Store st, JsonObject c, JsonObject post) {
		JsonObject out = new JsonObject();
		out.addProperty("id", str(c, "id"));
		out.addProperty("content", str(c, "content"));
		out.addProperty("createdate", str(c, "createdate"));
		JsonObject a = person(st, str(c, "author_type"), str(c, "authorid"));
		if (a != null) {
			out.addProperty("authorname", str(a, "name"));
			out.add("authorimg", a.get("img"));
		}
		if (post != null) {
			out.addProperty("title", str(post, "title"));
		}
		return out;
	}
}
