/*
 * Robolectric tests of how SDKsuper.command parses pipe-separated key/value commands, how it turns
 * login replies into Lua event text and how it falls back to a default channel id. Rec is an ad
 * adapter named in a config that records every ad event it receives. The login test works through
 * CallBackListenerManager, feeding replies straight into it the way the platform would, and then
 * reads the Lua produced with AppHarness.drainLua.
 */
package com.Drabeto.F3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;

import com.elvano.adsdkover.PluginImplAds;
import com.fenranix.wings.AppHarness;
import com.fenranix.wings.MainActivity;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.ad.MelleRelAdTemplate;
import com.mellerel.openapi.MelleRelOpenApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The rules SDKsuper.command rests on: its key/value pairs, the login reply's forms and the escaping of what reaches Lua. */
@RunWith(RobolectricTestRunner.class)
public class SdkCommandRulesTest {
	private AppHarness app;

	/** An ad adapter named in a config, keeping what the ad layer hands it. */
	public static class Rec extends MelleRelAdTemplate {
		/**
		 * A fixed instance returned by the static getInstance, so the ad layer and the test both
		 * use the same recorder.
		 */
		static final Rec INSTANCE = new Rec();
		/**
		 * Static, so it collects events from every command in a test, in the order they arrive.
		 */
		static final List<String> got = new ArrayList<String>();

		public static Rec getInstance() {
			return INSTANCE;
		}

		public void adInit(Activity activity, String adSdkInfo) {
		}

		public void adEvent(String eventId, Map<String, String> eventInfo) {
			got.add(eventId + "=" + eventInfo);
		}

		public void onStartAd() {
		}

		public void onStopAd() {
		}

		public void onResumeAd() {
		}

		public void onPauseAd() {
		}
	}

	@After
	public void close() {
		if (app != null) {
			app.close();
		}
	}

	@Test
	public void keyValuePairsAndAdEventValue() throws Exception {
		app = new AppHarness(MainActivity.class);
		// The config names Rec under "ads" with an empty events section, so the ad layer sends
		// events to it.
		PluginImplAds.getInstance().adInit(app.activity, "{\"ads\":{\"" + Rec.class.getName() + "\":{\"events\":{}}}}");
		// When value appears twice the later one wins (2), and the trailing "extra" has no partner
		// and is dropped.
		app.send("super::cmd|adevent|eventname|ad_a|value|1|value|2|extra");
		// An empty value produces no event_value, so the adapter receives a null map.
		app.send("super::cmd|adevent|value||eventname|ad_b");
		// A key with nothing after it counts as missing, which again gives a null map.
		app.send("super::cmd|adevent|eventname|ad_c|value");
		assertEquals(Arrays.asList("ad_a={event_value=2}", "ad_b=null", "ad_c=null"), Rec.got);
	}

	@Test
	public void loginReplies() throws Exception {
		app = new AppHarness(MainActivity.class);
		app.send("super::cmd|init");
		app.send("super::cmd|login");
		// Clears the Lua output of init and login so that only the replies below are compared.
		app.drainLua();
		String head = "return{event='login', sdk = 'super', deviceid='" + MelleRelOpenApi.getInstance().getDeviceUUID() + "', osdk_ticket = '";
		String user = "{\"userinfo\":{\"user_id\":\"7\",\"login_sdk_name\":\"ican\"},";
		CallBackListenerManager cb = CallBackListenerManager.getInstance();
		// The ticket contains an apostrophe, double quotes, a backslash, a newline and a carriage
		// return; in the Lua text each of these must come out escaped as \', \", \\, \n and \r.
		cb.callLoginResult(user + "\"osdk_ticket\":\"it's \\\"q\\\" a\\\\b\\nc\\rd\",\"data\":{\"userType\":\"1\"}}", ErrorCode.SUCCESS);
		cb.callLoginResult(user + "\"osdk_ticket\":\"t\"}", ErrorCode.SUCCESS);
		// logindata is the reply's "data" object written as escaped JSON text; a reply with no
		// "data" gives ''.
		assertEquals(Arrays.asList(head + "it\\'s \\\"q\\\" a\\\\b\\nc\\rd', channel_id = '0', logindata = '{\\\"userType\\\":\\\"1\\\"}'}",
				head + "t', channel_id = '0', logindata = ''}"), app.drainLua());
		// The pay command is expected to fail with a single pay event: success 'false', a message
		// beginning with Exception, and the code the assertion names; no order may reach the
		// platform server.
		app.send("super::cmd|pay|price|60|productid|wings_gold_60|productname|Gold|orderid|g-7|channelid|0");
		List<String> lua = app.drainLua();
		assertEquals(1, lua.size());
		assertTrue(lua.get(0), lua.get(0).startsWith("return{event='pay', sdk = 'super', success='false', msg = 'Exception") && lua.get(0).endsWith("code = '-10202'}"));
		assertTrue(app.server.platform.orders.isEmpty());
		// Between them, the reply without userinfo and the failed login must produce exactly one
		// Lua event, with null as both ticket and logindata.
		cb.callLoginResult("{\"osdk_ticket\":\"t\"}", ErrorCode.SUCCESS);
		cb.callLoginResult("verify failed", ErrorCode.LOGIN_FAILED);
		assertEquals(Arrays.asList(head + "null', channel_id = '0', logindata = 'null'}"), app.drainLua());
		// Every log line written under this tag must have a non-null message.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("melleRel:test")) {
			assertNotNull("a device's Log throws on a null message", item.msg);
		}
	}

	@Test
	public void channelIdWithoutTheAsset() throws Exception {
		// An AssetManager with no assets, so the asset that holds the channel id cannot be read.
		final AssetManager empty = AssetManager.class.getDeclaredConstructor().newInstance();
		Activity act = new Activity() {
			@Override
			public AssetManager getAssets() {
				return empty;
			}
		};
		// When the asset is missing, the channel id falls back to "0".
		assertEquals("0", SDKsuper.getChannelId(act));
	}
}
