/*
 * Builds form requests for the account and payment server and keeps a local row for each purchase
 * receipt until the server accepts it. Every request method goes through send. send adds the game
 * id, drops null values and prefixes the api name with the configured server address. Verify and
 * resend wrap the reply handling in ReceiptCallback, which clears the stored row before passing
 * the reply on. The permission constants pair request codes 9101 to 9107 with notification names,
 * and the bookkeeping hooks only write debug log lines.
 */
package com.fenranix.lib.provision;

import android.util.Log;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.SdkDatabase;
import com.mellerel.framework.data.SdkConfig;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's requests to its account/payment server, the permission request codes with the
 * notifications their results are fired under (GameProxy.onRequestPermissionsResult), and the
 * billing bookkeeping hooks. Each request goes to the "sdk_server" setting plus its api name; a
 * request without a callback has its reply fired as the notification of that name.
 */
public class ProvisionPage {
    /**
     * Tag for every debug line written by the bookkeeping hooks at the end of the class.
     */
    private static final String TAG = "provision";

    // READ_PHONE_STATE checks: one request code each, and the notifications for granted / denied.
    public static final int REQUEST_SHOW_PROGRESS_PERMISSION = 9101;
    /**
     * For code 9101, the first string is the notification fired on grant and the second is fired
     * on denial, as the string values show.
     */
    public static final String NOTIFY_HIDE_PROGRESS = "provision_startup_permission_granted";
    public static final String NOTIFY_PERMISSION_PROMPT = "provision_startup_permission_denied";
    /**
     * Codes 9102 to 9107 follow the same order: the request code, then its granted notification,
     * then its denied notification.
     */
    public static final int REQUEST_STORED_LOGIN_PERMISSION = 9102;
    public static final String NOTIFY_STORED_LOGIN_GRANTED = "provision_stored_login_permission_granted";
    public static final String NOTIFY_PHONE_STATE_ERROR = "provision_stored_login_permission_denied";
    public static final int REQUEST_LOGIN_PERMISSION = 9103;
    public static final String NOTIFY_LOGIN = "provision_facebook_login_permission_granted";
    public static final String NOTIFY_PHONE_INFO_DENIED = "provision_facebook_login_permission_denied";
    public static final int REQUEST_UDID_PERMISSION = 9104;
    public static final String NOTIFY_GUEST_LOGIN_GRANTED = "provision_guest_login_permission_granted";
    public static final String NOTIFY_PHONE_INFO_DENIED_ALERT = "provision_guest_login_permission_denied";
    /**
     * From 9105 on, the names switch to lower camel case, but the code, granted, denied order is
     * unchanged.
     */
    public static final int phoneStateRequestCode = 9105;
    public static final String phoneStateGranted = "provision_account_login_permission_granted";
    public static final String phoneStateDenied = "provision_account_login_permission_denied";
    public static final int permissionRequestCode = 9106;
    public static final String permissionGrantedNotification = "provision_register_permission_granted";
    public static final String permissionDeniedNotification = "provision_register_permission_denied";
    public static final int PHONE_PERMISSION_REQUEST_CODE = 9107;
    public static final String PHONE_PERMISSION_GRANTED = "provision_bind_permission_granted";
    public static final String PHONE_PERMISSION_DENIED = "provision_bind_permission_denied";

    /**
     * Posts the game id and the given name/value pairs (null values are left out) to the api.
     */
    private static void send(String api, ApiCallBack cb, String... params) {
        // game_id goes in first, so a params key spelled "game_id" would overwrite it. HashMap
        // keeps no field order.
        Map<String, String> form = new HashMap<>();
        form.put("game_id", SdkSession.getGameId());
        // params are read as key/value pairs. An odd trailing key has no partner and is skipped:
        // with three params, only the first pair is sent.
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        // Removing null from the values view deletes every entry whose value is null. So a
        // startProvision call with roleId null sends no role_id field at all, and a null session
        // or game id is dropped the same way.
        form.values().removeAll(Collections.singleton(null));
        // The setting and the api name are joined with no separator, so any trailing slash must
        // already be in the "sdk_server" setting. The api name is also passed as the last
        // argument.
        BaseMethod.request(SdkConfig.getInstance().getSetting("sdk_server") + api, form, cb, api);
    }

    /**
     * Guest login and bind take the udid from the caller. The other login and register calls read
     * BaseMethod.getUdid() themselves.
     */
    public static void loginAsGuest(String udid) {
        send("api_sdkuser_login_guest", null, "udid", udid);
    }

    public static void loginWithFacebook(String accessToken, String facebookId) {
        send("api_sdkuser_login_facebook", null, "udid", BaseMethod.getUdid(), "access_token", accessToken, "facebook_id", facebookId);
    }

    /**
     * Same request as loginAccount, with no callback.
     */
    public static void loginWithAccount(String account, String password) {
        loginAccount(account, password, null);
    }

    public static void loginAccount(String account, String password, ApiCallBack cb) {
        send("api_sdkuser_login_account", cb, "udid", BaseMethod.getUdid(), "account", account, "password", password);
    }

    public static void register(String account, String password) {
        send("api_sdkuser_regbind_register", null, "udid", BaseMethod.getUdid(), "account", account, "password", password);
    }

    /**
     * The session comes from AccountStore.getCurrent(). If it returns null, the session field is
     * left out by send.
     */
    public static void bindAccount(String account, String password, String udid) {
        send("api_sdkuser_regbind_bind", null, "udid", udid, "session", AccountStore.getCurrent(), "account", account, "password", password);
    }

    /**
     * This overload sends no auto field at all, which is not the same as sending "false".
     */
    public static void startProvision(String userId, String serverId, String network, String roleId, String productId) {
        send("api_paymentlist", null, "session", AccountStore.getCurrent(), "user_id", userId, "server_id", serverId,
                "network", network, "role_id", roleId, "product_id", productId);
    }

    /**
     * auto goes out as the text "true" or "false".
     */
    public static void startProvision(String userId, String serverId, String network, String roleId, String productId, boolean auto) {
        send("api_paymentlist", null, "session", AccountStore.getCurrent(), "user_id", userId, "server_id", serverId,
                "network", network, "role_id", roleId, "product_id", productId, "auto", String.valueOf(auto));
    }

    public static void fetchProductInfo(String userId, String productId, ApiCallBack cb) {
        send("api_fetnet_product", cb, "session", AccountStore.getCurrent(), "user_id", userId, "product_id", productId);
    }

    public static void checkProvisionStatus(ApiCallBack cb) {
        send("api_sdkpayment_status", cb, "session", AccountStore.getCurrent());
    }

    /**
     * Keeps a local row of the purchase until the server accepts its receipt, so a failed
     * verification is listed for a retry. Restored purchases come without account, server, role
     * and product: the server reads them from the purchase's developer payload.
     */
    public static void provision(String toAccount, String serverId, String roleId, String purchaseData, String signature, String productId) {
        // The row is written before the request is sent, so it survives a failed or unanswered
        // verification. The GameProxy.extra value is read at call time and stored only when
        // productId is non-null. Restored purchases, whose productId is null, get null there.
        SdkDatabase.getInstance(BaseMethod.getContext()).saveTransaction(toAccount, serverId, productId,
                productId == null ? null : GameProxy.extra, purchaseData, signature);
        // next is null here, so ReceiptCallback fires the reply as the "api_sdkpayment_verify"
        // notification.
        send("api_sdkpayment_verify", new ReceiptCallback(purchaseData, signature, null), "session", AccountStore.getCurrent(),
                "to_account", toAccount, "server_id", serverId, "role_id", roleId, "product_id", productId,
                "inapp_purchase_data", purchaseData, "inapp_data_signature", signature);
    }

    /**
     * Unlike provision, the session is passed in, no role_id is sent and no local row is written.
     * ReceiptCallback deletes the existing row on success and then runs cb.
     */
    public static void resendPurchase(String current, String toAccount, String serverId, String purchaseData, String signature, String productId, ApiCallBack cb) {
        send("api_sdkpayment_resend", new ReceiptCallback(purchaseData, signature, cb), "session", current,
                "to_account", toAccount, "server_id", serverId, "product_id", productId,
                "inapp_purchase_data", purchaseData, "inapp_data_signature", signature);
    }

    /**
     * Deletes the purchase's local row once the server has accepted it (status "0"), then hands
     * the reply on: to the page's callback, or as the "api_sdkpayment_verify" notification.
     */
    static class ReceiptCallback extends ApiCallBack {
        /**
         * purchaseData and signature identify the row that deleteTransaction removes.
         */
        final String purchaseData;
        final String signature;
        final ApiCallBack next;

        ReceiptCallback(String purchaseData, String signature, ApiCallBack next) {
            this.purchaseData = purchaseData;
            this.signature = signature;
            this.next = next;
        }

        @Override
        public void run() {
            // The raw reply text is kept so that next, or the notification, receives it unparsed.
            String reply = getInfo().get("info");
            // A missing or non-JSON reply parses to an empty object, and optString then gives "",
            // so the row is kept. {"status":0} and {"status":"0"} both yield "0" and delete the
            // row. {"status":1} keeps it.
            if ("0".equals(parseResult(getInfo()).optString("status"))) {
                SdkDatabase.getInstance(BaseMethod.getContext()).deleteTransaction(purchaseData, signature);
            }
            if (next == null) {
                BaseMethod.fireNotification("api_sdkpayment_verify", reply);
            } else {
                // The reply is stored under the same "info" key, so next can call parseResult on
                // its own map. It runs on the same thread, right after the row check.
                next.getInfo().put("info", reply);
                next.run();
            }
        }
    }

    public static void requestInfo(ApiCallBack cb) {
        send("api_sdkuser_info", cb, "session", AccountStore.getCurrent());
    }

    /**
     * Built the same way as a request URL, with no separator added before "service".
     */
    public static String getServiceUrl() {
        return SdkConfig.getInstance().getSetting("sdk_server") + "service";
    }

    public static void getProducts(String current, ApiCallBack cb) {
        send("api_sdkpayment_products", cb, "session", current);
    }

    public static void getPaymentRecords(String current, ApiCallBack cb) {
        send("api_sdkpayment_records", cb, "session", current);
    }

    public static void queryEmailAuth(String current, ApiCallBack cb) {
        send("api_sdkuser_email_auth", cb, "session", current);
    }

    /**
     * submitEmail, sendVerifyCode and verifyMobile share one shape: (session, mobile, country,
     * suspend, email or code, callback).
     */
    public static void submitEmail(String current, String mobile, String country, boolean suspend, String email, ApiCallBack cb) {
        send("api_sdkuser_email", cb, "session", current, "email", email);
    }

    public static void sendVerifyCode(String current, String mobile, String country, boolean suspend, String code, ApiCallBack cb) {
        send("api_sdkuser_mobile_code", cb, "session", current, "mobile", mobile, "country", country, "suspend", String.valueOf(suspend));
    }

    public static void verifyMobile(String current, String mobile, String country, boolean suspend, String code, ApiCallBack cb) {
        // suspend is sent as "true" or "false". code goes out only on this request, together with
        // mobile and country.
        send("api_sdkuser_mobile_verify", cb, "session", current, "mobile", mobile, "country", country,
                "suspend", String.valueOf(suspend), "code", code);
    }

    static void createRole(String accountId, ApiCallBack cb) {
        // Uses the stored current session, unlike the page requests above, which take the session
        // as an argument.
        send("api_sdkuser_role", cb, "session", AccountStore.getCurrent(), "account_id", accountId);
    }

    /**
     * The reply text ("info") as JSON; an empty object when it is missing or not JSON.
     */
    public static JSONObject parseResult(Map<String, String> info) {
        // Any exception from building the JSONObject gives an empty object, so callers can use
        // opt* lookups without a null check.
        try {
            return new JSONObject(info.get("info"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static JSONObject parseResponse(Map<String, String> info) {
        // Same result as parseResult.
        return parseResult(info);
    }

    // Billing bookkeeping: PurchaseManager's inline listeners and the separate listener classes
    // name the steps differently; each name logs its own step.
    public static void markPurchaseStart() {
        Log.d(TAG, "purchase flow started");
    }

    public static void logVerifyResult(String productId, String text) {
        // Hooks concatenate their arguments, so a null productId or text is logged as the word
        // "null".
        Log.d(TAG, "verify " + productId + ": " + text);
    }

    public static void logResult(String productId, String result) {
        Log.d(TAG, "result " + productId + ": " + result);
    }

    public static void logPurchaseResult(String productId, String result) {
        Log.d(TAG, "purchase " + productId + ": " + result);
    }

    public static void logConsumeResult(String productId, String result) {
        Log.d(TAG, "consume " + productId + ": " + result);
    }

    public static void markConsuming(String productId) {
        Log.d(TAG, "consuming " + productId);
    }

    public static void recordProduct(String productId) {
        Log.d(TAG, "product " + productId);
    }

    public static void markConsumed(String productId) {
        Log.d(TAG, "consumed " + productId);
    }

    public static void startRestore() {
        // Only logs; nothing here starts a restore.
        Log.d(TAG, "restoring owned purchases");
    }

    public static void beginRestore() {
        // Only logs. It is a separate message from startRestore, with no call between the two.
        Log.d(TAG, "restore started");
    }
}
