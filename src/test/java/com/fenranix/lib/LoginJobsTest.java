/*
 * Drives each way through the login panel, from the engine's login command through the pages to
 * the notifications and the Lua login event. The ways are guest, account, registration, Facebook
 * and binding a guest. Before each test, a listener on each of five notifications records that
 * notification's name in heard, and the SDK is initialised. loggedIn is the shared end check:
 * exactly the expected notification, an empty page stack and one Lua login event, from which it
 * returns the user id. Accounts are registered and sessions read directly through app.server.sdk
 * rather than through pages.
 */
package com.fenranix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.fenranix.lib.provision.AccountStore;
import com.fenranix.wings.AppHarness;
import com.fenranix.wings.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The login panel's jobs, from the engine's login command through the real pages to the plug-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	private AppHarness app;
	/**
	 * Filled by the listeners registered in start and emptied by loggedIn, so each check sees only
	 * the notifications from its own step.
	 */
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		app = new AppHarness(MainActivity.class);
		for (final String n : new String[] {"afterLoginGuest", "afterLoginAccount", "afterRegister", "afterLoginFacebook", "afterAccountBind"}) {
			BaseMethod.listenNotification(n, new ApiCallBack() {
				@Override
				public void run() {
					heard.add(n);
				}
			});
		}
		app.send("super::cmd|init");
		app.drainLua();
	}

	@After
	public void stop() {
		app.close();
	}

	/** Checks the step ended in this notification with the SDK pages closed; gives the user id of the Lua login event. */
	private String loggedIn(String notification) {
		assertEquals(Arrays.asList(notification), heard);
		heard.clear();
		assertEquals(0, BaseMethod.getStackSize());
		List<String> lua = app.drainLua();
		assertEquals(lua.toString(), 1, lua.size());
		// Takes the first run of digits after user_id; for example, user_id='10001' gives 10001,
		// because \D+ skips "='". If find fails, the event was not a login, and the message shows
		// the string.
		Matcher m = Pattern.compile("^return\\{event='login'.*user_id\\D+(\\d+)").matcher(lua.get(0));
		assertTrue(lua.get(0), m.find());
		return m.group(1);
	}



	private String accountOfSession() {
		// The account name the server keeps for the session that AccountStore holds as current.
		return app.server.sdk.findSession(AccountStore.getCurrent()).get("account");
	}

	private void assertAlert(String message) {
		List<String> d = app.newDialogs();
		// Matches the "title / message" text that newDialogs builds, with the error title fixed.
		assertTrue(d.toString(), d.toString().contains("錯誤 / " + message));
	}

	@Test
	public void guestLoginFindsTheSameGuestAgain() {
		app.send("super::cmd|login");
		app.tap("visitors_loginbtn");
		String first = loggedIn("afterLoginGuest");
		app.send("super::cmd|login");
		app.tap("visitors_loginbtn");
		assertEquals(first, loggedIn("afterLoginGuest"));
	}

	@Test
	public void accountLoginShowsWrongPasswordThenLogsIn() {
		String reply = app.server.sdk.handle("api_sdkuser_regbind_register", Map.of("account", "amy01", "password", "secret1"));
		app.send("super::cmd|login");
		app.tap("ican_loginbtn");
		app.fill("amy01", "wrong1");
		// Marks earlier dialogs as seen so assertAlert sees only the one the wrong password
		// brings.
		app.newDialogs();
		app.tap("login_btn");
		assertAlert("帳號或密碼錯誤");
		assertTrue(heard.isEmpty());
		// Only the password field is retyped; the account name typed into field 0 by fill stays.
		app.type(1, "secret1");
		app.tap("login_btn");
		assertTrue(reply, reply.contains("\"user_id\":\"" + loggedIn("afterLoginAccount") + "\""));
	}

	@Test
	public void registerRefusesBadFormsThenLogsIn() {
		app.send("super::cmd|login");
		app.tap("register_btn");
		app.fill("carl01", "secret3", "secret4");
		// Tick 0 is toggled three times in this test; the second toggle clears it, which is why
		// the following tap gets the terms alert.
		app.tick(0);
		app.tick(1);
		app.newDialogs();
		// lastActivity must not move while the form is refused, which shows neither bad form
		// reached the server.
		long before = app.server.lastActivity;
		app.tap("surelogin_btn");
		assertAlert("請再次確認密碼");
		app.type(2, "secret3");
		app.tick(0);
		app.tap("surelogin_btn");
		assertAlert("請勾選會員服務條款及個人資料同意書");
		assertEquals(before, app.server.lastActivity);
		app.tick(0);
		app.tap("surelogin_btn");
		loggedIn("afterRegister");
		assertEquals("carl01", accountOfSession());
	}

	@Test
	public void facebookLogin() {
		// The account is expected as fb_ plus this id; clearing it in finally keeps it from
		// leaking to later tests in the same JVM.
		System.setProperty("facebook_user_id", "100000000000777");
		try {
			app.send("super::cmd|login");
			app.tap("fb_loginbtn");
			loggedIn("afterLoginFacebook");
			assertEquals("fb_100000000000777", accountOfSession());
		} finally {
			System.clearProperty("facebook_user_id");
		}
	}

	@Test
	public void bindingAGuestMakesItAMember() {
		app.send("super::cmd|login");
		app.tap("visitors_loginbtn");
		String guest = loggedIn("afterLoginGuest");
		app.send("super::cmd|login");
		app.tap("visitorsbind_btn");
		app.fill("dora01", "secret5", "secret5");
		app.tick(0);
		app.tick(1);
		app.tap("bindid_btn");
		// Notification and page stack are checked directly here instead of through loggedIn, which
		// also demands a single Lua login event.
		assertEquals(Arrays.asList("afterAccountBind"), heard);
		assertEquals(0, BaseMethod.getStackSize());
		String reply = app.server.sdk.handle("api_sdkuser_login_account", Map.of("account", "dora01", "password", "secret5"));
		// The bound account must log in as a non-guest that keeps the user id the guest had.
		assertTrue(reply, reply.contains("\"guest\":\"0\"") && reply.contains("\"user_id\":\"" + guest + "\""));
	}

	@Test
	public void savedLoginSettings() {
		app.server.sdk.handle("api_sdkuser_regbind_register", Map.of("account", "eve01", "password", "secret6"));
		app.send("super::cmd|login");
		app.tap("ican_loginbtn");
		app.fill("eve01", "secret6");
		// Each login below sets the ticks differently, and the next visit to the account page
		// shows the effect: password kept, then password cleared, then a login straight from the
		// page after logout.
		app.tick(1);
		app.tap("login_btn");
		loggedIn("afterLoginAccount");
		app.send("super::cmd|login");
		app.tap("ican_loginbtn");
		assertEquals("eve01", app.fields().get(0).getText().toString());
		assertEquals("secret6", app.fields().get(1).getText().toString());
		app.tick(0);
		app.tap("login_btn");
		loggedIn("afterLoginAccount");
		app.send("super::cmd|login");
		app.tap("ican_loginbtn");
		assertEquals("eve01", app.fields().get(0).getText().toString());
		assertEquals("", app.fields().get(1).getText().toString());
		app.type(1, "secret6");
		app.tick(0);
		app.tick(1);
		app.tap("login_btn");
		loggedIn("afterLoginAccount");
		app.send("super::cmd|logout");
		app.drainLua();
		app.send("super::cmd|login");
		app.tap("ican_loginbtn");
		// No fill and no tap on login_btn: after logout, opening the account page logs in with the
		// saved settings.
		loggedIn("afterLoginAccount");
		assertEquals("eve01", accountOfSession());
	}
}
