/*
 * Part of the backend stand-in (see StubServer): registration, SMS codes, login, password reset
 * and the registration agreement.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountRoutes {

	/** The last code sent to each phone number. */
	public static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	static void register(StubServer s) {
		final Store st = s.store;
		s.route("POST", "/api/register/code", req -> {
			String phone = req.get("phone");
			if (!phone.matches("1\\d{10}")) {
				return StubServer.json("400", "手机号不正确", null);
			}
			codes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
			return StubServer.json("201", "发送成功", null);
		});
		s.route("POST", "/api/register", req -> {
			String phone = req.get("phoneNumber");
			if (!checkCode(phone, req.get("erification"))) {
				return StubServer.json("400", "验证码错误", null);
			}
			if (!req.get("firstPassword").equals(req.get("secondPassword"))) {
				return StubServer.json("400", "两次密码不一致", null);
			}
			if (st.find("users", "loginname", req.get("username")) != null
					|| st.find("users", "phone", phone) != null) {
				return StubServer.json("400", "账号已存在", null);
			}
			JsonObject u = new JsonObject();
			u.addProperty("id", st.nextId());
			u.addProperty("loginname", req.get("username"));
			u.addProperty("name", req.get("name"));
			u.addProperty("phone", phone);
			u.addProperty("password", req.get("firstPassword"));
			u.addProperty("invitation", req.get("invitation"));
			st.list("users").add(u);
			codes.remove(phone);
			return StubServer.json("201", "注册成功", null);
		});
		s.route("POST", "/api/login", req -> {
			JsonObject u = st.find("users", "loginname", req.get("loginname"));
			if (u == null || !u.get("password").getAsString().equals(req.get("password"))) {
				return StubServer.json("400", "账号或密码错误", null);
			}
			u.addProperty("token", UUID.randomUUID().toString());
			u.addProperty("rytoken", "ry-" + u.get("id").getAsString());
			JsonObject data = new JsonObject();
			data.add("token", u.get("token"));
			data.add("rytoken", u.get("rytoken"));
			return StubServer.json("200", "登录成功", data);
		});
		s.route("POST", "/api/register/reset", req -> {
			String phone = req.get("phoneNumber");
			JsonObject u = st.find("users", "phone", phone);
			if (u == null) {
				return StubServer.json("400", "该手机号未注册", null);
			}
			if (!checkCode(phone, req.get("erification"))) {
				return StubServer.json("400", "验证码错误", null);
			}
			if (!req.get("firstPassword").equals(req.get("secondPassword"))) {
				return StubServer.json("400", "两次密码不一致", null);
			}
			u.addProperty("password", req.get("firstPassword"));
			codes.remove(phone);
			return StubServer.json("201", "修改成功", null);
		});
		s.route("GET", "/api/register/agreement", req ->
				StubServer.json("200", "", st.root.getAsJsonObject("texts").getAsJsonObject("registration")));
	}

	private static boolean checkCode(String phone, String code) {
		return !code.isEmpty() && code.equals(codes.get(phone));
	}
}
