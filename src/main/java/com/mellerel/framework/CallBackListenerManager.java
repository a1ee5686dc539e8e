/*
 * Routes plug-in results to the game's listener objects through one process-wide instance. The
 * game calls a setter to store one listener per kind, and the plug-in later calls the matching
 * call method, which logs the values and invokes that listener if it is set. Init and
 * version-check results share one listener, as do order-id and payment results. Only exit results
 * are moved onto the main thread; every other result runs on the caller's thread.
 */
package com.mellerel.framework;

import android.os.Handler;
import android.os.Looper;

import com.mellerel.framework.callbacklistener.IExitCallBack;
import com.mellerel.framework.callbacklistener.ILoginCallBack;
import com.mellerel.framework.callbacklistener.ILogoutCallBack;
import com.mellerel.framework.callbacklistener.IOtherFunctionCallBack;
import com.mellerel.framework.callbacklistener.IPayCallBack;
import com.mellerel.framework.callbacklistener.IPlatformInitCallBack;
import com.mellerel.framework.util.MelleRelLog;

/**
 * Holds the callbacks the game registered through MelleRelOpenApi and hands each result of the
 * plug-in to them, in the callback's own argument order. A result with no callback registered is
 * only logged.
 */
public class CallBackListenerManager {

	private static final String TAG = "CallBackListenerManager";
	/**
	 * Built lazily by getInstance, whose synchronized check keeps two threads from creating
	 * separate instances.
	 */
	private static CallBackListenerManager mInstance = null;

	/**
	 * Each field holds at most one listener; a later setter call replaces the earlier one, and
	 * setting null stops delivery of that kind.
	 */
	private IPlatformInitCallBack initCallBack;
	private ILogoutCallBack logoutCallBack;
	private ILoginCallBack loginCallBack;
	private IPayCallBack payCallBack;
	private IExitCallBack exitCallBack;
	private IOtherFunctionCallBack otherFunctionCallBack;

	public static synchronized CallBackListenerManager getInstance() {
		if (mInstance == null) {
			mInstance = new CallBackListenerManager();
		}
		return mInstance;
	}

	private CallBackListenerManager() {
	}

	public void setPlatformInitCallBack(IPlatformInitCallBack callBack) {
		initCallBack = callBack;
	}

	public void setLogoutCallBack(ILogoutCallBack callBack) {
		logoutCallBack = callBack;
	}

	public void setLoginCallBack(ILoginCallBack callBack) {
		loginCallBack = callBack;
	}

	public void setPayCallBack(IPayCallBack callBack) {
		payCallBack = callBack;
	}

	public void setExitCallBack(IExitCallBack callBack) {
		exitCallBack = callBack;
	}

	public void setOtherFunctionCallBack(IOtherFunctionCallBack callBack) {
		otherFunctionCallBack = callBack;
	}

	public void callPlatformInitResult(String msg, int code) {
		MelleRelLog.d(TAG, "callPlatformInitResult code=" + code + " msg=" + msg);
		if (initCallBack != null) {
			// Arguments arrive as message then code but are passed as code then message, e.g.
			// ("ok", 0) becomes OnInitedCallback(0, "ok").
			initCallBack.OnInitedCallback(code, msg);
		}
	}

	public void callCheckVersionResult(String msg, int code, int action) {
		MelleRelLog.d(TAG, "callCheckVersionResult code=" + code + " action=" + action + " msg=" + msg);
		if (initCallBack != null) {
			initCallBack.OnCheckVersionCallback(code, msg, action);
		}
	}

	/**
	 * Unlike the init and pay results, login keeps the incoming order: result first, then code.
	 */
	public void callLoginResult(String result, int code) {
		MelleRelLog.d(TAG, "callLoginResult code=" + code + " result=" + result);
		if (loginCallBack != null) {
			loginCallBack.onFinished(result, code);
		}
	}

	public void callLogoutResult(String msg, int action, int type) {
		MelleRelLog.d(TAG, "callLogoutResult action=" + action + " type=" + type + " msg=" + msg);
		if (logoutCallBack != null) {
			logoutCallBack.onFinished(msg, action, type);
		}
	}

	/**
	 * Uses the same pay listener as callPayResult, so one listener receives both the order id and
	 * the final payment outcome.
	 */
	public void callOrderIdResult(int code, String msg, String orderId) {
		MelleRelLog.d(TAG, "callOrderIdResult code=" + code + " orderId=" + orderId + " msg=" + msg);
		if (payCallBack != null) {
			payCallBack.OnGetOrderIdSuccess(code, msg, orderId);
		}
	}

	public void callPayResult(String msg, int code) {
		MelleRelLog.d(TAG, "callPayResult code=" + code + " msg=" + msg);
		if (payCallBack != null) {
			payCallBack.OnFinished(code, msg);
		}
	}

	/**
	 * Delivered on the UI thread: the game may answer with a dialog.
	 */
	public void callExitGameResult(final String msg, final int code) {
		MelleRelLog.d(TAG, "callExitGameResult code=" + code + " msg=" + msg);
		// Copied into a final local so the posted task calls the listener set at this moment, even
		// if setExitCallBack changes the field before the task runs.
		final IExitCallBack callBack = exitCallBack;
		if (callBack == null) {
			return;
		}
		// On the main thread the listener runs before this method returns; from any other thread
		// it is queued and runs later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			callBack.onFinished(msg, code);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callBack.onFinished(msg, code);
				}
			});
		}
	}

	public void callOtherFunctionResult(String functionName, int code, String response) {
		MelleRelLog.d(TAG, "callOtherFunctionResult " + functionName + " code=" + code + " response=" + response);
		if (otherFunctionCallBack != null) {
			otherFunctionCallBack.onFinished(functionName, code, response);
		}
	}
}
