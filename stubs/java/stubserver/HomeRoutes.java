/*
 * Part of the backend stand-in (see StubServer): the home tabs' summary (the doctor, the counts of
 * what the store holds for the doctor, the first videos), the count of the doctor's unread
 * notices (status "0") and the shop tab's product list.
 */
package stubserver;

import com.google.gson.JsonObject;

public class HomeRoutes {

	static void register(StubServer s) {
		final Store st = s.store;
		s.route("GET", "/api/index", req -> {
			JsonObject u = st.user(req);
			if (u == null) {
				return StubServer.json("400", "请重新登录", null);
			}
			JsonObject data = new JsonObject();
			data.add("doctorId", u.get("id"));
			data.add("doctorName", u.get("name"));
			data.add("doctorImg", u.get("img"));
			data.addProperty("doctorReserve", PracticeRoutes.bookings(st, u, b -> PracticeRoutes.status(b) == 1).length);
			data.addProperty("doctorCase", PracticeRoutes.bookings(st, u, PracticeRoutes::isCase).length);
			data.addProperty("doctorFollow", st.filter("follows", "userId", u.get("id").getAsString()).size());
			data.add("videoList", Store.page(st.list("videos"), req.getInt("limit", 10), req.getInt("offset", 0)));
			return StubServer.json("200", "", data);
		});
		s.route("GET", "/api/commodity/index", req -> {
			JsonObject data = new JsonObject();
			data.add("lists", Store.page(st.list("commodities"), req.getInt("limit", 10), req.getInt("offset", 0)));
			return StubServer.json("200", "", data);
		});
	}
}
