/*
 * Sends form-encoded POSTs to the platform server for login verification and order ids, and turns
 * the JSON replies into calls on CallBackListenerManager. loginVerify and getOrderId build the
 * parameter map. request then starts a worker thread that calls post and checks the reply's
 * "status". The ReplyHandler runs on the main thread with either the reply or an error text.
 */
package com.elvano.su.platform.utils;

import android.os.Handler;
import android.os.Looper;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.MelleRelLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The plug-ins' requests to the platform server (setting "platform_server"): login verification
 * and order ids. Each request runs on its own thread; its result is handed on on the main thread.
 */
public class PluginTools {

	private static final String TAG = "PluginTools";
	/**
	 * In milliseconds, used for both the connect and the read timeout, so one request can wait
	 * about twice this long before failing.
	 */
	private static final int TIMEOUT = 5000;

	/**
	 * Has the platform server verify the SDK's login. Success gives callLoginResult with
	 * {"userinfo":{"user_id","login_sdk_name"},"osdk_ticket","data":{"userType","user_id"}} and
	 * code 1; failure gives callLoginResult(message, LOGIN_FAILED).
	 */
	public static void loginVerify(String extra, JSONObject platformParam) {
		// LinkedHashMap keeps the keys' iteration order in the form body; optString sends numbers
		// and booleans as their text.
		Map<String, String> params = new LinkedHashMap<String, String>();
		Iterator<String> keys = platformParam.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			params.put(key, platformParam.optString(key));
		}
		// A null or empty extra is left out of the form entirely rather than sent as an empty
		// field.
		if (extra != null && extra.length() > 0) {
			params.put("extra", extra);
		}
		request("login_verify", params, new ReplyHandler() {
			@Override
			public void onReply(JSONObject reply, String error) {
				CallBackListenerManager callBack = CallBackListenerManager.getInstance();
				// Null means a transport failure, a status other than "0" or a body that is not
				// JSON; error then holds the server's message or the failure text.
				if (reply == null) {
					callBack.callLoginResult(error, ErrorCode.LOGIN_FAILED);
					return;
				}
				// If user_id, login_sdk_name, userType or ticket is missing from data, getString
				// throws and LOGIN_FAILED is reported instead of a partial result. The server's
				// ticket is passed on as osdk_ticket.
				try {
					JSONObject data = reply.getJSONObject("data");
					JSONObject userinfo = new JSONObject();
					userinfo.put("user_id", data.getString("user_id"));
					userinfo.put("login_sdk_name", data.getString("login_sdk_name"));
					JSONObject loginData = new JSONObject();
					loginData.put("userType", data.getString("userType"));
					loginData.put("user_id", data.getString("user_id"));
					JSONObject result = new JSONObject();
					result.put("userinfo", userinfo);
					result.put("osdk_ticket", data.getString("ticket"));
					result.put("data", loginData);
					callBack.callLoginResult(result.toString(), ErrorCode.SUCCESS);
				} catch (Exception e) {
					callBack.callLoginResult("bad login_verify reply: " + e.getMessage(), ErrorCode.LOGIN_FAILED);
				}
			}
		});
	}

	/**
	 * Asks the platform server for an order id for the plug-in's game. Success gives
	 * callOrderIdResult(1, msg, orderId) and then cb.onSuccess(relpid, orderId); failure ends the
	 * pay call with callPayResult(msg, PAY_FAILED).
	 */
	public static void getOrderId(String pluginName, int amount, int channelId, String productId, String productName, String customData, GameData gameData,
			final BaseTools.IOrderIdSuccessCallBack cb) {
		// Without a config for pluginName, gameid is null, and post sends it as an empty value.
		Map<String, String> config = SdkConfig.getInstance().getMapByName(pluginName);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("gameid", config == null ? null : config.get("gameid"));
		params.put("user_id", gameData.getAccountId());
		params.put("server_id", gameData.getServerId());
		params.put("role_id", gameData.getRoleId());
		params.put("role_name", gameData.getRoleName());
		// Amount and channel id are sent as decimal strings, e.g. 600 becomes "600".
		params.put("amount", String.valueOf(amount));
		params.put("channel_id", String.valueOf(channelId));
		params.put("product_id", productId);
		params.put("product_name", productName);
		params.put("custom_data", customData);
		request("order_id", params, new ReplyHandler() {
			@Override
			public void onReply(JSONObject reply, String error) {
				CallBackListenerManager callBack = CallBackListenerManager.getInstance();
				String orderId = null;
				String relpid = null;
				// With a reply present, error is replaced by a fixed text. That text matters only
				// when data or order_id is absent, since a non-empty order id skips the failure
				// branch.
				if (reply != null) {
					JSONObject data = reply.optJSONObject("data");
					if (data != null) {
						orderId = data.optString("order_id", null);
						relpid = data.optString("relpid", null);
					}
					error = "no order id in the reply";
				}
				if (orderId == null || orderId.length() == 0) {
					callBack.callPayResult(error, ErrorCode.PAY_FAILED);
					return;
				}
				// The order id reaches the game before cb runs; relpid is null when the reply has
				// none.
				callBack.callOrderIdResult(ErrorCode.SUCCESS, reply.optString("message", ""), orderId);
				cb.onSuccess(relpid, orderId);
			}
		});
	}

	private interface ReplyHandler {
		/**
		 * @param reply the reply when its status is "0", else null
		 * @param error what went wrong when reply is null
		 */
		void onReply(JSONObject reply, String error);
	}

	/**
	 * The URL is the platform_server setting with name appended directly, with no separator added.
	 * The Handler is bound to the main looper, so onReply runs on the main thread whichever thread
	 * called, and every outcome, exceptions included, reaches the handler.
	 */
	private static void request(final String name, final Map<String, String> params, final ReplyHandler handler) {
		final String url = SdkConfig.getInstance().getSetting("platform_server") + name;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = null;
				String error;
				try {
					String body = post(url, params);
					MelleRelLog.d(TAG, name + " -> " + body);
					JSONObject json = new JSONObject(body);
					// Only the text "0" counts as success. A missing status gives "" and so fails,
					// with the server's message or "<name> failed".
					if ("0".equals(json.optString("status"))) {
						reply = json;
						error = null;
					} else {
						error = json.optString("message", name + " failed");
					}
				} catch (Exception e) {
					MelleRelLog.e(TAG, name + " failed: " + e);
					error = name + " failed: " + e.getMessage();
				}
				final JSONObject r = reply;
				final String err = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						handler.onReply(r, err);
					}
				});
			}
		}, "PluginTools-" + name).start();
	}

	/** POSTs params form-encoded (UTF-8) and returns the body of the answer. */
	private static String post(String url, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
			// Null values become empty, e.g. gameid=null and amount=600 are sent as
			// gameid=&amount=600.
			form.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		byte[] out = form.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(out);
			os.close();
			// Any status other than 200 is thrown as IOException("HTTP <code>") without reading
			// the body, so request reports it as a failure.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
