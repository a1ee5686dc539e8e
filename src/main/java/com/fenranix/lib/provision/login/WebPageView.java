/*
 * Shows a URL in a full-size WebView inside the inherited contentContainer, sliding in from the
 * right like RegisterView. Both constructors build the page the same way. The second passes its
 * showBack argument as the header's first flag, where the first always passes true. Links stay
 * inside the view through WebPageClient. On cancel, a page flagged is3rd fires
 * afterCancelPurchase; on close, the listeners in receivers are unregistered.
 */
package com.fenranix.lib.provision.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenranix.lib.BaseMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-page web view opened over another page. is3rd marks pages whose close button fires
 * afterCancelPurchase.
 */
public class WebPageView extends RotatablePage {
    private Context context;
    /**
     * A boxed Boolean that notifyCancel unboxes, so it must not be set to null.
     */
    private Boolean is3rd = false;
    private List<BroadcastReceiver> receivers = new ArrayList();
    /**
     * Created by the field initialiser, so it already exists when the constructors call
     * setupWebView.
     */
    WebViewClient webViewClient = new WebPageClient(this);
    private String url;


    public WebPageView(Context context, String str) {
        super(context);
        this.context = context;
        this.url = str;
        addHeaderButtons(true, createIcon(0, 164, 27), true);
        setupWebView();
        Animation animation = AnimationUtils.loadAnimation(context, BaseMethod.getAnim("in_from_right"));
        BaseMethod.applyAnimation(this, animation, null);
    }

    public WebPageView(Context context, String str, boolean showBack) {
        super(context);
        this.context = context;
        this.url = str;
        addHeaderButtons(showBack, createIcon(0, 164, 27), true);
        setupWebView();
        Animation animation = AnimationUtils.loadAnimation(context, BaseMethod.getAnim("in_from_right"));
        BaseMethod.applyAnimation(this, animation, null);
    }

    /**
     * Builds a WebView that fills its parent, with JavaScript, script-opened windows and zoom
     * enabled. It then makes that view the only child of contentContainer, dropping whatever the
     * container held.
     */
    private void setupWebView() {
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(BaseMethod.initLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0));
        WebView webView = new WebView(this.context);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(this.url);
        webView.setWebViewClient(this.webViewClient);
        this.contentContainer.removeAllViews();
        this.contentContainer.addView(webView);
    }

    @Override
    public void notifyCancel() {
        // The inherited cancel handling runs before the purchase-cancel notification.
        super.notifyCancel();
        // Closing a third-party payment page is a cancelled purchase.
        if (this.is3rd) {
            BaseMethod.fireNotification("afterCancelPurchase", null);
        }
    }

    public Boolean getIs3rd() {
        return this.is3rd;
    }

    @Override
    public void onCloseClick() {
        super.onCloseClick();
        // Runs after the inherited close handling and unregisters each receiver through the local
        // broadcast manager.
        for (int i = 0; i < this.receivers.size(); i++) {
            BaseMethod.getLocalBroadcastManager().unregisterReceiver(this.receivers.get(i));
        }
    }

    /**
     * Set by the caller after construction; it decides whether notifyCancel fires
     * afterCancelPurchase.
     */
    public void setIs3rd(Boolean bool) {
        this.is3rd = bool;
    }
}
