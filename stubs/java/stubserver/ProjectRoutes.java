/*
 * Part of the backend stand-in (see StubServer): the doctor's project. The project
 * categories (probooks), the doctor's one project with its extra items (projectSlaves) created,
 * read, edited and deleted, and the photo upload that the project screens use (the file is kept
 * and served under /show/).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Registers the project routes on the StubServer, all kept in the shared Store's JSON collections
 * "projects", "projectSlaves" and "probooks". Each route looks up the requesting user first and
 * answers "400" when there is none. save copies only the MASTER and SLAVE keys, as strings, into
 * the stored records. It refuses a second project on create, and it refuses an item that belongs
 * to another project. reply hands back a deep copy of the project, with the category name found
 * through the nested probooks tree and with the item ids and names each joined by commas.
 */
public class ProjectRoutes {

	/** The fields of a project and of an extra item that the edit screens send. */
	private static final String[] MASTER = {"name", "price", "pricemax", "oldPrice", "advancePrice", "introduce",
			"images", "coverimg", "pro_service", "probook_id"};
	private static final String[] SLAVE = {"name", "price", "pricemax", "oldPrice", "introduce", "images", "coverimg"};

	static void register(StubServer s) {
		final Store st = s.store;
		s.route("GET", "/api/projects", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请重新登录", null);
			}
			JsonObject p = st.find("projects", "doctor_id", u.get("id").getAsString());
			return p == null ? StubServer.json("200", "暂无项目", null) : StubServer.json("200", "", reply(st, u, p));
		});
		s.route("POST", "/api/projects/projectContent", req -> save(st, req, true));
		s.route("PUT", "/api/projects/projectContent", req -> save(st, req, false));
		s.route("GET", "/api/projects/projectSlave/{id}", req -> {
			JsonObject slave = mySlave(st, req);
			return slave == null ? StubServer.json("400", "附加项目不存在", null) : StubServer.json("200", "", slave);
		});
		s.route("DELETE", "/api/projects/projectSlave/{id}", req -> {
			if (mySlave(st, req) == null) {
				return StubServer.json("400", "附加项目不存在", null);
			}
			st.remove("projectSlaves", "id", req.var("id"));
			return StubServer.json("204", "删除成功", null);
		});
	}

	/** Creates (POST) or edits (PUT) the project and its extra items from projectContent. */
	private static String save(Store st, StubServer.Request req, boolean create) {
		JsonObject u = st.user(req);
		if (u == null) {
			return StubServer.json("400", "请重新登录", null);
		}
		String uid = u.get("id").getAsString();
		JsonObject content = JsonParser.parseString(req.get("projectContent")).getAsJsonObject();
		JsonObject project = st.find("projects", "doctor_id", uid);
		if (content.has("projectMaster")) {
			JsonObject master = content.getAsJsonObject("projectMaster");
			if (create) {
				if (project != null) {
					return StubServer.json("400", "您已有项目，请编辑该项目", null);
				}
				project = new JsonObject();
				project.addProperty("id", st.nextId());
				project.addProperty("doctor_id", uid);
				project.addProperty("subscribe", "0");
				project.addProperty("isAllowable", "0");
				st.list("projects").add(project);
			} else if (project == null || !project.get("id").getAsString().equals(str(master, "id"))) {
				return StubServer.json("400", "项目不存在", null);
			}
			copy(master, project, MASTER);
		}
		if (project == null) {
			return StubServer.json("400", "项目不存在", null);
		}
		if (content.has("projectSalves")) {
			for (JsonElement e : content.getAsJsonArray("projectSalves")) {
				JsonObject item = e.getAsJsonObject();
				JsonObject slave = st.find("projectSlaves", "id", str(item, "id"));
				if (slave == null) {
					slave = new JsonObject();
					slave.addProperty("id", st.nextId());
					slave.addProperty("project_id", project.get("id").getAsString());
					st.list("projectSlaves").add(slave);
				} else if (!slave.get("project_id").getAsString().equals(project.get("id").getAsString())) {
					return StubServer.json("400", "附加项目不存在", null);
				}
				copy(item, slave, SLAVE);
			}
		}
		return StubServer.json("201", create ? "提交成功" : "修改成功", null);
	}

	/** The project as the summary and the edit screen read it. */
	private static JsonObject reply(Store st, JsonObject user, JsonObject p) {
		JsonObject r = p.deepCopy();
		r.addProperty("probook_name", categoryName(st.list("probooks"), str(p, "probook_id")));
		r.addProperty("hospital_name", str(user, "hospitalName"));
		r.addProperty("hospital_address", str(user, "hospital_address"));
		JsonArray slaves = st.filter("projectSlaves", "project_id", p.get("id").getAsString());
		if (slaves.size() > 0) {
			StringBuilder ids = new StringBuilder();
			StringBuilder names = new StringBuilder();
			for (JsonElement e : slaves) {
				ids.append(ids.length() > 0 ? "," : "").append(str(e.getAsJsonObject(), "id"));
				names.append(names.length() > 0 ? "," : "").append(str(e.getAsJsonObject(), "name"));
			}
			r.addProperty("slave_ids", ids.toString());
			r.addProperty("slave_names", names.toString());
		}
		return r;
	}

	/** The extra item of the path's id, if it belongs to the requesting doctor's project. */
	private static JsonObject mySlave(Store st, StubServer.Request req) {
		JsonObject u = st.user(req);
		JsonObject slave = st.find("projectSlaves", "id", req.var("id"));
		if (u == null || slave == null) {
			return null;
		}
		JsonObject p = st.find("projects", "id", slave.get("project_id").getAsString());
		return p != null && p.get("doctor_id").getAsString().equals(u.get("id").getAsString()) ? slave : null;
	}

	private static String categoryName(JsonArray tree, String id) {
		for (JsonElement e : tree) {
			JsonObject c = e.getAsJsonObject();
			if (id.equals(str(c, "id"))) {
				return str(c, "name");
			}
			if (c.has("childProBooks")) {
				String n = categoryName(c.getAsJsonArray("childProBooks"), id);
				if (!n.isEmpty()) {
					return n;
				}
			}
		}
		return "";
	}

	private static void copy(JsonObject from, JsonObject to, String[] keys) {
		for (String k : keys) {
			if (from.has(k)) {
				to.addProperty(k, str(from, k));
			}
		}
	}

	static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}
