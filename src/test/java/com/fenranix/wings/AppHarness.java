package com.fenranix.wings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.billing.BillingHelper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Drabeto.Application.FancyGLRenderer;
import com.Drabeto.Application.FancyMessage;
import com.Drabeto.F3D.AndroidSDK;
import com.Drabeto.F3D.NativeBreakpad;
import com.Drabeto.F3D.SDKsuper;
import com.Drabeto.F3D.SDKstatistics;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.LocalStore;
import com.fenranix.lib.SdkDatabase;
import com.fenranix.lib.provision.AccountStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * Runs the app as its host would, for the launcher and the tests: starts the stand-in server, points
 * the settings at it, starts an activity, sends engine commands, drives the screen and lets the app
 * go idle.
 */
public class AppHarness {
	public final StandInServer server;
	public final Activity activity;
	private int dialogsSeen;
	private ShadowActivity.PermissionsRequest answered;
	public boolean grant = true;

	public AppHarness(Class<? extends Activity> activityClass) throws Exception {
		server = StandInServer.start(0);
		System.setProperty("sdk_server", server.url() + "sdk/");
		System.setProperty("platform_server", server.url() + "platform/");
		SDKstatistics.SetMonitorUrl(server.url() + "monitor?");
		NativeBreakpad.SetErrorUrl(server.url() + "log/{appname}/{appversion}/{time}.dmp");
		resetStatics();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-0001");
		activity = Robolectric.buildActivity(activityClass).setup().get();
		settle();
	}

	/** Static state an earlier test in this JVM left behind: the old app's bus, pages, login and flags. */
	private static void resetStatics() throws Exception {
		Field bus = LocalBroadcastManager.class.getDeclaredField("mInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		while (BaseMethod.getStackSize() > 0) {
			BaseMethod.removeTopFromStack();
		}
		AccountStore.saveLogin(null, null, null);
		BillingHelper.reset();
		SDKsuper.initsdkok = "";
		SDKsuper.initLuaok = "";
		FancyGLRenderer.mMessages.clear();
		for (Class<?> single : new Class<?>[] {SdkDatabase.class, LocalStore.class}) {
			Field instance = single.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Sends "target::payload" as the engine's scripts do, then lets the app go idle. */
	public void send(String line) {
		new AndroidSDK().sdkcommand(line);
		settle();
	}

	/**
	 * Runs the main looper, advancing its clock, until it has had nothing to do for a while. A
	 * permission request is answered as a person would: granted, unless {@link #grant} is false.
	 */
	public void settle() {
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (quiet < 8 && System.currentTimeMillis() < end) {
			ShadowActivity.PermissionsRequest r = activity == null ? null : shadowOf(activity).getLastRequestedPermission();
			if (r != null && r != answered) {
				answered = r;
				int[] results = new int[r.requestedPermissions.length];
				Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
				if (grant) {
					shadowOf(activity.getApplication()).grantPermissions(r.requestedPermissions);
				}
				try {
					Field asking = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
					asking.setAccessible(true);
					asking.set(activity, false);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
				activity.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
			}
			boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() - server.lastActivity > 300;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			quiet = idle ? quiet + 1 : 0;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Takes the Lua strings the SDK queued for the engine. */
	public List<String> drainLua() {
		List<String> out = new ArrayList<String>();
		synchronized (FancyGLRenderer.render) {
			for (FancyMessage m : FancyGLRenderer.mMessages) {
				out.add(m.mStr);
			}
			FancyGLRenderer.mMessages.clear();
		}
		return out;
	}

	/** The SDK page on top, or the activity's content when none shows. */
	public View top() {
		Object page = BaseMethod.getStackSize() > 0 ? BaseMethod.peek() : null;
		return page instanceof View && ((View) page).getParent() != null ? (View) page
				: activity.findViewById(android.R.id.content);
	}

	public List<View> clickables() {
		List<View> out = new ArrayList<View>();
		collect(top(), out, false);
		return out;
	}

	public List<EditText> fields() {
		return fields(top());
	}

	public List<EditText> fields(View root) {
		List<View> all = new ArrayList<View>();
		collect(root, all, true);
		List<EditText> out = new ArrayList<EditText>();
		for (View v : all) {
			out.add((EditText) v);
		}
		return out;
	}

	private static void collect(View v, List<View> out, boolean fields) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (fields ? v instanceof EditText : !(v instanceof EditText) && v.isClickable() && v.hasOnClickListeners()) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out, fields);
			}
		}
	}

	/** What a person reads on a view: a text by its text, else an image by its drawable's name. */
	public String label(View v) {
		if (v instanceof TextView) {
			return "\"" + ((TextView) v).getText() + "\"";
		}
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
			Drawable d = ((ImageView) v).getDrawable();
			int id = shadowOf(d).getCreatedFromResId();
			return id > 0 ? activity.getResources().getResourceEntryName(id) : "image";
		}
		if (v instanceof ViewGroup) {
			String image = "";
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String l = label(((ViewGroup) v).getChildAt(i));
				if (l.startsWith("\"")) {
					return l;
				}
				image = image.isEmpty() ? l : image;
			}
			return image;
		}
		return v.getClass().getSimpleName();
	}

	/** Taps the clickable view whose label is the given text (a drawable name or "quoted text"). */
	public void tap(String label) {
		for (View v : clickables()) {
			if (label(v).equals(label)) {
				v.performClick();
				settle();
				return;
			}
		}
		throw new AssertionError("no view " + label + " on " + describe());
	}

	public void type(int field, String text) {
		fields().get(field).setText(text);
	}

	/** Types the texts into the page's fields, in order. */
	public void fill(String... texts) {
		for (int i = 0; i < texts.length; i++) {
			type(i, texts[i]);
		}
	}

	/** Taps the i-th tick box of the page on top. */
	public void tick(int i) {
		List<View> ticks = new ArrayList<View>();
		for (View v : clickables()) {
			if (label(v).startsWith("tick_")) {
				ticks.add(v);
			}
		}
		ticks.get(i).performClick();
	}

	/** Form parameters from alternating keys and values. */
	public static Map<String, String> form(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	/** Registers a member on the server and logs it in through the login panel's form. */
	public void memberLogin(String account, String password) {
		server.sdk.handle("api_sdkuser_regbind_register", form("account", account, "password", password));
		send("super::cmd|login");
		tap("ican_loginbtn");
		fill(account, password);
		tap("login_btn");
	}

	public Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Presses a button of the dialog on top. */
	public void press(int which) {
		((AlertDialog) dialog()).getButton(which).performClick();
		settle();
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** Dialogs and toasts shown since the last call, each on a line. */
	public List<String> newDialogs() {
		List<String> out = new ArrayList<String>();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < shown.size(); dialogsSeen++) {
			Dialog d = shown.get(dialogsSeen);
			if (d instanceof AlertDialog) {
				AlertDialog a = (AlertDialog) d;
				out.add("dialog: " + shadowOf(a).getTitle() + " / " + shadowOf(a).getMessage()
						+ buttons(a));
			} else {
				out.add("dialog: " + d.getClass().getSimpleName());
			}
		}
		if (ShadowToast.getLatestToast() != null) {
			out.add("toast: " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		return out;
	}

	private static String buttons(AlertDialog a) {
		StringBuilder sb = new StringBuilder();
		for (int w : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
			if (a.getButton(w) != null && a.getButton(w).getVisibility() == View.VISIBLE) {
				sb.append(" [").append(a.getButton(w).getText()).append("]");
			}
		}
		for (int i = 0; a.getListView() != null && i < a.getListView().getCount(); i++) {
			sb.append(" {").append(a.getListView().getItemAtPosition(i)).append("}");
		}
		return sb.toString();
	}

	/** The page on top with its numbered clickable views and fields. */
	public String describe() {
		StringBuilder sb = new StringBuilder("page: ").append(top().getClass().getSimpleName()).append('\n');
		List<View> c = clickables();
		for (int i = 0; i < c.size(); i++) {
			sb.append("  [").append(i).append("] ").append(label(c.get(i))).append('\n');
		}
		List<EditText> f = fields();
		for (int i = 0; i < f.size(); i++) {
			sb.append("  field ").append(i).append(": \"").append(f.get(i).getText()).append('"')
					.append(f.get(i).isEnabled() ? "" : " (read-only)").append('\n');
		}
		return sb.toString();
	}

	public void close() {
		server.stop();
	}
}
