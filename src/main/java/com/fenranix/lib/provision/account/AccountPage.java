/*
 * Builds an account menu page whose button column is created only after an info request answers,
 * not in the constructor. The constructor adds header buttons, slides the page in from the right
 * and posts an InitTask after 300 ms. InitTask hands an InfoCallback to ProvisionPage.requestInfo,
 * and that callback sets message and then calls buildLayout. centerFields pads the inherited
 * scroll view so the fixed-width column sits centered, and it runs again on every screen-size
 * update. Closing the page unregisters each receiver held in receivers from the local broadcast
 * manager.
 */
package com.fenranix.lib.provision.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.AccountStore;
import com.fenranix.lib.provision.ProvisionPage;
import com.fenranix.lib.provision.login.RotatablePage;

import java.util.ArrayList;
import java.util.List;

public class AccountPage extends RotatablePage {
    private LinearLayout container;
    /**
     * Package-private so InfoCallback can read context and write message through InitTask.owner.
     */
    Context context;
    String message;
    private List<BroadcastReceiver> receivers;
    private Handler handler;
    private EditText accountField = null;
    /**
     * Unscaled column width, passed through BaseMethod.getScaleSize wherever real pixels are
     * needed.
     */
    private int itemWidth = 274;

    public AccountPage(Context context) {
        super(context);
        this.receivers = new ArrayList();
        this.handler = new Handler();
        this.context = context;
        this.addHeaderButtons(false, this.createDrawableIcon(BaseMethod.getDrawable("index_tittle"), 157, 27), true);
        // The delay defers the info request, and with it the whole layout build, until after
        // construction.
        this.handler.postDelayed(new InitTask(this), 300L);
        Animation slideInAnim = AnimationUtils.loadAnimation(this.context, BaseMethod.getAnim("in_from_right"));
        BaseMethod.applyAnimation(this, slideInAnim, null);
    }

    private void centerFields() {
        // Half the spare width goes on the left, so the column is centered; e.g. pageWidth 1000
        // with a scaled width of 600 gives (1000 - 600) / 2 = 200 px.
        int padding = (this.pageWidth - BaseMethod.getScaleSize(this.itemWidth)) / 2;
        this.scrollView.setPadding(padding, 0, 0, 0);
    }

    /**
     * Called from InfoCallback.run once the response parses; each call makes a new container and
     * adds it to scrollView.
     */
    final void buildLayout() {
        this.container = new LinearLayout(this.context);
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setLayoutParams(BaseMethod.initLinearLayoutParams(BaseMethod.getScaleSize(this.itemWidth),
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 0, 0, 0));
        this.centerFields();
        BaseMethod.initAccountField(this.accountField, this.itemWidth, this.container);
        OpenPageListener openPageListener = new OpenPageListener(this);
        BaseMethod.initButton(BaseMethod.getDrawable("account_index_1"), this.itemWidth,
                openPageListener, this.container);
        // The form button is added only when AccountStore allows it; the other three buttons are
        // always added, in the order 1, 3, 4.
        if(AccountStore.isFormEnabled()){
            OpenFormPageListener openFormPageListener = new OpenFormPageListener(this);
            BaseMethod.initButton(BaseMethod.getDrawable("account_index_2"), this.itemWidth,
                    openFormPageListener, this.container);
        }
         OpenPaymentOrAlertListener openPaymentOrAlertListener = new OpenPaymentOrAlertListener(this);
        BaseMethod.initButton(BaseMethod.getDrawable("account_index_3"), this.itemWidth,
                openPaymentOrAlertListener, this.container);
        OpenServiceListener openServiceListener = new OpenServiceListener(this);
        BaseMethod.initButton(BaseMethod.getDrawable("account_index_4"), this.itemWidth, openServiceListener, this.container);
        this.scrollView.addView(this.container);
    }

    // Opens the service URL in a browser
    final void openServiceUrl() {
        String url = ProvisionPage.getServiceUrl();
        // This action string is Intent.ACTION_VIEW, so the system picks an app that can display
        // the parsed URI.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        this.context.startActivity(intent);
    }

    @Override
    protected void updateScreenSize() {
        super.updateScreenSize();
        // Recentering after the superclass update makes the padding use the page width left by
        // that update.
        this.centerFields();
    }

    @Override
    public void onCloseClick() {
        super.onCloseClick();

        // Runs after the superclass close, on every registered receiver.
        for (int i = 0; i < this.receivers.size(); ++i) {
            BaseMethod.getLocalBroadcastManager().unregisterReceiver(this.receivers.get(i));
        }

    }
}
