package com.mellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.elvano.adsdkover.PluginImplAds;
import com.fenranix.wings.AppHarness;
import com.fenranix.wings.MainActivity;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.ErrorCode;
import com.tapjoy.TJEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The platform layer's rules: how results reach the game's callbacks, and ad configs the adapters can't use. */
@RunWith(RobolectricTestRunner.class)
public class PlatformRulesTest {
	private AppHarness app;

	@After
	public void close() {
		if (app != null) {
			app.close();
		}
	}

	@Test
	public void callbacksGetResultsInTheirOwnOrder() throws Exception {
		app = new AppHarness(MainActivity.class);
		app.newDialogs();
		CallBackListenerManager cb = CallBackListenerManager.getInstance();
		cb.callCheckVersionResult("", ErrorCode.SUCCESS, 102);
		app.settle();
		assertTrue(app.newDialogs().isEmpty());
		cb.callCheckVersionResult("", -1, ErrorCode.SUCCESS);
		app.settle();
		assertEquals(1, app.newDialogs().size());
		cb.callLogoutResult("", ErrorCode.SUCCESS, 114);
		cb.callLogoutResult("", 109, ErrorCode.SUCCESS);
		assertEquals(Arrays.asList("return{event='logout',sdk = 'super', type = '1'}"), app.drainLua());
	}

	@Test
	public void adaptersWithoutExtrOrMapping() throws Exception {
		app = new AppHarness(MainActivity.class);
		List<List<String>> sent = Arrays.asList(AppsFlyerLib.events, AdWordsConversionReporter.events, TJEvent.events, FirebaseAnalytics.events);
		for (List<String> l : sent) {
			l.clear();
		}
		String login = "{\"events\":{\"ad_login\":{\"event_name\":\"n\",\"label\":\"l\"}}}";
		PluginImplAds.getInstance().adInit(app.activity, "{\"ads\":{\"com.elvano.adsdkover.appsflyer.AppsflyerImplAd\":" + login
				+ ",\"com.elvano.adsdkover.google.GoogleImplAd\":" + login + ",\"com.elvano.adsdkover.tapjoy.TapjoyImplAd\":" + login
				+ ",\"com.elvano.adsdkover.firebase.FrieBaseImplAd\":" + login + "}}");
		app.send("super::cmd|adevent|eventname|ad_login|value|3");
		app.send("super::cmd|ad_7retention");
		// Without "extr" the adapters keep their events; Google still refuses with no conversion id.
		assertEquals("[[n={event_value=3}], [], [n=3], [n={event_value=3}]]", sent.toString());
	}
}
