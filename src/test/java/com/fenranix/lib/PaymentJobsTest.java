/*
 * Tests the payment page as the engine's pay command opens it. The tests cover its channel list,
 * the Google Play flow with consume and server verification, a web channel, closing the page, and
 * restoring purchases that BillingHelper reports as already owned. login registers and logs in one
 * member, and pay sends the same fixed order for wings_gold_60. payResult reads back the last pay
 * event queued for the script. After each step, the server records and the local transaction table
 * are compared to show where a purchase ended up.
 */
package com.fenranix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.billing.BillingHelper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenranix.lib.provision.AccountStore;
import com.fenranix.lib.provision.login.WebPageView;
import com.fenranix.wings.AppHarness;
import com.fenranix.wings.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The payment page as the game opens it, and the restoring of owned purchases (issues 3, 4). */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
	private AppHarness app;

	@Before
	public void start() throws Exception {
		app = new AppHarness(MainActivity.class);
		// Only init here: each test logs in itself, so that restoring at login can be checked
		// before or after the login.
		app.send("super::cmd|init");
	}

	@After
	public void stop() {
		app.close();
	}


	private void login() {
		app.memberLogin("pilot1", "secret1");
		app.drainLua();
	}

	private void pay() {
		app.send("super::cmd|pay|price|60|productid|wings_gold_60|productname|Gold|productdesc|60 gold|pointrate|10|pointname|gold|ordertitle|Gold|orderid|o1|channelid|1");
	}

	/** The last pay result the game's script got. */
	private String payResult() {
		String r = "";
		for (String s : app.drainLua()) {
			// All queued Lua strings are drained, so earlier events are gone on the next call;
			// only the last pay event is returned.
			r = s.contains("event='pay'") ? s : r;
		}
		return r;
	}

	private JSONArray serverRecords() throws Exception {
		return new JSONObject(app.server.sdk.handle("api_sdkpayment_records", AppHarness.form("session", AccountStore.getCurrent()))).getJSONArray("data");
	}

	@Test
	public void listsTheServersChannelsAndGooglePlay() {
		login();
		pay();
		String page = app.describe();
		assertTrue(page, page.startsWith("page: PaymentView") && page.contains("] googleplay_btn\n")
				&& page.contains("] \"信用卡儲值\"\n") && page.contains("] \"超商代碼繳費\"\n"));
	}

	@Test
	public void googlePlayUnpaidFailsPaidIsConsumedAndVerified() throws Exception {
		login();
		pay();
		app.tap("googleplay_btn");
		String r = payResult();
		// Without markPaid the purchase fails with -10204, the pages close and nothing reaches the
		// server.
		assertTrue(r, r.contains("success='false'") && r.contains("code = '-10204'"));
		assertEquals(0, BaseMethod.getStackSize());
		assertEquals(0, serverRecords().length());
		BillingHelper.markPaid("wings_gold_60");
		pay();
		app.tap("googleplay_btn");
		assertTrue(payResult().contains("success='true'"));
		JSONArray records = serverRecords();
		assertEquals(1, records.length());
		assertEquals("wings_gold_60", records.getJSONObject(0).getString("product_id"));
		assertEquals("10001", records.getJSONObject(0).getString("to_account"));
		// An empty local table shows that the verified purchase was not left pending.
		assertEquals(0, SdkDatabase.getInstance(app.activity).queryTransactions().size());
		// consumed: the same product can be bought again
		BillingHelper.markPaid("wings_gold_60");
		pay();
		app.tap("googleplay_btn");
		assertTrue(payResult().contains("success='true'"));
		assertEquals(2, serverRecords().length());
	}

	@Test
	public void thirdPartyChannelOpensItsLinkAndClosingItCancels() {
		login();
		pay();
		app.tap("\"信用卡儲值\"");
		assertTrue(app.top() instanceof WebPageView);
		List<View> web = new ArrayList<View>();
		// Collects every WebView on the page; the first one's last loaded URL is the channel's
		// link.
		find(app.top(), WebView.class, web);
		String url = shadowOf((WebView) web.get(0)).getLastLoadedUrl();
		// The link must be the server's pay3rd path with channel=card and the product id among its
		// query parameters.
		assertTrue(url, url.startsWith(app.server.url() + "sdk/pay3rd?channel=card&") && url.contains("product_id=wings_gold_60"));
		app.tap("close_btn");
		// Closing the web page reports a cancel (-10206), the same as closing the payment page
		// itself.
		assertTrue(payResult().contains("code = '-10206'"));
		assertEquals(0, BaseMethod.getStackSize());
	}

	/**
	 * Adds v and each descendant of the given type, depth first; the method is package-private so
	 * other tests in the package can reuse it.
	 */
	static void find(View v, Class<?> type, List<View> out) {
		if (type.isInstance(v)) {
			out.add(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			find(((ViewGroup) v).getChildAt(i), type, out);
		}
	}

	@Test
	public void closingThePageIsACancel() {
		login();
		pay();
		app.tap("close_btn");
		String r = payResult();
		assertTrue(r, r.contains("success='false'") && r.contains("code = '-10206'"));
		assertEquals(0, BaseMethod.getStackSize());
	}

	/**
	 * Joins 10001, 2, 10001, the product and the extra with | and passes the bytes to the helper,
	 * whose result is the payload string.
	 */
	private static String payload(String product, String extra) throws Exception {
		return android.a.a.a_2.a(("10001|2|10001|" + product + "|" + extra).getBytes());
	}

	@Test
	public void ownedPurchaseIsRestoredAfterALogin() throws Exception {
		// The purchase is owned before login, so the single server record can only come from the
		// restore that login runs.
		BillingHelper.markOwned("wings_gold_300", payload("wings_gold_300", "ord-7"));
		login();
		JSONArray records = serverRecords();
		assertEquals(1, records.length());
		JSONObject r = records.getJSONObject(0);
		// Each payload field lands in its own record field: product, server_id 2, role_id 10001
		// and extra ord-7.
		assertEquals("wings_gold_300|2|10001|ord-7", r.getString("product_id") + "|" + r.getString("server_id") + "|" + r.getString("role_id") + "|" + r.getString("extra"));
		assertEquals(0, SdkDatabase.getInstance(app.activity).queryTransactions().size());
	}

	@Test
	public void ownedPurchaseIsRestoredWhenThePaymentPageOpens() throws Exception {
		login();
		// This purchase becomes owned after login, so opening the payment page is what must
		// restore it.
		BillingHelper.markOwned("wings_gold_980", payload("wings_gold_980", "ord-8"));
		pay();
		JSONArray records = serverRecords();
		assertEquals(1, records.length());
		assertEquals("wings_gold_980|ord-8", records.getJSONObject(0).getString("product_id") + "|" + records.getJSONObject(0).getString("extra"));
	}
}
