/*
 * Checks that one ad event sent through MelleRelOpenApi reaches four static event lists
 * (AppsFlyerLib, FirebaseAnalytics, AdWordsConversionReporter and TJEvent), each under its own
 * event name. The lists are static, so they are emptied before each harness is built and again
 * after every assertSent; each check then sees only the events sent since the previous one.
 * Starting the activity records an open event, and the test checks that event before sending its
 * own.
 */
package com.elvano.adsdkover;

import static org.junit.Assert.assertEquals;

import com.appsflyer.AppsFlyerLib;
import com.fenranix.wings.AppHarness;
import com.fenranix.wings.MainActivity;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mellerel.openapi.MelleRelOpenApi;
import com.tapjoy.TJEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
	private AppHarness app;

	@Before
	public void start() throws Exception {
		// Clearing comes before the activity starts, so the open event from start-up stays in the
		// lists for the first check.
		clear();
		app = new AppHarness(MainActivity.class);
	}

	@After
	public void stop() {
		app.close();
	}

	private static void clear() {
		AppsFlyerLib.events.clear();
		FirebaseAnalytics.events.clear();
		AdWordsConversionReporter.events.clear();
		TJEvent.events.clear();
	}

	private static Map<String, String> value(String v) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("event_value", v);
		return m;
	}

	/**
	 * Compares each list whole and in order, then clears all four so the next call only sees what
	 * was sent in between.
	 */
	private static void assertSent(List<String> af, List<String> fb, List<String> aw, List<String> tj) {
		assertEquals(af, AppsFlyerLib.events);
		assertEquals(fb, FirebaseAnalytics.events);
		assertEquals(aw, AdWordsConversionReporter.events);
		assertEquals(tj, TJEvent.events);
		clear();
	}

	@Test
	public void mappedEventReachesEachAdapter() {
		assertSent(Arrays.asList("af_open={}"), Arrays.asList("app_open={event_value=}"),
				Arrays.asList("100200300/wings_open="), Arrays.asList("tj_open="));
		// The single name ad_createrole is expected under a different name in each list, with 42
		// carried as a map entry, a suffix after "=" or a bare value.
		MelleRelOpenApi.getInstance().adEvent("ad_createrole", value("42"));
		assertSent(Arrays.asList("af_create_role={event_value=42}"), Arrays.asList("create_role={event_value=42}"),
				Arrays.asList("100200300/wings_create_role=42"), Arrays.asList("tj_create_role=42"));
	}
}
