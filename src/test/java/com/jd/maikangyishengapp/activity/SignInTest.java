/*
 * Runs registration, login and password reset end to end against one StubServer shared by every
 * test of the class, so accounts and passwords changed by one test stay changed for the others.
 * Verification codes are requested through the screen's code button. The code the server issued is
 * then read back from AccountRoutes.codes and typed in as a user would.
 */
package com.jd.maikangyishengapp.activity;

import static com.jd.maikangyishengapp.StandIn.click;
import static com.jd.maikangyishengapp.StandIn.login;
import static com.jd.maikangyishengapp.StandIn.type;
import static com.jd.maikangyishengapp.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandIn.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Waiting for the send-success toast before returning makes sure the server has recorded a
	 * code for the phone before a test reads AccountRoutes.codes.
	 */
	private static void sendCode(android.app.Activity a, String phone) {
		type(a, R.id.edit_phone, phone);
		click(a, R.id.btn_code);
		waitForToast("发送成功");
	}

	@Test
	public void registerThenLogInWithTheNewAccount() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		sendCode(reg, "13900000002");
		type(reg, R.id.edit_name, "newdoc");
		type(reg, R.id.edit_username, "李医生");
		type(reg, R.id.edit_code, AccountRoutes.codes.get("13900000002"));
		type(reg, R.id.edit_password, "pw1234");
		type(reg, R.id.edit_condirmpassword, "pw1234");
		click(reg, R.id.iv_agree);
		click(reg, R.id.register_btn);
		waitForToast("注册成功");
		// The register screen finishes itself after the success toast. The new account can then
		// log in and reach MainActivity.
		assertTrue(reg.isFinishing());

		StandIn.next(login("newdoc", "pw1234"), MainActivity.class);
		// The token saved in preferences must be the one the server holds for the new user, and
		// the typed password is saved alongside it.
		assertEquals(server.store.find("users", "loginname", "newdoc").get("token").getAsString(),
				MaikangyishengApplication.preferences.getString("token"));
		assertEquals("pw1234", MaikangyishengApplication.preferences.getString("password"));
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() {
		LoginActivity login = login("doctor", "wrong");
		// The toast shows the server's own message, and no screen is started on refusal.
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() {
		ForgetpasswordActivity forget = Robolectric.buildActivity(ForgetpasswordActivity.class).setup().get();
		sendCode(forget, "13800000001");
		type(forget, R.id.edit_verificationcode, AccountRoutes.codes.get("13800000001"));
		type(forget, R.id.edit_newpassword, "newpass");
		type(forget, R.id.edit_confirmpassword, "newpass");
		click(forget, R.id.register_btn);
		waitForToast("修改成功");

		StandIn.next(login("doctor", "newpass"), MainActivity.class);
	}

	@Test
	public void registerChecksForAnEmptyAccount() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(reg, R.id.iv_agree);
		click(reg, R.id.register_btn);
		// The empty-account check runs before any request, so the toast is read at once without
		// waiting.
		assertEquals("请填写登录账号", ShadowToast.getTextOfLatestToast());
	}
}
