/*
 * Shows the account's current email read-only, with a button that leads to changing it. Unlike
 * EmailAccountView, it builds its layout directly in the constructor from the JSON passed in,
 * without a server query, and always uses the att_mail_1 drawable. The change button opens an
 * EmailAccountView in MODE_EDIT through MailVerifyClickListener.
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

public class MailVerifyView extends RotatablePage {
    private LinearLayout container;
    private EditText inputField;
    private List<BroadcastReceiver> receivers = new ArrayList<>();
    Context context;
    private JSONObject accountInfo;
    /**
     * Unscaled column width; updatePadding scales it to centre the column within pageWidth.
     */
    private int contentWidth = 274;

    public MailVerifyView(Context _context, JSONObject _accountInfo) {
        super(_context);
        this.context = _context;
        this.accountInfo = _accountInfo;
        addHeaderButtons(true, createIcon(BaseMethod.getDrawable("account_att_tittle"), 157, 27), true);
        // The layout is built before the slide-in animation starts, so the page is already filled
        // when it appears.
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
        LinearLayout.LayoutParams params = BaseMethod.initLinearLayoutParams(BaseMethod.getScaleSize(contentWidth), LinearLayout.LayoutParams.MATCH_PARENT, 0, 0, 0, 0);
        container.setLayoutParams(params);
        updatePadding();
        BaseMethod.initAccountField(inputField, contentWidth, container);
        BaseMethod.initButton(BaseMethod.getDrawable("att_mail_1"), contentWidth, null, container);
        EditText input = new EditText(context);
        input.setSingleLine();
        input.setEnabled(false);
        // A missing info reads as an empty string and sets empty text; only the literal "false"
        // leaves setText uncalled.
        if (accountInfo.optString("info") != null && !accountInfo.optString("info").equals("false"))
            input.setText(accountInfo.optString("info"));
        int params2 = 200;
        BaseMethod.inputField(BaseMethod.getDrawable("account_att_13"), contentWidth, input, false, container, params2);
        View.OnClickListener click = new MailVerifyClickListener(this);
        BaseMethod.initButton(BaseMethod.getDrawable("account_att_16"), contentWidth, click, container);
        scrollView.addView(container);
    }

    @Override
    protected void slideInPage(ViewGroup vg) {
        super.slideInPage(vg);
        // When the ViewGroup passed in is an AccountMenuPage, it is also told to reload its info
        // after the superclass handling.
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
}
