package com.fenranix.lib.provision;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.CallbackManager;
import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.billing.PurchaseManager;
import com.fenranix.lib.provision.account.AccountPage;
import com.fenranix.lib.provision.login.BindAccountView;
import com.fenranix.lib.provision.login.LoginPanel;
import com.fenranix.lib.provision.login.PaymentView;
import com.fenranix.lib.provision.login.RotatablePage;

import java.util.ArrayList;

/**
 * What the platform plug-in calls: set-up, the SDK's pages (login, payment, member centre,
 * binding) shown in a layer over the game's activity, closing them, logout, role creation and the
 * activity results the SDK waits for.
 */
public class GameProxy {
    public static CallbackManager callbackManager;
    /** The game's custom data of the current payment, carried in the purchase payload. */
    public static String extra;
    private static Activity activity;
    private static boolean isShowGooglePlay;
    private static RelativeLayout layer;

    public static void onCreate(Activity act, String gameId, String gameKey, String publicKey, ArrayList<String> skuIds, OnCreateExtra onCreateExtra) {
        activity = act;
        BaseMethod.setContext(act);
        SdkSession.gameId = gameId;
        SdkSession.gameKey = gameKey;
        AccountStore.productIds = skuIds;
        AccountStore.provider = onCreateExtra.paymentChannel;
        isShowGooglePlay = onCreateExtra.isShowGooglePlay;
        BaseMethod.setInAppBilling(new PurchaseManager(act, publicKey));
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Closes what is open and adds an empty layer over the activity's content for the next page;
     * the pages' layout params are RelativeLayout's.
     */
    private static ViewGroup newLayer(Activity act) {
        close();
        activity = act;
        layer = new RelativeLayout(act);
        act.addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    // In each open* method the layer is made (and the old pages closed) before the page's
    // constructor pushes the new page.
    public static void openLandingAct(Activity act) {
        newLayer(act).addView(new LoginPanel(act));
    }

    public static void openPaymentAct(Activity act, String userId, String roleId, String productId, String serverId, String extra) {
        GameProxy.extra = extra;
        newLayer(act).addView(new PaymentView(act, userId, serverId, roleId, productId, isShowGooglePlay));
    }

    public static void openPayment(String userId, String roleId, String productId, String serverId, String extra) {
        openPaymentAct(activity, userId, roleId, productId, serverId, extra);
    }

    public static void openMemberCenterAct(Activity act, String serverId) {
        newLayer(act).addView(new AccountPage(act));
    }

    /** Binding as the first page: no back button, no cancel notification. */
    public static void openBindingAct(Activity act) {
        newLayer(act).addView(new BindAccountView(act, false, false));
    }

    public static void openBind() {
        openBindingAct(activity);
    }

    public static void createGameRole(Activity act, String accountId) {
        ProvisionPage.createRole(accountId, new ApiCallBack() {
            @Override
            public void run() {
                boolean created = "0".equals(ProvisionPage.parseResult(getInfo()).optString("status"));
                BaseMethod.fireNotification(created ? "afterRoleCreateSuccess" : "afterRoleCreateFailed", getInfo().get("info"));
            }
        });
    }

    public static void logout() {
        AccountStore.clear();
        BaseMethod.fireNotification("afterLogout", null);
    }

    /**
     * Hides the progress dialog and keyboard, takes every SDK page off the screen and empties the
     * page stack. Fires no cancel notification (the plug-in calls this after a result); only
     * "afterCloseMemberCenter" when the member centre was open.
     */
    public static void close() {
        BaseMethod.hideProgressDialog();
        BaseMethod.hideKeyboard();
        boolean memberCenter = false;
        while (BaseMethod.getStackSize() > 0) {
            View page = BaseMethod.peek();
            memberCenter |= page instanceof AccountPage;
            if (page instanceof RotatablePage) {
                ((RotatablePage) page).unregisterReceivers();
                ((RotatablePage) page).orientationListener.disable();
                ((RotatablePage) page).dismissProgressDialog();
            }
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            BaseMethod.removeTopFromStack();
        }
        if (layer != null && layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
        if (memberCenter) {
            BaseMethod.fireNotification("afterCloseMemberCenter", null);
        }
    }

    /** The back key belongs to the SDK while one of its pages shows; the caller then closes them. */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && BaseMethod.getStackSize() > 0;
    }

    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fires the granted or denied notification of the page that asked with this request code.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String[] names;
        switch (requestCode) {
            case ProvisionPage.REQUEST_SHOW_PROGRESS_PERMISSION:
                names = new String[]{ProvisionPage.NOTIFY_HIDE_PROGRESS, ProvisionPage.NOTIFY_PERMISSION_PROMPT};
                break;
            case ProvisionPage.REQUEST_STORED_LOGIN_PERMISSION:
                names = new String[]{ProvisionPage.NOTIFY_STORED_LOGIN_GRANTED, ProvisionPage.NOTIFY_PHONE_STATE_ERROR};
                break;
            case ProvisionPage.REQUEST_LOGIN_PERMISSION:
                names = new String[]{ProvisionPage.NOTIFY_LOGIN, ProvisionPage.NOTIFY_PHONE_INFO_DENIED};
                break;
            case ProvisionPage.REQUEST_UDID_PERMISSION:
                names = new String[]{ProvisionPage.NOTIFY_GUEST_LOGIN_GRANTED, ProvisionPage.NOTIFY_PHONE_INFO_DENIED_ALERT};
                break;
            case ProvisionPage.phoneStateRequestCode:
                names = new String[]{ProvisionPage.phoneStateGranted, ProvisionPage.phoneStateDenied};
                break;
            case ProvisionPage.permissionRequestCode:
                names = new String[]{ProvisionPage.permissionGrantedNotification, ProvisionPage.permissionDeniedNotification};
                break;
            case ProvisionPage.PHONE_PERMISSION_REQUEST_CODE:
                names = new String[]{ProvisionPage.PHONE_PERMISSION_GRANTED, ProvisionPage.PHONE_PERMISSION_DENIED};
                break;
            default:
                return;
        }
        boolean granted = grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        BaseMethod.fireNotification(granted ? names[0] : names[1], null);
    }
}
