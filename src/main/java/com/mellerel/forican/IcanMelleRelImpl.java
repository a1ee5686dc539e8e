/*
 * Connects the game framework's plugin interface to the GameProxy SDK. The constructor loads this
 * plugin's config map. init then reads its keys and starts the SDK, setting the Facebook
 * application id on the UI thread. It registers named listeners that turn SDK login, purchase and
 * logout events into login verification or callback-manager results, and finally reports the init
 * and version results. The guest flag is set by a guest login and cleared by account binding; pay
 * uses it to send a guest to binding instead of checkout. act_ must be set by init or setActivity
 * before any call that opens an SDK screen.
 */
package com.mellerel.forican;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.facebook.FacebookSdk;
import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.GameProxy;
import com.fenranix.lib.provision.OnCreateExtra;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.MelleRelLog;
import com.elvano.su.platform.utils.BasePlugin;
import com.elvano.su.platform.utils.BaseTools;
import com.elvano.su.platform.utils.PluginTools;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IcanMelleRelImpl extends BasePlugin {

	/**
	 * Lazily created singleton; because the constructor is private, getInstance is the only way to
	 * obtain an instance.
	 */
	private static IcanMelleRelImpl mImpl = null;

	/**
	 * The activity handed to every GameProxy screen call; init and setActivity replace it.
	 */
	Activity act_;

	private CallBackListenerManager _callBack = null;

	/**
	 * This plugin's config entries, looked up by the class name in jarname; init reads gameid,
	 * gamekey, publickey, skuids, applicationid and isshow from it.
	 */
	private Map<String, String> _sdkConfig = null;
	private final String TAG = "IcanMelleRelImpl";

	private String jarname = "com.mellerel.forican.IcanMelleRelImpl";

	/**
	 * Becomes true on an afterLoginGuest event and false again on afterAccountBind; pay and
	 * isGuest read it.
	 */
	private boolean isguest = false;

	public static IcanMelleRelImpl getInstance() {
		if (mImpl == null) {
			mImpl = new IcanMelleRelImpl();
		}
		return mImpl;
	}

	private IcanMelleRelImpl() {
		// The callback manager and config map are fetched once here and kept for the singleton's
		// lifetime.
		_callBack = CallBackListenerManager.getInstance();

		// 配置文件信息从CONFIG封装类中获得__重要
		_sdkConfig = SdkConfig.getInstance().getMapByName(jarname);
	}

	@Override
	public void init(Activity act) {
		act_ = act;

		MelleRelLog.d(TAG, "localInit  on !!!!");

		// None of these entries is null-checked, so a missing skuids or isshow entry makes the
		// split or equals call below throw before any listener is registered.
		String gameId = _sdkConfig.get("gameid");
		String gameKey = _sdkConfig.get("gamekey");
		String publicKey = _sdkConfig.get("publickey");
		// skuids is a pipe-separated list, so "a|b|c" gives three ids; the pipe is escaped because
		// split takes a regex.
		String[] skuId = _sdkConfig.get("skuids").split("\\|");
		MelleRelLog.d(TAG, _sdkConfig.get("skuids"));
		final String applicationid = _sdkConfig.get("applicationid");
		MelleRelLog.d(TAG, "applicationid  =  " + applicationid);

		ArrayList<String> skuIds = new ArrayList<String>();
		for (int i = 0; i < skuId.length; i++) {
			skuIds.add(skuId[i]);
			MelleRelLog.d(TAG, "skuId ==  " + skuId[i]);
		}
		// Only the exact lowercase string "true" turns on the Google Play option.
		final boolean isShowGooglePlay = _sdkConfig.get("isshow").equals("true");

		// runOnUiThread runs this block at once if init is already on the UI thread and posts it
		// otherwise, so the listeners and init result below may be handled before SDK startup
		// finishes.
		act_.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				OnCreateExtra extra = new OnCreateExtra();
				extra.setIsShowGooglePlay(isShowGooglePlay);
				extra.setPaymentChannel(extra.getChannelDefault());
				GameProxy.onCreate(act_, gameId, gameKey, publicKey, skuIds, extra);

				FacebookSdk.setApplicationId(applicationid);

			}
		});

		// 所有回调函数
		MelleRelLog.d(TAG, "BaseMethod  on !!!!");
		// The four login listeners (account, Facebook, guest, register) share one shape. Each
		// parses the "info" JSON, takes its "session", builds platform params and hands them to
		// PluginTools.loginVerify. A JSON error is only printed, and GameProxy.close runs in
		// either case.
		BaseMethod.listenReceiver("afterLoginAccount", new ApiCallBack() {
			@Override
			public void run() {
				String jsonStr = info.get("info");
				MelleRelLog.d(TAG, "call afterLoginAccount init" + jsonStr);
				try {
					JSONObject js = new JSONObject(jsonStr);
					String session = js.getString("session");
					JSONObject platformParam = BasePlugin.assembleLoginPlatformParam(session);
					PluginTools.loginVerify("", platformParam);
					MelleRelLog.d(TAG, "call afterLoginAccount over" + session);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				GameProxy.close();

			}
		});
		BaseMethod.listenReceiver("afterLoginFacebook", new ApiCallBack() {
			@Override
			public void run() {
				String jsonStr = info.get("info");
				MelleRelLog.d(TAG, "call afterLoginFacebook init" + jsonStr);


				try {
					JSONObject js = new JSONObject(jsonStr);
					String session = js.getString("session");
					JSONObject platformParam = BasePlugin.assembleLoginPlatformParam(session);
					PluginTools.loginVerify("", platformParam);
					MelleRelLog.d(TAG, "call afterLoginFacebook over" + session);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				GameProxy.close();

			}
		});
		BaseMethod.listenReceiver("afterLoginGuest", new ApiCallBack() {
			@Override
			public void run() {
				// Set before parsing, so a guest login marks the player as a guest even when its
				// JSON is malformed.
				isguest = true;
				String jsonStr = info.get("info");
				MelleRelLog.d(TAG, "call afterLoginGuest init" + jsonStr);


				try {
					JSONObject js = new JSONObject(jsonStr);
					String session = js.getString("session");
					JSONObject platformParam = BasePlugin.assembleLoginPlatformParam(session);
					PluginTools.loginVerify("", platformParam);
					MelleRelLog.d(TAG, "call afterLoginAccount over" + session);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				GameProxy.close();

			}
		});
		BaseMethod.listenReceiver("afterRegister", new ApiCallBack() {
			@Override
			public void run() {
				String jsonStr = info.get("info");
				MelleRelLog.d(TAG, "call afterRegister init" + jsonStr);

				try {
					JSONObject js = new JSONObject(jsonStr);
					String session = js.getString("session");
					// 组装平台登录验证参数

					JSONObject platformParam = BasePlugin.assembleLoginPlatformParam(session);
					PluginTools.loginVerify("", platformParam);
					MelleRelLog.d(TAG, "call afterRegister over" + session);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				GameProxy.close();

			}
		});
		BaseMethod.listenReceiver("afterAccountBind", new ApiCallBack() {
			@Override
			public void run() {
				MelleRelLog.d(TAG, "call afterAccountBind init");
				// Clearing the flag here lets a bound player reach localPay in pay.
				isguest = false;
				GameProxy.close();
			}
		});

		BaseMethod.listenReceiver("afterRoleCreateSuccess", new ApiCallBack() {
			@Override
			public void run() {
				MelleRelLog.d(TAG, "call afterRoleCreateSuccess init");
				GameProxy.close();
			}
		});

		BaseMethod.listenReceiver("afterRoleCreateFailed", new ApiCallBack() {
			@Override
			public void run() {
				MelleRelLog.d(TAG, "call afterRoleCreateFailed init");
				GameProxy.close();
			}
		});

		// Success, failure and cancel report pay codes 1, -10204 and -10206 respectively, and each
		// then closes the SDK screen.
		BaseMethod.listenReceiver("afterPurchase", new ApiCallBack() {
			@Override
			public void run() {
				MelleRelLog.d(TAG, "call afterPurchase init");
				_callBack.callPayResult("afterPurchase", 1);
				GameProxy.close();
			}
		});

		BaseMethod.listenReceiver("afterFailedPurchase", new ApiCallBack() {
			@Override
			public void run() {
				MelleRelLog.d(TAG, "call afterFailedPurchase init");
				_callBack.callPayResult("afterFailedPurchase", -10204);
				GameProxy.close();
			}
		});

		BaseMethod.listenReceiver("afterCancelPurchase", new ApiCallBack() {
			@Override
			public void run() {
				MelleRelLog.d(TAG, "call afterCancelPurchase init");
				_callBack.callPayResult("afterCancelPurchase", -10206);
				GameProxy.close();
			}
		});

		// Unlike the other result listeners, logout reports through callLogoutResult and does not
		// call GameProxy.close.
		BaseMethod.listenReceiver("afterLogout", new ApiCallBack() {
			@Override
			public void run() {
				MelleRelLog.d(TAG, "call afterLogout init");
				_callBack.callLogoutResult("", 1, 109);
			}
		});

		BaseMethod.listenReceiver("afterCancelMemberCenterBindAccount", new ApiCallBack() {
			@Override
			public void run() {
				MelleRelLog.d(TAG, "call afterCancelMemberCenterBindAccount init");
			}
		});
		BaseMethod.listenReceiver("afterCloseMemberCenter", new ApiCallBack() {
			@Override
			public void run() {
				MelleRelLog.d(TAG, "call afterCloseMemberCenter init");
			}
		});
		MelleRelLog.d(TAG, "call  isinit   istrue!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		// Reported unconditionally, with no check that SDK startup succeeded; checkVersion then
		// reports its fixed values.
		_callBack.callPlatformInitResult("", 1);
		checkVersion();
	}

	@Override
	public void checkVersion() {
		MelleRelLog.d(TAG, "checkVersion");
		// Does no real check and always reports 1 and 102.
		_callBack.callCheckVersionResult("", 1, 102);
	}

	@Override
	public void loginMode2(GameData gameData) {
		MelleRelLog.d(TAG, "loginMode2");
		// Only opens the SDK landing screen; the login outcome arrives later through the login
		// listeners registered in init.
		GameProxy.openLandingAct(act_);
	}

	@Override
	public int getLogoutType() {
		return 114;
	}

	@Override
	public void logout(GameData gameData) {
		MelleRelLog.d(TAG, "logout");
		// The logout outcome comes back through the afterLogout listener, not from this call.
		GameProxy.logout();
	}

	@Override
	public void pay(int amount, String productId, String productName, String productDesc, String pointRate, String pointName, String orderTitle, String customData, int channelId,
					GameData gameData) {
		MelleRelLog.d(TAG, "pay begin");

		String userType = null;
		try {
			// A guest whose userType is "0" is sent to binding and gets -10204 instead of a
			// payment; a guest with userType "1" still pays. Non-JSON login data, a missing
			// userType or a null gameData lands in the catch and reports -10202.
			userType = new JSONObject(gameData.getLoginData()).getString("userType");
			if (isguest && (userType.equals("0"))) {
				upGradeGuest();
				_callBack.callPayResult("isguest upGradeGuest", -10204);
			} else {
				localPay(amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, channelId, gameData);
			}
		} catch (Exception e) {
			_callBack.callPayResult("Exception e = " + e.getMessage(), -10202);
			e.printStackTrace();
		}

	}

	private void localPay(final int amount, final String productId, String productName, String productDesc, String pointRate, String pointName, String orderTitle, String customData, int channelId,
						  final GameData gameData) {

		// The order id is requested first, and only onSuccess opens the payment screen, so a
		// failed order request opens nothing here; the class-name literal matches jarname.
		PluginTools.getOrderId("com.mellerel.forican.IcanMelleRelImpl", amount, channelId, productId, productName, customData, gameData, new BaseTools.IOrderIdSuccessCallBack() {

			@Override
			public void onSuccess(String relpid, String orderId) {

				// Looks up "opSid", passing the server id as the second argument; the account id
				// fills both user arguments of openPaymentAct.
				String serverId = gameData.getData("opSid", gameData.getServerId());
				GameProxy.openPaymentAct(act_, gameData.getAccountId(), gameData.getAccountId(), productId, serverId, orderId);
			}
		});
	}

	@Override
	public boolean hasPlatformCenter() {
		MelleRelLog.d(TAG, "hasPlatformCenter");
		return true;
	}

	@Override
	public void enterPlatformCenter(GameData gameData) {
		// Uses the same "opSid" lookup as localPay, so member center and payment get the same
		// server id.
		String serverId = gameData.getData("opSid", gameData.getServerId());
		GameProxy.openMemberCenterAct(act_, serverId);
	}

	@Override
	public void exit(GameData gameData) {

		MelleRelLog.d(TAG, "exit   in");
		// Asks the SDK whether it handles a back key press, with no KeyEvent; if it does, its
		// screen is closed and 104 is reported, otherwise 105.
		boolean isHandle = GameProxy.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		if (isHandle) {
			GameProxy.close();
			_callBack.callExitGameResult("", 104);
		} else {
			_callBack.callExitGameResult("", 105);
		}
	}

	@Override
	public void onDestroy() {

		MelleRelLog.d(TAG, "onDestroy");
	}

	@Override
	public void setActivity(Activity activity) {
		MelleRelLog.d(TAG, "setActivity");
		act_ = activity;
	}

	@Override
	public void onCreatRole(GameData gameData) {
		MelleRelLog.d(TAG, "onCreatRole");
		GameProxy.createGameRole(act_, gameData.getAccountId());
	}

	@Override
	public Boolean isGuest() {
		// Reflects only the guest-login and bind events seen since init.
		return isguest;
	}

	@Override
	public void upGradeGuest() {
		// The binding outcome arrives through the afterAccountBind listener, which clears isguest.
		GameProxy.openBindingAct(act_);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data, GameData gamedata) {
		MelleRelLog.d(TAG, "onActivityResult ,requestCode =  " + requestCode + " , resultCode =" + resultCode + " , data =" + data);
		// Forwards the result to the SDK with act_ rather than an activity from the caller, so
		// act_ must be current.
		GameProxy.onActivityResult(act_, requestCode, resultCode, data);
	}

	/**
	 * LocalLoginCallBack is the callback type that LoginResultRunnable holds.
	 */
	public interface LocalGuestUpgradeCallBack {

		public void onFinished(int flag);
	}

	public interface LocalInitCallBack {

		public void OnFinished(int flag);
	}

	public interface LocalLoginCallBack {

		public void onFinished(String userdata, int flag);
	}

}
