/*
 * Tests the Google Play consume retries and how cancelled purchases are reported on the payment
 * page, with one member logged in before each test. buy opens the page with an engine pay command
 * and taps the Google Play button. It then runs ten simulated seconds of the main looper and
 * returns the last pay event queued for the script. serverRecords counts the payment records the
 * server holds for the current session.
 */
package com.fenranix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.util.billing.BillingHelper;

import com.fenranix.lib.provision.AccountStore;
import com.fenranix.wings.AppHarness;
import com.fenranix.wings.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The billing rules the payment page rests on: consume retries, cancel against failure. */
@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest {
	private AppHarness app;

	@Before
	public void start() throws Exception {
		app = new AppHarness(MainActivity.class);
		app.send("super::cmd|init");
		app.memberLogin("pilot1", "secret1");
		app.drainLua();
	}

	@After
	public void stop() {
		app.close();
	}

	/** Opens the payment page, buys through Google Play and waits out the consume retries. */
	private String buy() {
		app.send("super::cmd|pay|price|60|productid|wings_gold_60|productname|Gold|productdesc|60 gold|pointrate|10|pointname|gold|ordertitle|Gold|orderid|o1|channelid|1");
		app.tap("googleplay_btn");
		// settle stops once nothing is due, so consume retries posted with a delay would not run
		// without this explicit ten-second advance.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		app.settle();
		String r = "";
		for (String s : app.drainLua()) {
			// Keeps only the last pay event; an empty string means none was queued.
			r = s.contains("event='pay'") ? s : r;
		}
		return r;
	}

	private int serverRecords() throws Exception {
		return new JSONObject(app.server.sdk.handle("api_sdkpayment_records", AppHarness.form("session", AccountStore.getCurrent())))
				.getJSONArray("data").length();
	}

	@Test
	public void consumeIsTriedThreeTimes() throws Exception {
		// One and then two failed consumes still end in success, and each pass adds one server
		// record: 1 after the first pass, 2 after the second.
		for (int failures = 1; failures <= 2; failures++) {
			BillingHelper.markPaid("wings_gold_60");
			BillingHelper.failConsumes(failures);
			assertTrue(buy().contains("success='true'"));
			assertEquals(failures, serverRecords());
		}
		BillingHelper.markPaid("wings_gold_60");
		BillingHelper.failConsumes(3);
		// Three failures use up the tries: no pay event is queued and the count stays at 2 until a
		// later payment page restores the purchase.
		assertEquals("", buy());
		assertEquals(2, serverRecords());
		assertTrue(app.newDialogs().toString().contains("付款成功，驗證失敗，交易將於下次登入或儲值時自動重試"));
		app.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(app.drainLua().toString().contains("code = '-10204'"));
		// the purchase is still owned: the next payment page restores it
		app.send("super::cmd|pay|price|60|productid|wings_gold_60|productname|Gold|productdesc|60 gold|pointrate|10|pointname|gold|ordertitle|Gold|orderid|o2|channelid|1");
		assertEquals(3, serverRecords());
	}

	@Test
	public void userCancelIsNotAFailedPurchase() {
		// Both response codes, -1005 and 1, must be reported as a cancel (-10206) rather than as a
		// failed purchase.
		for (int response : new int[] {-1005, 1}) {
			BillingHelper.failNextPurchase(response);
			String r = buy();
			assertTrue(response + ": " + r, r.contains("code = '-10206'"));
		}
	}
}
