/*
 * Drives the member centre after a member login: binding and verifying a phone, adding, changing
 * and verifying an e-mail, retrying a failed Google Play purchase from the payment records, and
 * opening customer service. Each test acts through the pages, then checks the outcome on the
 * server with api_sdkuser_info or api_sdkpayment_records for the current session. Verification
 * codes and mail links are read back from the server object instead of a phone or mailbox. texts
 * flattens a page into its TextView strings so that list rows can be checked by content.
 */
package com.fenranix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.billing.BillingHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenranix.lib.provision.AccountStore;
import com.fenranix.wings.AppHarness;
import com.fenranix.wings.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The member centre: account security, payment records, customer service. */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreJobsTest {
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

	private JSONObject info() throws Exception {
		// The data object of the user info reply for the session AccountStore holds as current.
		return new JSONObject(app.server.sdk.handle("api_sdkuser_info", AppHarness.form("session", AccountStore.getCurrent()))).getJSONObject("data");
	}

	private String lastDialog() {
		List<String> d = app.newDialogs();
		// newDialogs marks what it returns as seen, so a later call only gets newer dialogs; the
		// result is an empty string when none came.
		return d.isEmpty() ? "" : d.get(d.size() - 1);
	}

	/**
	 * Depth first, a parent's own text before its children's; TextView subclasses such as EditText
	 * are included.
	 */
	private static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	@Test
	public void phoneVerification() throws Exception {
		app.send("super::cmd|openusercenter");
		app.tap("account_index_1");
		app.tap("att_phone_1");
		// The country picker is opened by its current label; picking list item 1 must relabel it,
		// which the describe check confirms.
		app.tap("\"台灣\"");
		ListView countries = ((AlertDialog) app.dialog()).getListView();
		countries.performItemClick(countries.getChildAt(1), 1, 1);
		app.settle();
		assertTrue(app.describe().contains("] \"香港\"\n"));
		app.type(0, "0912345678");
		app.tap("account_att__21");
		assertTrue(lastDialog().contains("請將簡訊收到的驗證碼輸入下方的欄位中"));
		// The code is the one the server last recorded as sent to this number.
		app.type(1, app.server.sdk.lastCode("0912345678"));
		app.tap("account_att__34");
		JSONObject mobile = info().getJSONObject("mobile");
		// Phone, country code and auth flag are joined so that one assertion checks all three.
		assertEquals("0912345678/852/1", mobile.getJSONObject("info").getString("mobile") + "/"
				+ mobile.getJSONObject("info").getInt("country") + "/" + mobile.getString("auth"));
		app.tap("account_index_1");
		app.tap("att_phone_2");
		assertEquals("0912345678", app.fields().get(0).getText().toString());
	}

	private String openMailLink(String email) throws Exception {
		try (InputStream in = new URL(app.server.sdk.lastMailLink(email)).openStream()) {
			// The \A delimiter makes next() return the whole body at once; opening the link is
			// what marks the address as verified on the server.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	@Test
	public void emailBindingAddChangeVerify() throws Exception {
		// Adds an accelerometer so that pages listening for rotation can register; the listener
		// count compared with the stack size below depends on it.
		SensorManager sensors = (SensorManager) app.activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		app.send("super::cmd|openusercenter");
		app.tap("account_index_1");
		app.tap("att_mail_2");
		app.type(0, "pilot@example.com");
		app.tap("account_mail_button1");
		app.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("pilot@example.com", app.fields().get(0).getText().toString());
		assertTrue(openMailLink("pilot@example.com").contains("驗證成功"));
		assertEquals("1", info().getJSONObject("email").getString("auth"));
		app.tap("back_btn");
		app.tap("back_btn");
		// The pages taken off by back no longer listen for rotation; those on the stack do.
		assertEquals(BaseMethod.getStackSize(), shadowOf(sensors).getListeners().size());
		app.tap("att_mail_1");
		assertEquals("pilot@example.com", app.fields().get(0).getText().toString());
		app.tap("account_att_16");
		app.type(0, "pilot2@example.com");
		app.tap("account_confirm_email");
		app.press(DialogInterface.BUTTON_POSITIVE);
		JSONObject email = info().getJSONObject("email");
		// Changing the address resets auth to 0 until the new mail link is opened.
		assertEquals("pilot2@example.com/0", email.getString("info") + "/" + email.getString("auth"));
		app.tap("account_mail_button2");
		assertTrue(lastDialog().contains("請至信箱收取驗證信"));
		openMailLink("pilot2@example.com");
		assertEquals("1", info().getJSONObject("email").getString("auth"));
	}

	@Test
	public void paymentRecordsListFailedPurchasesForARetry() throws Exception {
		app.server.sdk.prices.put("wings_gold_60", "60");
		app.send("super::cmd|pay|price|60|productid|wings_gold_60|productname|Gold|productdesc|60 gold|pointrate|10|pointname|gold|ordertitle|Gold|orderid|o1|channelid|1");
		BillingHelper.markPaid("wings_gold_60");
		String server = System.getProperty("sdk_server");
		// A closed port makes the server step after payment fail, so the purchase stays in the
		// local table; the old value is restored in finally.
		System.setProperty("sdk_server", "http://127.0.0.1:1/sdk/");
		try {
			app.tap("googleplay_btn");
		} finally {
			System.setProperty("sdk_server", server);
		}
		app.tap("close_btn");
		// One pending local transaction is what lets the records page list a failed Google row.
		assertEquals(1, SdkDatabase.getInstance(app.activity).queryTransactions().size());
		app.send("super::cmd|openusercenter");
		app.tap("account_index_3");
		app.tap("payment_btn");
		List<String> row = texts(app.top(), new ArrayList<String>());
		assertTrue(row.toString(), row.containsAll(java.util.Arrays.asList("Google", "60", "失敗")));
		// The retry sends the pending row; afterwards the local table is empty and the server
		// holds exactly one record.
		app.tap("payment_apply");
		assertTrue(app.newDialogs().toString().contains("補單完成"));
		row = texts(app.top(), new ArrayList<String>());
		assertTrue(row.toString(), row.contains("成功") && !row.contains("失敗"));
		assertEquals(0, SdkDatabase.getInstance(app.activity).queryTransactions().size());
		assertEquals(1, new JSONObject(app.server.sdk.handle("api_sdkpayment_records",
				AppHarness.form("session", AccountStore.getCurrent()))).getJSONArray("data").length());
	}

	@Test
	public void customerServiceOpensItsUrl() {
		app.send("super::cmd|openusercenter");
		app.tap("account_index_4");
		// Customer service leaves the SDK: it starts an ACTION_VIEW intent on the server's service
		// URL.
		Intent intent = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(app.server.url() + "sdk/service", intent.getDataString());
	}
}
