/*
 * Builds the payment page, a RotatablePage that lists payment methods and drives provisioning and
 * purchase for one user, server, role and product. The constructor shows a loading dialog, starts
 * provisioning or a product info fetch depending on the account provider, asks for provision
 * status and registers notification receivers whose callbacks share this page's package-private
 * fields. Replies later build the button list: Fetnet gets a single button, other providers a
 * Google Play button plus rows from the payment list. Billing setup and dialog hiding are posted
 * with short delays; receivers are removed when the view detaches.
 */
package com.fenranix.lib.provision.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.billing.PurchaseManager;
import com.fenranix.lib.provision.AccountStore;
import com.fenranix.lib.provision.ProviderType;
import com.fenranix.lib.provision.ProvisionPage;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class PaymentView extends RotatablePage {

    /**
     * Bound to the looper of the constructing thread; scheduleBillingSetup and hideLoadingDialog
     * post to it.
     */
    private Handler handler = new Handler();

    /**
     * Cast to Activity for window settings and used for every view and dialog the page and its
     * callbacks create.
     */
    Context context;
    private LinearLayout listContainer;

    String roleId;
    String serverId;
    String userId;
    String productId;
    JSONArray productInfo;

    /**
     * Set once provisioning has started, or when billing setup throws; together with autoProvision
     * it decides whether buildPaymentButtons adds the Google Play button.
     */
    Boolean provisionStarted = false;
    private boolean autoProvision = true;
    /**
     * billingReady is set by a successful BillingInitTask and checked before a Google purchase;
     * billingError marks a payment list that failed to parse.
     */
    boolean billingReady = false;
    boolean billingError = false;
    /**
     * Created in the constructor and shared with the callbacks that show or hide it; hide keeps it
     * for reuse.
     */
    ProgressDialog loadingDialog;
    /**
     * W on Wi-Fi, G otherwise; reused by RetryProvisionCallBack.
     */
    String networkType;
    /**
     * Unscaled width of each button row, scaled by BaseMethod.getScaleSize wherever it is used.
     */
    private int buttonWidth = 274;
    /**
     * Set by GoogleBuyListener to the value it passes to the purchase.
     */
    String orderId;
    /**
     * Every receiver registered by the constructor; removed when the page is detached.
     */
    private List<BroadcastReceiver> receivers = new ArrayList<>();

    /**
     * context must be an Activity, or the system UI cast below throws ClassCastException.
     */
    public PaymentView(Context context, String userId, String serverId, String roleId, String productId, boolean autoProvision) {
        super(context);
        busy = false;
        this.autoProvision = autoProvision;
        this.context = context;
        this.userId = userId;
        this.serverId = serverId;
        this.roleId = roleId;
        this.productId = productId;

        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        }
        loadingDialog.setMessage("載入中");
        loadingDialog.setCancelable(false);
        // Showing the dialog while not focusable, then copying the activity's system UI visibility
        // before clearing the flag, carries the activity's system bar state onto the dialog's
        // window.
        loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        loadingDialog.show();
        loadingDialog.getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
        loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        addHeaderButtons(false, createIcon(BaseMethod.getDrawable("save_title"), 163, 27), true);
        BaseMethod.applyAnimation(this, AnimationUtils.loadAnimation(context, BaseMethod.getAnim("in_from_right")), null);

        if (BaseMethod.checkIfWifi()) {
            networkType = "W";
        } else {
            networkType = "G";
        }

        // Default provider: without skipSetup and with autoProvision, provisioning starts now
        // unless billing is already ready, in which case it waits for
        // inAppBilling_startSetupSuccess; otherwise it starts with the autoProvision flag passed
        // through.
        if (AccountStore.getProvider().equals(ProviderType.PROVIDER_DEFAULT)) {
            if (!provisionStarted && !PurchaseManager.skipSetup && autoProvision) {
                if (!billingReady) {
                    provisionStarted = true;
                    ProvisionPage.startProvision(this.userId, this.serverId, networkType, this.roleId, this.productId);
                } else {
                    receivers.add(BaseMethod.listenNotification("inAppBilling_startSetupSuccess", new RetryProvisionCallBack(this)));
                }
            } else {
                provisionStarted = true;
                ProvisionPage.startProvision(this.userId, this.serverId, networkType, this.roleId, this.productId, autoProvision);
            }
        } else if (AccountStore.getProvider().equals(ProviderType.PROVIDER_FETNET)) {
            // Fetnet fetches product info instead, and ProductInfoCallBack builds the buttons only
            // on status "0"; other providers start nothing here.
            ProvisionPage.fetchProductInfo(userId, productId, new ProductInfoCallBack(this));
        }
        // The status reply ends in scheduleBillingSetup. This runs for
        // every provider.
        ProvisionPage.checkProvisionStatus(new ProvisionStatusCallBack(this));
        // Each receiver is kept in receivers so onDetachedFromWindow can remove it.
        receivers.add(BaseMethod.listenNotification("api_paymentlist", new PaymentListCallBack(this)));
        receivers.add(BaseMethod.listenNotification("api_sdkpayment_verify", new VerifyCallBack(this)));
        receivers.add(BaseMethod.listenNotification("consume_failed_3times", new VerifyFailDialogTask(this, context)));
        receivers.add(BaseMethod.listenNotification("inAppBilling_purchaseFailed", new PurchaseFailedCallBack(this)));
        receivers.add(BaseMethod.listenNotification("paymentView_loading", new LoadingCallBack(this)));
        receivers.add(BaseMethod.listenNotification("paymentView_loadEnd", new LoadEndCallBack(this)));
        receivers.add(BaseMethod.listenNotification("afterQueryPurchase", new QueryPurchaseCallBack(this)));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (BroadcastReceiver receiver : receivers) BaseMethod.removeReceiver(receiver);
    }

    /**
     * Adds one clickable row that opens url. The TextView is stacked over the 274 by 35 background
     * image in a RelativeLayout, so the name sits centered on the button. Requires
     * buildPaymentButtons to have created listContainer.
     */
    final void addPaymentItem(String name, String url) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(BaseMethod.initLinearLayoutParams(BaseMethod.getScaleSize(buttonWidth), ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
        linearLayout.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(BaseMethod.initLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
        linearLayout.addView(relativeLayout);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(BaseMethod.getDrawable("ican_whitebg_btn"));
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(274), BaseMethod.getScaleSize(35)));
        relativeLayout.addView(imageView);

        TextView textView = new TextView(context);
        textView.setText(name);
        textView.setTextColor(Color.DKGRAY);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(buttonWidth), BaseMethod.getScaleSize(35)));
        textView.setTextSize(16);
        relativeLayout.addView(textView);

        linearLayout.setClickable(true);
        linearLayout.setOnClickListener(new PaymentItemClickListener(this, url));
        listContainer.addView(linearLayout);
    }

    private void centerButtons() {
        // Left padding centers the scaled button column: with pageWidth 600 and scale 1, (600 -
        // 274) / 2 = 163; integer division drops the half pixel for odd widths.
        scrollView.setPadding((pageWidth - BaseMethod.getScaleSize(buttonWidth)) / 2, 0, 0, 0);
    }

    /**
     * Creates a new listContainer and appends it to scrollView; PaymentListCallBack and
     * ProductInfoCallBack call it before rows are added.
     */
    final void buildPaymentButtons() {
        listContainer = new LinearLayout(context);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        listContainer.setLayoutParams(BaseMethod.initLinearLayoutParams(BaseMethod.getScaleSize(buttonWidth), ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0));
        listContainer.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));
        centerButtons();

        // Fetnet gets a single button labelled 遠傳電信 that buys through FetnetBuyListener.
        if (AccountStore.getProvider().equals(ProviderType.PROVIDER_FETNET)) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(BaseMethod.initLinearLayoutParams(BaseMethod.getScaleSize(buttonWidth), ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
            linearLayout.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setLayoutParams(BaseMethod.initLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
            linearLayout.addView(relativeLayout);

            ImageView bitmapImageView = new ImageView(context);
            bitmapImageView.setImageResource(BaseMethod.getDrawable("ican_whitebg_btn"));
            bitmapImageView.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(274), BaseMethod.getScaleSize(35)));
            relativeLayout.addView(bitmapImageView);

            TextView textView = new TextView(context);
            textView.setText("遠傳電信");
            textView.setTextColor(Color.DKGRAY);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(buttonWidth), BaseMethod.getScaleSize(35)));
            textView.setTextSize(16);
            relativeLayout.addView(textView);

            linearLayout.setClickable(true);
            linearLayout.setOnClickListener(new FetnetBuyListener(this));
            listContainer.addView(linearLayout);
        } else {

            // The Google Play button appears only when provisioning has started and autoProvision
            // is set; payment list rows follow it.
            if (this.provisionStarted && this.autoProvision) {
                LinearLayout layout = new LinearLayout(this.context);
                layout.setLayoutParams(BaseMethod.initLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
                layout.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));
                RelativeLayout relativeLayout = new RelativeLayout(this.context);
                relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageView imageView = new ImageView(this.context);
                imageView.setImageResource(BaseMethod.getDrawable("googleplay_btn"));
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(buttonWidth), BaseMethod.getScaleSize(35)));
                imageView.setClickable(true);
                imageView.setOnClickListener(new GoogleBuyListener(this));
                relativeLayout.addView(imageView);
                layout.addView(relativeLayout);
                listContainer.addView(layout);
            }
        }
        scrollView.addView(listContainer);
    }

    @Override
    protected void updateScreenSize() {
        super.updateScreenSize();
        // Recompute the centering padding after the base class updates the screen size.
        centerButtons();
    }

    @Override
    public void notifyCancel() {
        super.notifyCancel();
        // Closing the page is a cancelled purchase.
        BaseMethod.fireNotification("afterCancelPurchase", null);
    }

    public void scheduleBillingSetup() {
        // The 300 ms delay runs BillingInitTask on the handler's thread after the status reply.
        handler.postDelayed(new BillingInitTask(this), 300);
    }

    public void hideLoadingDialog() {
        // Hiding is posted 100 ms later rather than done at once, unlike LoadEndCallBack.
        handler.postDelayed(new HideDialogTask(this), 100);
    }
}
