/*
 * Part of the backend stand-in (see StubServer): the doctor's home-visit consultation orders,
 * home-service orders (two states) and their count, rehab plans (a patient's record that the
 * doctor fills in with a plan; a submitted plan is what the read-only screen then shows) and the
 * members' intake forms, whose photos are served under /show/ from stubs/files.
 * Collections: consultations, homeServiceOrders, rehabPlans, inquiries (each row carries the
 * doctorId of the doctor it belongs to).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class VisitRoutes {

	static void register(StubServer s) {
		final Store st = s.store;
		// 上门咨询订单: the doctor's paid consultation orders, a page at a time
		s.route("GET", "/api/medicine/list", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请先登录", null);
			}
			JsonArray all = st.filter("consultations", "doctorId", u.get("id").getAsString());
			return StubServer.json("200", "成功", Store.page(all, req.getInt("limit", 10), req.getInt("offset", 0)));
		});
		// 上门服务订单 in one state ("1" or "2"), a page at a time
		s.route("GET", "/api/rangeInfoProgrammeOrder", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请先登录", null);
			}
			JsonArray all = new JsonArray();
			for (JsonElement e : st.filter("homeServiceOrders", "doctorId", u.get("id").getAsString())) {
				if (e.getAsJsonObject().get("state").getAsString().equals(req.get("state"))) {
					all.add(e);
				}
			}
			return StubServer.json("200", "成功", Store.page(all, req.getInt("limit", 10), req.getInt("offset", 0)));
		});
		// one rehab plan by its id (rid): the patient's record, and the plan once submitted
		s.route("GET", "/api/rangeInfoProgramme/RIP", req -> {
			JsonObject plan = plan(st, req, req.get("rid"));
			if (plan == null) {
				return StubServer.json("400", "没有该理疗方案", null);
			}
			return StubServer.json("200", "成功", plan);
		});
		// submit the plan for the doctor's patient (memberId) whose plan is not yet written
		s.route("POST", "/api/rangeInfoProgramme/RIP", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请先登录", null);
			}
			JsonObject plan = null;
			for (JsonElement e : st.filter("rehabPlans", "memberId", req.get("memberId"))) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("doctorId").getAsString().equals(u.get("id").getAsString()) && !o.has("cycle")) {
					plan = o;
				}
			}
			if (plan == null) {
				return StubServer.json("400", "没有待填写的理疗方案", null);
			}
			for (String k : new String[] {"bodystatus", "cycle", "day", "start_time", "end_time", "effect",
					"cure_price", "out_price", "bespoke_price", "total_price", "dphone"}) {
				plan.addProperty(k, req.get(k));
			}
			return StubServer.json("201", "提交成功", null);
		});
		// one intake form sent to this doctor, by its id (the form message's order id)
		s.route("GET", "/api/medicine/inquiryInfo", req -> {
			JsonObject u = st.user(req);
			JsonObject form = st.find("inquiries", "id", req.get("id"));
			if (u == null || form == null || !form.get("doctorId").getAsString().equals(u.get("id").getAsString())) {
				return StubServer.json("400", "没有该问诊单", null);
			}
			return StubServer.json("200", "成功", form);
		});
		// the member's newest intake form sent to this doctor
		s.route("GET", "/api/medicine/inquiryInfo/{member_ryid}", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请先登录", null);
			}
			JsonObject newest = null;
			for (JsonElement e : st.filter("inquiries", "member_ryid", req.var("member_ryid"))) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("doctorId").getAsString().equals(u.get("id").getAsString()) && (newest == null
						|| o.get("create_time").getAsString().compareTo(newest.get("create_time").getAsString()) > 0)) {
					newest = o;
				}
			}
			if (newest == null) {
				return StubServer.json("400", "该会员还没有填写问诊单", null);
			}
			return StubServer.json("200", "成功", newest);
		});
	}

	/** The logged-in doctor's plan of that id, or null. */
	private static JsonObject plan(Store st, StubServer.Request req, String id) {
		JsonObject u = st.user(req);
		JsonObject p = st.find("rehabPlans", "id", id);
		return u == null || p == null || !p.get("doctorId").getAsString().equals(u.get("id").getAsString()) ? null : p;
	}

	/** Home-service orders of the doctor waiting for the visit (state "1"): the rsB badge. */
	static int waitingVisits(Store st, JsonObject u) {
		int rsB = 0;
		for (JsonElement e : st.filter("homeServiceOrders", "doctorId", u.get("id").getAsString())) {
			if (e.getAsJsonObject().get("state").getAsString().equals("1")) {
				rsB++;
			}
		}
		return rsB;
	}
}
