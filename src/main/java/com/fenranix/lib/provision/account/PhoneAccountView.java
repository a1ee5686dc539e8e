/*
 * Shows the account's mobile number read-only, with two buttons that each open an
 * AccountVerifyPage, one in MODE_VERIFY and one in MODE_ATTACH, both given this page's
 * accountInfo. The layout is built in the constructor from the JSON passed in. Closing the page
 * also unregisters every broadcast receiver held in receivers from the local broadcast manager.
 */
package com.fenranix.lib.provision.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.login.RotatablePage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhoneAccountView extends RotatablePage {
    private LinearLayout container;
    private EditText inputField;
    private List<BroadcastReceiver> receivers = new ArrayList<>();
    Context context;
    /**
     * Read by both click listeners and handed to the AccountVerifyPage they open.
     */
    JSONObject accountInfo;
    private int contentWidth = 274;

    public PhoneAccountView(Context _context, JSONObject _accountInfo) {
        super(_context);
        this.context = _context;
        this.accountInfo = _accountInfo;
        addHeaderButtons(true, createIcon(BaseMethod.getDrawable("account_att_tittle"), 157, 27), true);
        buildLayout();
        Animation inAnim = AnimationUtils.loadAnimation(context, BaseMethod.getAnim("in_from_right"));
        BaseMethod.applyAnimation(this, inAnim, null);
    }

    private void updatePadding() {
        scrollView.setPadding((pageWidth - BaseMethod.getScaleSize(contentWidth)) / 2, 0, 0, 0);
    }

    private void buildLayout() {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = BaseMethod.initLinearLayoutParams(BaseMethod.getScaleSize(contentWidth), ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0);
        container.setLayoutParams(params);
        updatePadding();
        BaseMethod.initAccountField(inputField, contentWidth, container);
        BaseMethod.initButton(BaseMethod.getDrawable("att_phone_2"), contentWidth, null, container);
        EditText input = new EditText(context);
        input.setSingleLine();
        input.setEnabled(false);
        // Unless info reads as the string "false", it is taken as a JSON object and its mobile
        // field fills the disabled input; a missing mobile gives empty text.
        if (accountInfo.optString("info") != null && !accountInfo.optString("info").equals("false")) {
            JSONObject infoObject = accountInfo.optJSONObject("info");
            input.setText(infoObject.optString("mobile"));
        }
        int width = 140;
        BaseMethod.inputField(BaseMethod.getDrawable("phonev2_1"), contentWidth, input, false, container, width);
        View.OnClickListener clickListener = new PhoneAddClickListener(this);
        BaseMethod.initButton(BaseMethod.getDrawable("phonev2_2"), contentWidth, clickListener, container);
        clickListener = new PhoneChangeClickListener(this);
        BaseMethod.initButton(BaseMethod.getDrawable("phonev2_3"), contentWidth, clickListener, container);
        scrollView.addView(container);
    }

    @Override
    protected void slideInPage(ViewGroup vg) {
        super.slideInPage(vg);
        // An AccountMenuPage passed in is also told to reload its info after the superclass
        // handling.
        if (vg instanceof AccountMenuPage) {
            ((AccountMenuPage) vg).reloadInfo();
        }
    }

    @Override
    protected void updateScreenSize() {
        // Re-centres the column after the superclass handles a size change.
        super.updateScreenSize();
        updatePadding();
    }

    @Override
    public void onCloseClick() {
        // The superclass close runs first, then each receiver in the list is unregistered in
        // order.
        super.onCloseClick();
        for (int m = 0; m < receivers.size(); m++) BaseMethod.getLocalBroadcastManager().unregisterReceiver(receivers.get(m));
    }
}
