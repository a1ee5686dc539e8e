package com.fenranix.lib.provision.account;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.LocalStore;
import com.fenranix.lib.provision.ProvisionPage;
import com.fenranix.lib.provision.login.RotatablePage;

import org.json.JSONObject;

/**
 * Account-security page of the member centre (stack level 2): a phone entry and an e-mail entry,
 * built from the member-centre info that InfoCallback saved in LocalStore.
 */
public class AccountMenuPage extends RotatablePage {
    private LinearLayout container;
    private EditText accountField = null;
    Context context;
    private int itemWidth = 274;

    public AccountMenuPage(Context context) {
        super(context);
        this.context = context;
        addHeaderButtons(true, createIcon(BaseMethod.getDrawable("account_att_tittle"), 157, 27), true);
        buildLayout();
        BaseMethod.applyAnimation(this, AnimationUtils.loadAnimation(context, BaseMethod.getAnim("in_from_right")), null);
        // The saved info may predate a binding made since the member centre opened.
        reloadInfo();
    }

    /**
     * The saved "data" object of the info reply, or an empty object when nothing was saved.
     */
    private JSONObject readInfo() {
        try {
            return new JSONObject(LocalStore.getInstance(context).get());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private void centerFields() {
        scrollView.setPadding((pageWidth - BaseMethod.getScaleSize(itemWidth)) / 2, 0, 0, 0);
    }

    /**
     * The phone entry shows att_phone_2 once a number is bound, and the e-mail entry att_mail_1
     * once the address is verified, as the pages they open do.
     */
    final void buildLayout() {
        JSONObject info = readInfo();
        final JSONObject mobile = info.optJSONObject("mobile");
        final JSONObject email = info.optJSONObject("email");
        final boolean hasMobile = mobile != null && mobile.optJSONObject("info") != null;
        final boolean hasEmail = email != null && !email.optString("info", "false").equals("false");
        scrollView.removeAllViews();
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(BaseMethod.initLinearLayoutParams(BaseMethod.getScaleSize(itemWidth), LinearLayout.LayoutParams.MATCH_PARENT, 0, 0, 0, 0));
        centerFields();
        BaseMethod.initAccountField(accountField, itemWidth, container);
        BaseMethod.initButton(BaseMethod.getDrawable(hasMobile ? "att_phone_2" : "att_phone_1"), itemWidth, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!busy) {
                    busy = true;
                    BaseMethod.openView(AccountMenuPage.this, hasMobile ? new PhoneAccountView(context, mobile)
                            : new AccountVerifyPage(context, null, AccountVerifyPage.MODE_CREATE));
                }
            }
        }, container);
        BaseMethod.initButton(BaseMethod.getDrawable(hasEmail && !email.optString("auth").equals("0") ? "att_mail_1" : "att_mail_2"), itemWidth, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!busy) {
                    busy = true;
                    BaseMethod.openView(AccountMenuPage.this, hasEmail ? new MailVerifyView(context, email)
                            : new EmailAccountView(context, "", EmailAccountView.MODE_ADD));
                }
            }
        }, container);
        scrollView.addView(container);
    }

    /**
     * Called by the page above when it slides this one in again: fetches the info again, saves it
     * as InfoCallback does, and rebuilds the entries.
     */
    void reloadInfo() {
        ProvisionPage.requestInfo(new ApiCallBack() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject((String) getInfo().get("info"));
                    String status = result.optString("status");
                    if (status.equals("0") || status.equals("6")) {
                        LocalStore.getInstance(context).save(result.optString("data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                buildLayout();
            }
        });
    }

    @Override
    protected void updateScreenSize() {
        super.updateScreenSize();
        centerFields();
    }
}
