package com.fenranix.wings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.appsflyer.AppsFlyerLib;
import com.elvano.adsdkover.test.TestLocalAdActivity;
import com.elvano.adsdkover.test.TestSuperAdActivity;
import com.fenranix.lib.BaseMethod;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mellerel.openapi.MelleRelOpenApi;
import com.tapjoy.TJEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The platform jobs, each driven by the engine's commands as MainActivity joins them. */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {
	private static final String PAY = "super::cmd|pay|price|60|productname|Gold|productdesc|60 gold|pointrate|10|pointname|gold|ordertitle|Gold|orderid|g-7|channelid|0|productid|";
	private AppHarness app;

	@After
	public void close() {
		if (app != null) {
			app.close();
		}
	}

	private static void clearAds() {
		for (List<String> l : Arrays.asList(AppsFlyerLib.events, FirebaseAnalytics.events, AdWordsConversionReporter.events, TJEvent.events)) {
			l.clear();
		}
	}

	private void start(Class<? extends Activity> c) throws Exception {
		app = new AppHarness(c);
		clearAds();
	}

	private String page() {
		return app.top().getClass().getSimpleName();
	}

	private void guestLogin() {
		app.send("super::cmd|init");
		app.send("super::cmd|login");
		app.tap("visitors_loginbtn");
	}

	@Test
	public void initAndAnswers() throws Exception {
		clearAds();
		app = new AppHarness(MainActivity.class);
		assertEquals(Arrays.asList("af_open={}"), AppsFlyerLib.events);
		assertEquals(Arrays.asList("tj_open="), TJEvent.events);
		app.send("super::cmd|init");
		assertEquals(Arrays.asList("return{event='initsdkok',sdk = 'super'}"), app.drainLua());
		app.send("super::cmd|getCollectionData");
		app.send("super::cmd|getextend");
		app.send("super::cmd|checkopenfun");
		app.send("super::cmd|openforum");
		app.send("super::cmd|opencustomerservice");
		app.send("super::cmd|floatwin|show|true|x|10|y|20");
		app.send("super::cmd|bindtype|caty|Weibo");
		app.send("super::cmd|getbindinfo");
		List<String> lua = app.drainLua();
		assertEquals(5, lua.size());
		assertTrue(lua.get(0), lua.get(0).matches("return\\{event='getCollectionData',sdk='super', device_name='[^']+',bundle_id='com.fenranix.wings',idfv='"
				+ MelleRelOpenApi.getInstance().getDeviceUUID() + "',os_version='[^']+',operator='[^']*',language='[^']+',device_type='android',network='\\w+',idfa=''\\}"));
		assertEquals("return{event='getextend', sdk = 'super', extend = ''}", lua.get(1));
		assertEquals("return{event='checkopenfun', sdk = 'super', yonghu = 'yonghu', kefu = '', bbs = '', buildversion = '1'}", lua.get(2));
		assertEquals("return{event='bindtype', sdk = 'super', success='false', msg = 'IcanMelleRelImpl has no function accountLink', code = '-10301'}", lua.get(3));
		assertEquals("return{event='getbindinfo', sdk = 'super', success='false', obj = 'IcanMelleRelImpl has no function queryLinkStatus', code = '-10301'}", lua.get(4));
		assertEquals(0, BaseMethod.getStackSize());
	}

	@Test
	public void loginRoleAndLevels() throws Exception {
		start(MainActivity.class);
		app.send("super::cmd|init");
		app.send("super::cmd|login");
		assertEquals("LoginPanel", page());
		app.drainLua();
		app.tap("visitors_loginbtn");
		String ticket = app.server.platform.tickets.keySet().iterator().next();
		assertEquals(Arrays.asList("return{event='login', sdk = 'super', deviceid='" + MelleRelOpenApi.getInstance().getDeviceUUID() + "', osdk_ticket = '"
				+ ticket + "', channel_id = '0', logindata = '{\\\"userType\\\":\\\"0\\\",\\\"user_id\\\":\\\"10001\\\"}'}"), app.drainLua());
		assertEquals(Arrays.asList("af_login={}"), AppsFlyerLib.events);
		app.send("super::cmd|gamedata|serverid|s1|servername|One|roleid|r1|rolename|Ann|rolelevel|1|jobid|2|xingbie|f");
		app.send("super::cmd|gameenter|rolecreatetime|100");
		app.send("super::cmd|gamemainpage");
		app.send("super::cmd|gamecreaterole|rolecreatetime|100");
		assertEquals("[{game_id=1001, account=guest_10001, account_id=10001}]", app.server.sdk.roles.toString());
		assertEquals("af_create_role={event_value=10001}", AppsFlyerLib.events.get(1));
		AppsFlyerLib.events.clear();
		for (String level : new String[] {"4", "5", "6", "070", "70"}) {
			app.send("super::cmd|gamelevelup|level|" + level + "|rolelevelmtime|200");
		}
		assertEquals(Arrays.asList("af_level_achieved={event_value=4}", "af_level_achieved={event_value=5}", "af_effective_level={event_value=5}", "af_level_70={}"),
				AppsFlyerLib.events);
		assertTrue(app.drainLua().isEmpty());
		app.send(PAY + "wings_gold_60");
		assertEquals(Arrays.asList("return{event='pay', sdk = 'super', success='false', msg = 'isguest upGradeGuest', code = '-10204'}"), app.drainLua());
		assertEquals("BindAccountView", page());
		assertTrue(app.server.platform.orders.isEmpty());
	}

	@Test
	public void memberPays() throws Exception {
		app = new AppHarness(MainActivity.class);
		app.send("super::cmd|init");
		app.memberLogin("member1", "secret1");
		app.send("super::cmd|gamedata|serverid|s1|servername|One|roleid|r1|rolename|Ann|rolelevel|1");
		app.drainLua();
		app.send(PAY + "wings$gold_60");
		Map<String, String> order = app.server.platform.orders.get(0);
		assertEquals("wings|gold_60", order.get("product_id"));
		assertEquals("10001 s1 r1 Ann 60 g-7", order.get("user_id") + " " + order.get("server_id") + " " + order.get("role_id") + " " + order.get("role_name") + " "
				+ order.get("amount") + " " + order.get("custom_data"));
		assertEquals(Arrays.asList("return{event='pay_orderid_success', sdk = 'super', success='true', msg = 'order created', code = '1', orderId = '"
				+ order.get("order_id") + "'}"), app.drainLua());
		assertEquals("PaymentView", page());
	}

	@Test
	public void memberCentreExitAndLogout() throws Exception {
		app = new AppHarness(MainActivity.class);
		guestLogin();
		app.send("super::cmd|openusercenter");
		assertEquals("AccountPage", page());
		app.newDialogs();
		app.drainLua();
		app.send("super::cmd|exit");
		assertEquals(0, BaseMethod.getStackSize());
		assertTrue(app.newDialogs().isEmpty());
		app.send("super::cmd|exit");
		assertEquals(Arrays.asList("dialog: " + app.activity.getString(R.string.kbzy_tip) + " / " + app.activity.getString(R.string.kbzy_suretoexit) + " ["
				+ app.activity.getString(R.string.kbzy_confirm) + "] [" + app.activity.getString(R.string.kbzy_cancel) + "]"), app.newDialogs());
		app.press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(app.activity.isFinishing());
		assertTrue(app.drainLua().isEmpty());
		app.send("super::cmd|logout");
		assertEquals(Arrays.asList("return{event='logout',sdk = 'super', type = '0'}"), app.drainLua());
	}

	@Test
	public void adEvents() throws Exception {
		start(MainActivity.class);
		for (String c : new String[] {"ad_7retention", "ad_firstpay", "ad_SharePlayer", "ad_Hardcore", "ad_pay", "adevent|eventname|ad_firstpay|value|9",
				"adevent|eventname|ad_login|value|42", "adevent|eventname|ad_unmapped|value|1"}) {
			app.send("super::cmd|" + c);
		}
		assertEquals(Arrays.asList("af_retention_7={}", "af_first_purchase={event_value=1}", "af_share={}", "af_hardcore={}", "af_first_purchase={event_value=9}",
				"af_login={event_value=42}"), AppsFlyerLib.events);
		assertEquals(Arrays.asList("retention_7={event_value=}", "first_purchase={event_value=}", "share={event_value=}", "hardcore={event_value=}",
				"first_purchase={event_value=9}", "login={event_value=42}"), FirebaseAnalytics.events);
		assertEquals(Arrays.asList("100200300/wings_retention_7=", "100200300/wings_first_purchase=1", "100200300/wings_first_purchase=9", "100200300/wings_login=42"),
				AdWordsConversionReporter.events);
		assertEquals(Arrays.asList("tj_retention_7=", "tj_first_purchase=", "tj_first_purchase=9", "tj_login=42"), TJEvent.events);
	}

	private void pressAll(String... ids) {
		for (String id : ids) {
			app.tap("\"" + id + "\"");
			if (id.equals("ad_levelup") || id.equals("ad_createrole")) {
				AlertDialog d = (AlertDialog) app.dialog();
				((EditText) ((ShadowAlertDialog) shadowOf(d)).getView()).setText("v" + id.length());
				app.press(DialogInterface.BUTTON_POSITIVE);
			}
		}
	}

	@Test
	public void adTestScreens() throws Exception {
		start(TestLocalAdActivity.class);
		pressAll("ad_open", "ad_createrole", "ad_effectivelevel", "ad_login", "ad_levelup", "ad_fb_open", "ad_firstpay", "ad_7retention", "ad_FB_onlevel35",
				"ad_FB_onlevel55", "ad_FB_onlevel70");
		assertEquals(Arrays.asList("af_open={}", "af_create_role={event_value=v13}", "af_effective_level={}", "af_login={}", "af_level_achieved={event_value=v10}",
				"af_first_purchase={event_value=1}", "af_retention_7={}"), AppsFlyerLib.events);
		app.close();
		start(TestSuperAdActivity.class);
		pressAll("ad_open", "ad_firstpay", "ad_createrole", "ad_effectivelevel", "ad_login", "ad_levelup", "ad_GG_onlevel85", "ad_7retention");
		assertEquals(Arrays.asList("tj_open=", "tj_first_purchase=", "tj_create_role=v13", "tj_login=", "tj_level_up=v10", "tj_retention_7="), TJEvent.events);
	}
}
