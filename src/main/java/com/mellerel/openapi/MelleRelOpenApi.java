/*
 * Facade that the game calls for every platform action. init loads sp_config.txt, creates the
 * named plug-in reflectively and starts the ad layer; after that, almost every call saves its
 * callback in CallBackListenerManager and queues the matching plug-in method onto the UI thread
 * through post. post drops the call while there is no plug-in or activity, so all of them do
 * nothing until init succeeds. The latest non-null GameData passed in is kept in mGameData and
 * reused by loginMode2. Lifecycle calls also forward to PluginImplAds immediately, outside post.
 */
package com.mellerel.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.elvano.adsdkover.PluginImplAds;
import com.elvano.su.platform.utils.BasePlugin;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.callbacklistener.IExitCallBack;
import com.mellerel.framework.callbacklistener.ILoginCallBack;
import com.mellerel.framework.callbacklistener.ILogoutCallBack;
import com.mellerel.framework.callbacklistener.IOtherFunctionCallBack;
import com.mellerel.framework.callbacklistener.IPayCallBack;
import com.mellerel.framework.callbacklistener.IPlatformInitCallBack;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.MelleRelLog;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The game's entry to the platform: drives the plug-in named in sp_config.txt (made by its static
 * getInstance) and the ad layer (PluginImplAds). The game's callbacks go to
 * CallBackListenerManager; calls into the plug-in run on the UI thread. Before init there is no
 * plug-in and its calls do nothing.
 */
public class MelleRelOpenApi {

	private static final String TAG = "MelleRelOpenApi";
	/**
	 * Created lazily by getInstance; the constructor is private, so this is the only instance.
	 */
	private static MelleRelOpenApi mInstance = null;

	/**
	 * Set by init; post runs calls on this activity's UI thread, and context() prefers it over the
	 * Application context.
	 */
	private Activity mActivity;
	/**
	 * Stays null until the reflective creation in init succeeds; each has* method and post test it
	 * for null.
	 */
	private BasePlugin mPlugin;
	/**
	 * Saved from init but not read anywhere else in this class.
	 */
	private int mUrlType;
	/** The last GameData the game handed over; the plug-in's loginMode2 gets it. */
	private GameData mGameData = new GameData();

	public static synchronized MelleRelOpenApi getInstance() {
		if (mInstance == null) {
			mInstance = new MelleRelOpenApi();
		}
		return mInstance;
	}

	private MelleRelOpenApi() {
	}

	public void isOpenLog(boolean isOpen) {
		MelleRelLog.setOpenLog(isOpen);
	}

	/*************************************** init *************************************/

	/**
	 * Makes the configured plug-in, gives it the activity and runs its init (which reports through
	 * initCallBack), then starts the ad layer.
	 */
	public void init(final Activity activity, int urlType, IPlatformInitCallBack initCallBack, ILogoutCallBack logoutCallBack) {
		// Both callbacks are registered first so that a plug-in creation failure below can already
		// report INIT_FAILED through the init callback.
		CallBackListenerManager.getInstance().setPlatformInitCallBack(initCallBack);
		CallBackListenerManager.getInstance().setLogoutCallBack(logoutCallBack);
		mActivity = activity;
		mUrlType = urlType;
		// Has no effect once MelleRelApplication has loaded the config; otherwise it loads now, so
		// a game without that Application still gets the plug-in name.
		SdkConfig.getInstance().load(activity);
		// The first key under "plugins", or null; a null name makes Class.forName throw, which
		// goes to the catch below.
		String pluginName = SdkConfig.getInstance().getPluginName();
		MelleRelLog.d(TAG, "init urlType=" + urlType + " plugin=" + pluginName);
		try {
			// The plug-in class must provide a static no-argument getInstance; invoke gets a null
			// receiver because the method is static.
			mPlugin = (BasePlugin) Class.forName(pluginName).getMethod("getInstance").invoke(null);
		} catch (Exception e) {
			MelleRelLog.e(TAG, "cannot make plugin " + pluginName + ": " + e);
			// Creation failed: if no earlier init set mPlugin, it is still null, so the post below
			// is ignored and the init callback only receives this INIT_FAILED result.
			CallBackListenerManager.getInstance().callPlatformInitResult("cannot make plugin " + pluginName, ErrorCode.INIT_FAILED);
		}
		// setActivity is queued before init, so the plug-in already holds the activity when its
		// own init runs.
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.setActivity(activity);
				mPlugin.init(activity);
			}
		});
		// The ad layer starts even when no plug-in could be created.
		adInit(activity, urlType);
	}

	/**
	 * Starts the ad layer with the whole platform config.
	 */
	public void adInit(Activity activity, int urlType) {
		SdkConfig.getInstance().load(activity);
		// The ad layer receives the whole config text, which is "" when loading failed, and reads
		// its own "ads" section from it.
		PluginImplAds.getInstance().adInit(activity, SdkConfig.getInstance().getConfigText());
	}

	public void adEvent(String eventId, Map<String, String> eventInfo) {
		PluginImplAds.getInstance().adEvent(eventId, eventInfo);
	}

	public void onGameInitEnd() {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onGameInitEnd();
			}
		});
	}

	public void onGameCheckVersionBegin() {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onGameCheckVersionBegin();
			}
		});
	}

	public void onGameCheckVersionEnd(final boolean passed) {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onGameCheckVersionEnd(passed);
			}
		});
	}

	public void onEnterLoginView() {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onEnterLoginView();
			}
		});
	}

	/*************************************** login / logout *************************************/

	public void loginMode2(ILoginCallBack loginCallBack) {
		CallBackListenerManager.getInstance().setLoginCallBack(loginCallBack);
		// The current GameData is captured now, so a later keep call cannot change which object
		// this login passes to the plug-in.
		final GameData gameData = mGameData;
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.loginMode2(gameData);
			}
		});
	}

	/**
	 * The plug-in's logout; the plug-in reports it through the logout callback.
	 */
	public void logout(final GameData gameData) {
		// Saves gameData, if it is non-null, for the next loginMode2 before the call is queued;
		// the same pattern appears in pay, exit, openFloatWindow and the role reports.
		keep(gameData);
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.logout(gameData);
			}
		});
	}

	/*************************************** pay *************************************/

	/**
	 * The game's order id is the plug-in's customData. payCallBack first gets the platform's order
	 * id (OnGetOrderIdSuccess), then the result (OnFinished).
	 */
	public void pay(final int price, final String productId, final String productName, final String productDesc, final String pointRate, final String pointName,
			final String orderTitle, final String orderId, final int channelId, IPayCallBack payCallBack, final GameData gameData) {
		// This callback replaces any earlier pay callback; only the most recently registered one
		// receives the order id and the result.
		CallBackListenerManager.getInstance().setPayCallBack(payCallBack);
		keep(gameData);
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.pay(price, productId, productName, productDesc, pointRate, pointName, orderTitle, orderId, channelId, gameData);
			}
		});
	}

	/*************************************** exit *************************************/

	public void exit(IExitCallBack exitCallBack, final GameData gameData) {
		CallBackListenerManager.getInstance().setExitCallBack(exitCallBack);
		keep(gameData);
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.exit(gameData);
			}
		});
	}

	public void onExitGame(final GameData gameData) {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onExitGame(gameData);
			}
		});
	}

	/*************************************** float window *************************************/

	public boolean hasFloatWindow() {
		// Answers synchronously on the calling thread and returns false before init; hasForum,
		// hasPlatformCenter and hasCustomerService work the same way.
		return mPlugin != null && mPlugin.hasFloatWindow();
	}

	public void openFloatWindow(final int x, final int y, final GameData gameData) {
		keep(gameData);
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.openFloatWindow(x, y, gameData);
			}
		});
	}

	public void closeFloatWindow() {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.closeFloatWindow();
			}
		});
	}

	/*************************************** role reports *************************************/

	public void onEnterGame(final GameData gameData) {
		keep(gameData);
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onEnterGame(gameData);
			}
		});
	}

	public void onOpenMainPage(final GameData gameData) {
		keep(gameData);
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onOpenMainPage(gameData);
			}
		});
	}

	public void onCreatRole(final GameData gameData) {
		keep(gameData);
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onCreatRole(gameData);
			}
		});
	}

	public void onLevelUp(final GameData gameData) {
		keep(gameData);
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onLevelUp(gameData);
			}
		});
	}

	/*************************************** forum, user centre, customer service *************************************/

	public boolean hasForum() {
		return mPlugin != null && mPlugin.hasForum();
	}

	public void openForum(final GameData gameData) {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.openForum(gameData);
			}
		});
	}

	public boolean hasPlatformCenter() {
		return mPlugin != null && mPlugin.hasPlatformCenter();
	}

	public void enterPlatformCenter(final GameData gameData) {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.enterPlatformCenter(gameData);
			}
		});
	}

	public boolean hasCustomerService() {
		return mPlugin != null && mPlugin.hasCustomerService();
	}

	public void enterCustomerService(final GameData gameData) {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.enterCustomerService(gameData);
			}
		});
	}

	/*************************************** other functions *************************************/

	/**
	 * The plug-in answers through callBack.
	 */
	public void callOtherFunction(final String functionName, final String param, IOtherFunctionCallBack callBack) {
		CallBackListenerManager.getInstance().setOtherFunctionCallBack(callBack);
		// Checked here rather than left to post, so the caller still gets an answer: with no
		// plug-in, the callback receives FUNCTION_NOT_SUPPORTED straight away instead of silence.
		if (mPlugin == null) {
			CallBackListenerManager.getInstance().callOtherFunctionResult(functionName, ErrorCode.FUNCTION_NOT_SUPPORTED, "the platform is not initialised");
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.callOtherFunction(functionName, param);
			}
		});
	}

	/*************************************** device data and config *************************************/

	/**
	 * A random id made on first use and kept in the app's preferences.
	 */
	public String getDeviceUUID() {
		// Falls back to the Application context saved by MelleRelApplication, so this works before
		// init, provided that Application is in use.
		SharedPreferences sp = context().getSharedPreferences("mellerel_openapi", Context.MODE_PRIVATE);
		String uuid = sp.getString("device_uuid", null);
		// On first use the preference is absent, so a new random UUID is made and stored; later
		// calls, including idfv in getCollectingData, return that same value.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is on disk before it is returned.
			sp.edit().putString("device_uuid", uuid).commit();
		}
		return uuid;
	}

	/**
	 * JSON with device_name, bundle_id, idfv, os_version, operator, language, device_type, network
	 * and idfa.
	 */
	public String getCollectingData() {
		Context ctx = context();
		JSONObject json = new JSONObject();
		try {
			String operator = null;
			// Either a missing TelephonyManager or a null operator name ends up as "" through
			// text().
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				operator = tm.getNetworkOperatorName();
			}
			json.put("device_name", text(Build.MODEL));
			json.put("bundle_id", ctx.getPackageName());
			json.put("idfv", getDeviceUUID());
			json.put("os_version", text(Build.VERSION.RELEASE));
			json.put("operator", text(operator));
			json.put("language", Locale.getDefault().toString());
			json.put("device_type", "android");
			// Gives "wifi", "mobile" or "none", as decided in network().
			json.put("network", network(ctx));
			// Always sent as an empty string on this platform.
			json.put("idfa", "");
		} catch (Exception e) {
			MelleRelLog.e(TAG, "getCollectingData: " + e);
		}
		return json.toString();
	}

	/**
	 * A top-level value of the platform config (or its override), else defaultValue.
	 */
	public String getPlatformConfig(String key, String defaultValue) {
		// A system property of the same name takes priority over the config value; defaultValue is
		// used only when both are missing.
		String value = SdkConfig.getInstance().getSetting(key);
		return value != null ? value : defaultValue;
	}

	/*************************************** lifecycle *************************************/

	public void onNewIntent(final Intent intent) {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onNewIntent(intent);
			}
		});
	}

	public void onActivityResult(final int requestCode, final int resultCode, final Intent data, final GameData gameData) {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onActivityResult(requestCode, resultCode, data, gameData);
			}
		});
	}

	public void onStartGame(final GameData gameData) {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onStartGame(gameData);
			}
		});
		// The ad layer is called directly on the caller's thread, even before init, while the
		// plug-in call waits in the UI queue; onResumeGame, onPauseGame and onStopGame follow the
		// same order.
		PluginImplAds.getInstance().onStartAd();
	}

	public void onRestartGame() {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onRestartGame();
			}
		});
	}

	public void onResumeGame(final GameData gameData) {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onResumeGame(gameData);
			}
		});
		PluginImplAds.getInstance().onResumeAd();
	}

	public void onPauseGame(final GameData gameData) {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onPauseGame(gameData);
			}
		});
		PluginImplAds.getInstance().onPauseAd();
	}

	public void onStopGame(final GameData gameData) {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onStopGame(gameData);
			}
		});
		PluginImplAds.getInstance().onStopAd();
	}

	public void onDestroy() {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onDestroy();
			}
		});
	}

	public void onConfigurationChanged(final Configuration newConfig) {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onConfigurationChanged(newConfig);
			}
		});
	}

	public void onSaveInstanceState(final Bundle outState) {
		post(new Runnable() {
			@Override
			public void run() {
				mPlugin.onSaveInstanceState(outState);
			}
		});
	}

	/*************************************** helpers *************************************/

	/** Runs a plug-in call on the UI thread; nothing when there is no plug-in yet. */
	private void post(Runnable call) {
		// Both must be set: the plug-in is the target and the activity supplies the UI thread;
		// while either is missing the call is dropped and only logged.
		if (mPlugin == null || mActivity == null) {
			MelleRelLog.d(TAG, "no plugin: call ignored");
			return;
		}
		// runOnUiThread runs the call at once when the caller is already on the UI thread, and
		// otherwise queues it.
		mActivity.runOnUiThread(call);
	}

	private void keep(GameData gameData) {
		// A null argument leaves the previous GameData in place, so loginMode2 never receives null
		// from this path.
		if (gameData != null) {
			mGameData = gameData;
		}
	}

	private Context context() {
		return mActivity != null ? mActivity : MelleRelApplication.sContext;
	}

	/**
	 * Turns null device fields into "", so the JSON always carries a string value for them.
	 */
	private static String text(String s) {
		return s == null ? "" : s;
	}

	private static String network(Context ctx) {
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A missing ConnectivityManager and a missing active network both produce "none".
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return "none";
			}
			// Every connected network type other than Wi-Fi is reported as "mobile".
			return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
		} catch (Exception e) {
			// Any failure here, such as a missing network-state permission, is reported as "none"
			// rather than passed on.
			return "none";
		}
	}
}
