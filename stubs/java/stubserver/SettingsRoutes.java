/*
 * Part of the backend stand-in (see StubServer): the settings and profile screens. Support phone,
 * app version (the update file itself is served from stubs/files under /show/), agreement,
 * profile read and save, image upload, expertise and region trees, password change, delivery
 * address, consultation hours, clinics (save and delete) and feedback.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Registers the settings and profile routes on the StubServer. Fixed answers come from the Store
 * root's "settings" object and from the stored lists, and the rest from per-user records keyed by
 * doctor_id. Each route that needs a login answers "400" without one. Saves parse a JSON string
 * parameter and copy its keys into the stored record. mine keeps one record per doctor and creates
 * it on first use. The schedule save first clears all keys except id and doctor_id, so the stored
 * slots match what was sent. A clinic save makes a new record when the sent id is missing or
 * belongs to another doctor. regionName searches two levels of the regions tree and gives null for
 * an unknown id.
 */
public class SettingsRoutes {

	/** The profile keys that the profile screen reads and saves. */
	private static final String[] PROFILE = {"name", "age", "sex", "img", "isAuthentication", "goodatids",
			"goodAtnames", "goodatDetails"};

	static void register(StubServer s) {
		final Store st = s.store;
		final JsonObject settings = st.root.getAsJsonObject("settings");

		s.route("GET", "/api/contact", req -> StubServer.json("200", "", settings.get("contact")));
		s.route("GET", "/api/units/getVersion", req -> StubServer.json("200", "", settings.get("version")));
		s.route("GET", "/api/mySet/agreement", req -> StubServer.json("200", "", settings.get("agreement")));
		s.route("GET", "/api/units/probooks", req -> StubServer.json("200", "", st.list("probooks")));
		s.route("GET", "/api/units/regions", req -> StubServer.json("200", "", st.list("regions")));

		s.route("GET", "/api/mySet/data", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请先登录", null);
			}
			JsonObject data = new JsonObject();
			for (String k : PROFILE) {
				data.addProperty(k, u.has(k) && !u.get(k).isJsonNull() ? u.get(k).getAsString() : "");
			}
			// read by MyinformationActivity: the region, whom I follow, who follows me
			data.addProperty("region_name", u.has("region_name") ? u.get("region_name").getAsString() : "");
			data.addProperty("followCount", String.valueOf(st.filter("follows", "userId", u.get("id").getAsString()).size()));
			int fans = 0;
			for (com.google.gson.JsonElement f : st.filter("follows", "targetId", u.get("id").getAsString())) {
				fans += f.getAsJsonObject().get("type").getAsString().equals("0") ? 1 : 0;
			}
			data.addProperty("fansCount", String.valueOf(fans));
			return StubServer.json("200", "", data);
		});
		s.route("POST", "/api/mySet/data", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请先登录", null);
			}
			JsonObject content = JsonParser.parseString(req.get("doctorContent")).getAsJsonObject();
			for (String k : PROFILE) {
				if (content.has(k) && !content.get(k).isJsonNull()) {
					u.add(k, content.get(k));
				}
			}
			return StubServer.json("201", "保存成功", null);
		});
		s.route("POST", "/api/units/card/img", req -> {
			if (st.user(req) == null) {
				return StubServer.json("400", "请先登录", null);
			}
			if (req.upload == null) {
				return StubServer.json("400", "请选择图片", null);
			}
			return StubServer.json("201", "上传成功", req.upload);
		});

		s.route("POST", "/api/register/update", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请先登录", null);
			}
			if (!u.get("password").getAsString().equals(req.get("oldPassWord"))) {
				return StubServer.json("400", "旧密码错误", null);
			}
			if (!req.get("firstPassWord").equals(req.get("secondPassword"))) {
				return StubServer.json("400", "两次密码不一致", null);
			}
			u.addProperty("password", req.get("firstPassWord"));
			return StubServer.json("201", "修改成功", null);
		});

		s.route("GET", "/api/mySet/cargoAddress", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请先登录", null);
			}
			JsonObject a = st.find("cargoAddresses", "doctor_id", u.get("id").getAsString());
			if (a == null) {
				return StubServer.json("200", "暂无收货地址", null);
			}
			JsonObject out = a.deepCopy();
			out.addProperty("region_name", regionName(st, a.get("region_id").getAsString()));
			return StubServer.json("200", "", out);
		});
		s.route("POST", "/api/mySet/cargoAddress", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请先登录", null);
			}
			JsonObject sent = JsonParser.parseString(req.get("cargoAddress")).getAsJsonObject();
			if (regionName(st, sent.get("region_id").getAsString()) == null) {
				return StubServer.json("400", "地区不存在", null);
			}
			JsonObject a = mine(st, "cargoAddresses", u);
			for (String k : new String[] {"username", "phone", "address", "region_id"}) {
				a.add(k, sent.get(k));
			}
			return StubServer.json("201", "保存成功", null);
		});

		s.route("GET", "/api/mySet/schedule", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请先登录", null);
			}
			return StubServer.json("200", "", st.find("schedules", "doctor_id", u.get("id").getAsString()));
		});
		s.route("POST", "/api/mySet/schedule", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请先登录", null);
			}
			JsonObject sent = JsonParser.parseString(req.get("doctorSchedule")).getAsJsonObject();
			JsonObject sch = mine(st, "schedules", u);
			// The screen sends only the filled slots: the saved schedule is exactly what it sent.
			for (String k : sch.keySet().toArray(new String[0])) {
				if (!k.equals("id") && !k.equals("doctor_id")) {
					sch.remove(k);
				}
			}
			for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
				if (!e.getKey().equals("id") && !e.getKey().equals("doctor_id")) {
					sch.add(e.getKey(), e.getValue());
				}
			}
			return StubServer.json("201", "保存成功", null);
		});

		s.route("GET", "/api/mySet/hospitalOut", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请先登录", null);
			}
			return StubServer.json("200", "", st.filter("hospitalOuts", "doctor_id", u.get("id").getAsString()));
		});
		s.route("POST", "/api/mySet/hospitalOut", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请先登录", null);
			}
			String doctor = u.get("id").getAsString();
			for (String param : new String[] {"hospitalOut1", "hospitalOut2"}) {
				if (req.get(param).isEmpty()) {
					continue;
				}
				JsonObject sent = JsonParser.parseString(req.get(param)).getAsJsonObject();
				JsonObject h = sent.has("id") ? st.find("hospitalOuts", "id", sent.get("id").getAsString()) : null;
				if (h == null || !h.get("doctor_id").getAsString().equals(doctor)) {
					h = new JsonObject();
					h.addProperty("id", st.nextId());
					h.addProperty("doctor_id", doctor);
					st.list("hospitalOuts").add(h);
				}
				for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
					if (!e.getKey().equals("id")) {
						h.add(e.getKey(), e.getValue());
					}
				}
			}
			return StubServer.json("201", "保存成功", null);
		});
		s.route("DELETE", "/api/mySet/hospitalOut", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请先登录", null);
			}
			JsonObject h = st.find("hospitalOuts", "id", req.get("id"));
			if (h == null || !h.get("doctor_id").getAsString().equals(u.get("id").getAsString())) {
				return StubServer.json("400", "门诊信息不存在", null);
			}
			st.remove("hospitalOuts", "id", req.get("id"));
			return StubServer.json("204", "删除成功", null);
		});

		s.route("POST", "/api/mySet/opinion", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请先登录", null);
			}
			JsonObject sent = JsonParser.parseString(req.get("myOption")).getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("id", st.nextId());
			o.addProperty("doctor_id", u.get("id").getAsString());
			o.add("contact", sent.get("contact"));
			o.add("content", sent.get("content"));
			st.list("opinions").add(o);
			return StubServer.json("201", "提交成功", null);
		});
	}

	/** The user's one record in that collection, made if there is none yet. */
	private static JsonObject mine(Store st, String name, JsonObject user) {
		String doctor = user.get("id").getAsString();
		JsonObject o = st.find(name, "doctor_id", doctor);
		if (o == null) {
			o = new JsonObject();
			o.addProperty("id", st.nextId());
			o.addProperty("doctor_id", doctor);
			st.list(name).add(o);
		}
		return o;
	}

	/** The name of a region or sub-region by id, or null. */
	private static String regionName(Store st, String id) {
		for (JsonElement e : st.list("regions")) {
			JsonObject r = e.getAsJsonObject();
			if (r.get("id").getAsString().equals(id)) {
				return r.get("name").getAsString();
			}
			for (JsonElement c : r.getAsJsonArray("childRegions")) {
				if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
					return c.getAsJsonObject().get("name").getAsString();
				}
			}
		}
		return null;
	}
}
