/*
 * Tests the rules under the login jobs: replies that aren't JSON or never arrive, a refusal
 * message from the server, a refused phone-state permission, and SdkDatabase's settings and
 * pending-purchase table. A missing reply is forced by pointing the sdk_server property at a
 * closed port for one tap and restoring it afterwards. dialogsAfter marks earlier dialogs as seen,
 * taps a button and counts the new dialogs that contain a given text. Each check then shows that
 * exactly one such alert appeared for that tap.
 */
package com.fenranix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.fenranix.lib.provision.AccountStore;
import com.fenranix.lib.provision.AccountType;
import com.fenranix.lib.provision.ProvisionPage;
import com.fenranix.wings.AppHarness;
import com.fenranix.wings.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the SDK's login jobs rest on: odd and failed replies, refused permissions, the local database. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {
	/**
	 * Title and message in the form newDialogs writes, for the alert shown when the phone-state
	 * permission is refused.
	 */
	private static final String DENIED = "錯誤 / 未授權讀取手機資訊，無法進行登入";
	private AppHarness app;

	@Before
	public void start() throws Exception {
		app = new AppHarness(MainActivity.class);
		app.send("super::cmd|init");
		app.drainLua();
	}

	@After
	public void stop() {
		app.close();
	}



	/** Taps the button and counts the new dialogs that show this text. */
	private int dialogsAfter(String button, String text) throws Exception {
		// Drops dialogs already shown so that only those caused by this tap are counted.
		app.newDialogs();
		app.tap(button);
		int n = 0;
		for (String d : app.newDialogs()) {
			n += d.contains(text) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void repliesThatAreNotJsonOrNeverCame() throws Exception {
		// Both a non-JSON info value and a missing one must parse to an empty result.
		assertEquals(0, ProvisionPage.parseResult(Map.of("info", "<html>busy</html>")).length());
		assertEquals(0, ProvisionPage.parseResult(new HashMap<String, String>()).length());
		app.send("super::cmd|login");
		System.setProperty("sdk_server", "http://127.0.0.1:1/sdk/");
		try {
			// A request that gets no reply shows the generic error once and queues no Lua event.
			assertEquals(1, dialogsAfter("visitors_loginbtn", "錯誤 / 無法正常運作，請稍後再試"));
		} finally {
			System.setProperty("sdk_server", app.server.url() + "sdk/");
		}
		assertTrue(app.drainLua().isEmpty());
		// With the server restored, the same tap logs in, closes every page and queues one event.
		app.tap("visitors_loginbtn");
		assertEquals(0, BaseMethod.getStackSize());
		assertEquals(1, app.drainLua().size());
	}

	@Test
	public void refusedRequestShowsTheServersMessage() throws Exception {
		app.server.sdk.handle("api_sdkuser_regbind_register", Map.of("account", "fay01", "password", "secret7"));
		app.send("super::cmd|login");
		app.tap("register_btn");
		app.fill("fay01", "secret8", "secret8");
		app.tick(0);
		app.tick(1);
		assertEquals(1, dialogsAfter("surelogin_btn", "錯誤 / 此帳號已被註冊"));
		// A refused registration keeps the pages open and sends nothing to the script.
		assertTrue(BaseMethod.getStackSize() > 0);
		assertTrue(app.drainLua().isEmpty());
	}

	@Test
	public void deniedPhoneStateIsAlertedByTheAskingPageOnly() throws Exception {
		app.send("super::cmd|login");
		shadowOf(app.activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		// With grant false, settle answers each permission request with a denial.
		app.grant = false;
		// An unchanged lastActivity at the end shows that no job reached the server while the
		// permission was refused.
		long before = app.server.lastActivity;
		assertEquals(1, dialogsAfter("visitors_loginbtn", DENIED));
		assertEquals(1, dialogsAfter("fb_loginbtn", DENIED));
		app.tap("ican_loginbtn");
		app.fill("amy01", "secret1");
		assertEquals(1, dialogsAfter("login_btn", DENIED));
		app.newDialogs();
		app.send("super::cmd|login");
		// A fresh login command first shows the permission prompt with its two buttons.
		assertTrue(app.newDialogs().toString().contains("提示 / 需要獲取必要的權限才可進行登入 [獲取權限] [離開]"));
		app.tap("register_btn");
		app.fill("amy01", "secret1", "secret1");
		app.tick(0);
		app.tick(1);
		assertEquals(1, dialogsAfter("surelogin_btn", DENIED));
		app.send("super::cmd|login");
		app.tap("visitorsbind_btn");
		app.fill("amy01", "secret1", "secret1");
		app.tick(0);
		app.tick(1);
		assertEquals(1, dialogsAfter("bindid_btn", DENIED));
		assertEquals(before, app.server.lastActivity);
	}

	@Test
	public void databaseKeepsSettingsAndPendingPurchases() {
		SdkDatabase db = SdkDatabase.getInstance(app.activity);
		// Two accounts are saved in turn; the getters return only the latest one.
		db.setSavePassword(true);
		db.setAutoLogin(false);
		db.saveAccount("amy01", "secret1");
		db.saveAccount("bob01", "secret2");
		assertEquals("bob01", db.getAccountName());
		assertEquals("secret2", db.getPassword());
		assertEquals(false, db.isAutoLogin());
		assertEquals(true, db.getSavePassword());
		// saveLoginSettings sets both flags at once, here auto-login true and save-password false.
		db.saveLoginSettings(true, false);
		assertEquals(true, db.isAutoLogin());
		assertEquals(false, db.getSavePassword());

		AccountStore.saveLogin("bob01", AccountType.ICAN_USER, null);
		// Saving the same transaction twice still gives one row, and a null extra reads back as
		// null.
		db.saveTransaction("bob01", "s1", "p1", "x1", "data1", "sig1");
		db.saveTransaction("bob01", "s1", "p1", "x1", "data1", "sig1");
		db.saveTransaction("bob01", "s2", "p2", null, "data2", "sig2");
		List<String> rows = new ArrayList<String>();
		for (TransactionInfo t : db.queryTransactions()) {
			rows.add(t.getToAccount() + "|" + t.getServerId() + "|" + t.getProductId() + "|" + t.getExtra() + "|" + t.getPurchaseData() + "|" + t.getSignature());
		}
		Collections.sort(rows);
		assertEquals(Arrays.asList("bob01|s1|p1|x1|data1|sig1", "bob01|s2|p2|null|data2|sig2"), rows);
		// Rows are read for the account AccountStore holds as logged in: switching to carl01 shows
		// none, and switching back to bob01 shows them again.
		AccountStore.saveLogin("carl01", AccountType.ICAN_USER, null);
		assertEquals(0, db.queryTransactions().size());
		AccountStore.saveLogin("bob01", AccountType.ICAN_USER, null);
		// Deletion is keyed by purchase data and signature, which leaves only the data2 row.
		db.deleteTransaction("data1", "sig1");
		assertEquals("data2", db.queryTransactions().get(0).getPurchaseData());
		assertEquals(1, db.queryTransactions().size());
		// Takes a date-time string: an early cut-off keeps the row and a far later one removes it.
		db.deleteTransactionsBefore("2000-01-01 00:00:00");
		assertEquals(1, db.queryTransactions().size());
		db.deleteTransactionsBefore("2999-01-01 00:00:00");
		assertEquals(0, db.queryTransactions().size());
	}
}
