/*
 * Part of the backend stand-in (see StubServer): the alliance groups ("groups": name, image and
 * creator; "groupMembers": a doctor, memberType "0", from users, or a member, "1", from members),
 * the doctors and members one may invite (an invited doctor gets a notice naming the group), the
 * chat profile of a chat id (doctors' chat ids are "ry-" and their id, as login hands out; members
 * carry theirs), and the end of a consultation in the chat ("consultationEnds"), refused while the
 * member has a paid booking with the doctor.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GroupRoutes {

	static void register(StubServer s) {
		final Store st = s.store;

		// my groups
		s.route("GET", "/api/groups", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : st.list("groups")) {
				JsonObject g = e.getAsJsonObject();
				if (isIn(st, g, id(u), "0")) {
					out.add(group(st, g, u));
				}
			}
			return StubServer.json("200", "", out);
		});
		s.route("POST", "/api/groups/group", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("401", "请先登录", null);
			}
			JsonObject in = JsonParser.parseString(req.get("groupContent")).getAsJsonObject()
					.getAsJsonObject("groupInformation");
			JsonObject g = new JsonObject();
			g.addProperty("id", st.nextId());
			g.addProperty("name", str(in, "name"));
			g.addProperty("image", str(in, "image"));
			g.addProperty("createUser", id(u));
			st.list("groups").add(g);
			addMember(st, str(g, "id"), id(u), "0");
			return StubServer.json("201", "创建成功", str(g, "id"));
		});
		s.route("DELETE", "/api/groups/group", req -> {
			JsonObject u = st.user(req);
			JsonObject g = st.find("groups", "id", req.get("groupId"));
			if (u == null || g == null) {
				return StubServer.json("400", "群组不存在", null);
			}
			if (!str(g, "createUser").equals(id(u))) {
				return StubServer.json("400", "只有创建者可以删除群组", null);
			}
			deleteGroup(st, g);
			return StubServer.json("201", "删除成功", null);
		});

		// doctors ("0") or members ("1") not yet in the group, by name when one is given
		s.route("GET", "/api/groups/people/{type}/{limit}/{offset}", req -> {
			JsonObject u = st.user(req);
			JsonObject g = st.find("groups", "id", req.get("groupId"));
			if (u == null || g == null) {
				return StubServer.json("400", "群组不存在", null);
			}
			String type = req.var("type");
			JsonArray all = new JsonArray();
			for (JsonElement e : st.list(type.equals("1") ? "members" : "users")) {
				JsonObject p = e.getAsJsonObject();
				if (!isIn(st, g, id(p), type) && str(p, "name").contains(req.get("name"))) {
					JsonObject o = new JsonObject();
					o.addProperty("id", id(p));
					o.addProperty("type", type);
					o.addProperty("ryid", ryid(p, type));
					o.addProperty("name", str(p, "name"));
					o.add("img", p.get("img"));
					o.addProperty("hospitalName", str(p, "hospitalName"));
					o.addProperty("regionName", str(p, "region"));
					all.add(o);
				}
			}
			return StubServer.json("200", "", Store.page(all, intOf(req.var("limit")), intOf(req.var("offset"))));
		});
		s.route("POST", "/api/groups/members", req -> {
			JsonObject u = st.user(req);
			JsonObject g = st.find("groups", "id", req.get("groupId"));
			JsonArray members = JsonParser.parseString(req.get("members")).getAsJsonArray();
			if (u == null || g == null || members.size() == 0) {
				return StubServer.json("400", "请选择想邀请的盟员", null);
			}
			for (JsonElement e : members) {
				JsonObject m = e.getAsJsonObject();
				if (!isIn(st, g, str(m, "id"), str(m, "memberType"))) {
					addMember(st, str(g, "id"), str(m, "id"), str(m, "memberType"));
					if (str(m, "memberType").equals("0")) {
						notice(st, str(m, "id"), str(u, "name") + "邀请您加入" + req.get("groupName"));
					}
				}
			}
			return StubServer.json("201", "邀请成功", null);
		});
		s.route("GET", "/api/groups/groupMembers", req -> {
			JsonObject u = st.user(req);
			JsonObject g = st.find("groups", "id", req.get("groupId"));
			if (u == null || g == null) {
				return StubServer.json("400", "群组不存在", null);
			}
			JsonArray list = new JsonArray();
			for (JsonElement e : st.filter("groupMembers", "groupId", str(g, "id"))) {
				JsonObject gm = e.getAsJsonObject();
				String type = str(gm, "memberType");
				JsonObject p = CommunityRoutes.person(st, type, str(gm, "memberId"));
				JsonObject o = new JsonObject();
				o.addProperty("memberId", str(gm, "memberId"));
				o.addProperty("memberType", type);
				o.addProperty("memberRyid", p == null ? "" : ryid(p, type));
				o.addProperty("name", p == null ? "" : str(p, "name"));
				o.addProperty("image", p == null ? "" : str(p, "img"));
				list.add(o);
			}
			JsonObject me = new JsonObject();
			me.addProperty("id", id(u));
			me.addProperty("ryid", ryid(u, "0"));
			JsonArray mine = new JsonArray();
			mine.add(me);
			JsonObject out = new JsonObject();
			out.add("groupInformation", group(st, g, u));
			out.add("groupMemberList", list);
			out.add("groupMembers", mine);
			return StubServer.json("200", "", out);
		});
		// type "0": the creator removes the members given; "1": I leave (the creator's leaving
		// deletes the group)
		s.route("DELETE", "/api/groups/members", req -> {
			JsonObject u = st.user(req);
			JsonObject g = st.find("groups", "id", req.get("groupId"));
			if (u == null || g == null) {
				return StubServer.json("400", "群组不存在", null);
			}
			boolean creator = str(g, "createUser").equals(id(u));
			if (req.get("type").equals("1")) {
				if (creator) {
					deleteGroup(st, g);
				} else {
					removeMember(st, g, id(u), "0");
				}
				return StubServer.json("201", "退出成功", null);
			}
			if (!creator) {
				return StubServer.json("400", "只有创建者可以移除成员", null);
			}
			for (JsonElement e : JsonParser.parseString(req.get("members")).getAsJsonArray()) {
				JsonObject m = e.getAsJsonObject();
				removeMember(st, g, str(m, "id"), str(m, "memberType"));
			}
			return StubServer.json("201", "移除成功", null);
		});

		// the name and portrait behind a chat id (the app asks port 8086 for it)
		s.route("GET", "/api/groups/user", req -> {
			String ryid = req.get("ryid");
			JsonObject p = st.find("members", "ryid", ryid);
			if (p == null && ryid.startsWith("ry-")) {
				p = st.find("users", "id", ryid.substring(3));
			}
			if (p == null) {
				return StubServer.json("404", "用户不存在", null);
			}
			JsonObject o = new JsonObject();
			o.addProperty("userName", str(p, "name"));
			o.addProperty("userImg", str(p, "img"));
			return StubServer.json("200", "", o);
		});

		// end the consultation with a member, from the chat's plugin
		s.route("PUT", "/api/medicine", req -> {
			JsonObject m = st.find("members", "ryid", req.get("memberryid"));
			String doctorryid = req.get("doctorryid");
			JsonObject d = doctorryid.startsWith("ry-") ? st.find("users", "id", doctorryid.substring(3)) : null;
			if (m == null || d == null) {
				return StubServer.json("404", "没有这个咨询", null);
			}
			for (JsonElement e : st.filter("bookings", "memberId", id(m))) {
				JsonObject b = e.getAsJsonObject();
				int status = b.get("status").getAsInt();
				if (str(b, "doctorId").equals(id(d)) && (status == 1 || status == 2)) {
					return StubServer.json("400", "该客户购买了您的项目", null);
				}
			}
			JsonObject end = new JsonObject();
			end.addProperty("doctorId", id(d));
			end.addProperty("memberId", id(m));
			end.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			st.list("consultationEnds").add(end);
			return StubServer.json("201", "咨询已结束", null);
		});
	}

	private static String str(JsonObject o, String key) {
		return CommunityRoutes.str(o, key);
	}

	private static String id(JsonObject o) {
		return str(o, "id");
	}

	private static int intOf(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A doctor's chat id is "ry-" and the id (as login hands out); a member carries its own. */
	private static String ryid(JsonObject p, String type) {
		return type.equals("1") ? str(p, "ryid") : "ry-" + id(p);
	}

	private static boolean isIn(Store st, JsonObject g, String memberId, String type) {
		for (JsonElement e : st.filter("groupMembers", "groupId", id(g))) {
			JsonObject gm = e.getAsJsonObject();
			if (str(gm, "memberId").equals(memberId) && str(gm, "memberType").equals(type)) {
				return true;
			}
		}
		return false;
	}

	private static void addMember(Store st, String groupId, String memberId, String type) {
		JsonObject gm = new JsonObject();
		gm.addProperty("groupId", groupId);
		gm.addProperty("memberId", memberId);
		gm.addProperty("memberType", type);
		st.list("groupMembers").add(gm);
	}

	/** A system notice (unread) to a doctor, as the notices screen lists it. */
	private static void notice(Store st, String userId, String content) {
		JsonObject n = new JsonObject();
		n.addProperty("id", st.nextId());
		n.addProperty("userid", userId);
		n.addProperty("title", "联盟邀请");
		n.addProperty("content", content);
		n.addProperty("images", "");
		n.addProperty("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		n.addProperty("status", "0");
		st.list("notices").add(n);
	}

	private static void removeMember(Store st, JsonObject g, String memberId, String type) {
		JsonArray l = st.list("groupMembers");
		for (int i = l.size() - 1; i >= 0; i--) {
			JsonObject gm = l.get(i).getAsJsonObject();
			if (str(gm, "groupId").equals(id(g)) && str(gm, "memberId").equals(memberId)
					&& str(gm, "memberType").equals(type)) {
				l.remove(i);
			}
		}
	}

	private static void deleteGroup(Store st, JsonObject g) {
		st.remove("groupMembers", "groupId", id(g));
		st.list("groups").remove(g);
	}

	/** A group as the app reads it: whether I made it, and how many are in it. */
	private static JsonObject group(Store st, JsonObject g, JsonObject u) {
		JsonObject o = g.deepCopy();
		o.addProperty("isCreateUser", str(g, "createUser").equals(id(u)) ? 1 : 0);
		o.addProperty("memberNumber", String.valueOf(st.filter("groupMembers", "groupId", id(g)).size()));
		return o;
	}
}
