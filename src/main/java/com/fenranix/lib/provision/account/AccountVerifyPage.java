/*
 * Phone verification page that runs in three modes: create, verify or attach. Each mode builds a
 * form inside the inherited scroll view with a mobile field, a send-code button, a code field and
 * a submit button. Send-code and submit clicks go through submitMobile and submitVerifyCode to
 * ProvisionPage, with the current account, the page's countryCode and a suspend flag that is true
 * only in verify mode. Separate callback objects handle the results. Finishing in attach mode
 * opens a fresh create-mode page marked with auth 1. That page's close button then pops back to
 * level two instead of closing every page.
 */
package com.fenranix.lib.provision.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.AccountStore;
import com.fenranix.lib.provision.ProvisionPage;
import com.fenranix.lib.provision.login.RotatablePage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import dialog.list.option.OptionItem;
import dialog.list.option.OptionListDialog;

public class AccountVerifyPage extends RotatablePage {
    private EditText accountField;
    private LinearLayout container;
    EditText mobileField;
    EditText verifyCodeField;
    private TextView countryLabel;
    private boolean authenticated;
    /**
     * Dialing code sent with every request; the default 886 matches the "台灣" text the country
     * label starts with.
     */
    private int countryCode = 886;
    /**
     * Holds MODE_CREATE, MODE_VERIFY or MODE_ATTACH; any other value builds neither the phone
     * image row nor a visible mobile input row.
     */
    private int mode;
    private Context context;
    private JSONObject userInfo;
    /**
     * Column width in unscaled units; it goes through BaseMethod.getScaleSize for the container
     * width and the centering padding.
     */
    private int contentWidth = 274;

    public static int MODE_CREATE = 1;
    public static int MODE_VERIFY = 2;
    public static int MODE_ATTACH = 3;

    public AccountVerifyPage(Context context, JSONObject userInfo, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
        this.userInfo  = userInfo;
        this.addHeaderButtons(true, createIcon(BaseMethod.getDrawable("account_att_tittle"), 157, 27), true);
        // The layout is built before userInfo is read, so countryLabel and mobileField already
        // exist; values set below overwrite the top-level country and mobile that buildLayout
        // copied in verify or attach mode.
        buildLayout();
        if (this.userInfo != null) {
            try {
                // Country and mobile come from the nested "info" object; any exception while
                // reading it, such as a missing "info", is printed and the defaults stay.
                JSONObject info = this.userInfo.optJSONObject("info");
                int scid = info.optInt("country");
                selectCountry(scid);
                mobileField.setText(info.optString("mobile"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Animation slideIn = AnimationUtils.loadAnimation(context, BaseMethod.getAnim("in_from_right"));
        BaseMethod.applyAnimation(this, slideIn, null);
    }
    final void submitMobile(String mobileString) {
        // The suspend flag is true only in verify mode, while create and attach send false; the
        // code is sent as a string, so 886 becomes "886".
        boolean isSuspend = mode == MODE_VERIFY;
        ProvisionPage.sendVerifyCode(AccountStore.getCurrent(), mobileString, String.valueOf(countryCode), isSuspend, null, new SendCodeResultCallBack(this));
    }
    final void submitVerifyCode(String mobileString, String codeString) {
        boolean isSuspend = mode == MODE_VERIFY;
        ProvisionPage.verifyMobile(AccountStore.getCurrent(), mobileString, String.valueOf(countryCode), isSuspend, codeString, new VerifyCodeResultCallBack(this, mobileString));
    }
    /**
     * Any code is stored as countryCode, but only 886, 852, 853, 60 and 65 get a label; a code
     * such as 1 blanks the label yet is still sent, and the label exists only in create mode,
     * hence the null check.
     */
    void selectCountry(int code) {
        String countryString = "";
        switch (code) {
            case 886:
                countryString = "台灣";
                break;
            case 852:
                countryString = "香港";
                break;
            case 853:
                countryString = "澳門";
                break;
            case 60:
                countryString = "馬來西亞";
                break;
            case 65:
                countryString = "新加坡";
                break;
        }
        countryCode = code;
        if (countryLabel != null) {
            countryLabel.setText(countryString);
        }
    }
    void showError(String message) {
        BaseMethod.getAlertDialog("錯誤", message);
    }

    /* Outside create mode a non-empty message is shown with a confirm button; otherwise the page finishes directly */
    final void showDialog(String title, String message) {
        if (mode != MODE_CREATE) {
            if (message != null && message.length() > 0) {
                AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setMessage(message)
                        .setPositiveButton("確定", new SubmitClickListener(this))
                        .create();
                // The window is made non-focusable while it is shown so the dialog does not reset
                // the activity's system UI flags; those flags are then copied onto the dialog's
                // decor view and the flag is cleared so the dialog can take focus.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.show();
                // Requires context to be an Activity.
                dialog.getWindow().getDecorView().setSystemUiVisibility(((Activity)context).getWindow().getDecorView().getSystemUiVisibility());
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            } else {
                finishVerification();
            }
        } else {
            finishVerification();
        }
    }
    /**
     * Builds the tappable country selector placed beside the mobile field in create mode; it
     * creates countryLabel, and a tap anywhere on the box opens the picker.
     */
    private RelativeLayout getMobileCountryView(){
        RelativeLayout lb = new RelativeLayout(context);
        RelativeLayout.LayoutParams lbp = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(100), BaseMethod.getScaleSize(35));
        lbp.leftMargin = BaseMethod.getScaleSize(70);
        lb.setLayoutParams(lbp);
        ImageView frame = new ImageView(context);
        frame.setImageResource(BaseMethod.getDrawable("account_phone_selectbar"));
        frame.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        lb.addView(frame);
        lb.setClickable(true);
        lb.setOnClickListener(new CountryPickerClickListener(this));
        countryLabel = new TextView(context);
        countryLabel.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        countryLabel.setTextColor(Color.BLACK);
        countryLabel.setTextSize(14);
        countryLabel.setText("台灣");
        countryLabel.setPadding(BaseMethod.getScaleSize(10), BaseMethod.getScaleSize(7), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(0));
        lb.addView(countryLabel);
        return lb;
    }
    private void updatePadding() {
        // Left padding centers the scaled column; a pageWidth of 1080 with a scaled width of 822
        // gives (1080 - 822) / 2 = 129, and only the left side is padded.
        int padding = (pageWidth - BaseMethod.getScaleSize(contentWidth)) / 2;
        this.scrollView.setPadding(padding, 0, 0, 0);
    }
    private void buildLayout(){
        this.container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(BaseMethod.initLinearLayoutParams(BaseMethod.getScaleSize(contentWidth), LinearLayout.LayoutParams.MATCH_PARENT, 0, 0, 0, 0));
        // scrollView must already exist from the superclass, since the padding is applied to it
        // here and the container is added to it at the end.
        updatePadding();

        // AccountField
        BaseMethod.initAccountField(accountField, contentWidth, container);

        // Verify and attach share one phone header image, while create uses another.
        if (mode == MODE_VERIFY || mode == MODE_ATTACH) {
            BaseMethod.initButton(BaseMethod.getDrawable("att_phone_2"), contentWidth, null, container);
        } else if (mode == MODE_CREATE) {
            BaseMethod.initButton(BaseMethod.getDrawable("att_phone_1"), contentWidth, null, container);
        }

        // MobileField
        mobileField = new EditText(context);
        mobileField.setSingleLine();
        // Create mode gets an editable field with the country picker attached; verify and attach
        // show a disabled field prefilled from userInfo.
        if (mode == MODE_CREATE) {
            RelativeLayout mobileCountryView = getMobileCountryView();
            BaseMethod.inputMobileField(BaseMethod.getDrawable("account_att__16"), contentWidth, mobileField, false, container, 100, mobileCountryView);
        } else if (mode == MODE_VERIFY || mode == MODE_ATTACH) {
            if (userInfo != null) {
                // These are top-level keys, so a missing country gives 0; the constructor may
                // overwrite both from userInfo's "info" object afterwards.
                countryCode = userInfo.optInt("country");
                mobileField.setText(userInfo.optString("mobile"));
            }
            mobileField.setEnabled(false);
            BaseMethod.inputField(BaseMethod.getDrawable("phonev2_1"), contentWidth, mobileField, false, container, 140);

        }

        // SendCode
        SendCodeClickListener sendCodeClickListener = new SendCodeClickListener(this);
        BaseMethod.initButton(BaseMethod.getDrawable("account_att__21"), contentWidth, sendCodeClickListener, container);

        // VerifyField
        verifyCodeField = new EditText(context);
        verifyCodeField.setSingleLine();
        BaseMethod.inputField(BaseMethod.getDrawable("account_verifycode_field"), contentWidth, verifyCodeField, false, container, 180);

        // Submit
        SubmitVerifyClickListener submitListener = new SubmitVerifyClickListener(this);
        BaseMethod.initButton(BaseMethod.getDrawable("account_att__34"), contentWidth, submitListener, container);

        scrollView.addView(container);
    }
    final void finishVerification(){
        // Attach mode continues to a create-mode page whose userInfo holds auth 1, which
        // onCloseClick there reads back as "1"; every other mode closes all pages.
        if (mode == MODE_ATTACH) {
            JSONObject authInfo = new JSONObject();
            try{
                authInfo.put("auth", new Integer(1));
            }catch (Exception ex){
                ex.printStackTrace();
            }
            BaseMethod.openView(this, new AccountVerifyPage(context, authInfo, MODE_CREATE));
        } else {
            popAllPages();
        }
    }
    final void showCountryPicker(){
        // List order here is the order shown; the Singapore and Malaysia listeners call
        // selectCountry with 65 and 60.
        List<OptionItem> buttons = new ArrayList<OptionItem>();

        buttons.add(new OptionItem("台灣(+886)", new SelectTaiwanListener(this)));
        buttons.add(new OptionItem("香港(+852)", new SelectHongKongListener(this)));
        buttons.add(new OptionItem("澳門(+853)", new SelectMacauListener(this)));
        buttons.add(new OptionItem("新加坡(+65)", new SelectSingaporeListener(this)));
        buttons.add(new OptionItem("馬來西亞(+60)", new SelectMalaysiaListener(this)));
        OptionListDialog.show(context, "國碼", buttons);
    }

    @Override
    protected void slideInPage(ViewGroup fromPage) {
        super.slideInPage(fromPage);
        // Coming back to the account menu makes it reload its info.
        if (fromPage instanceof AccountMenuPage) {
            ((AccountMenuPage)fromPage).reloadInfo();
        }
    }

    @Override
    protected void updateScreenSize() {
        super.updateScreenSize();
        // Recomputes the left padding after the superclass has handled the new size, so the column
        // stays centered.
        updatePadding();
    }

    @Override
    public void onCloseClick() {
        // Verify and attach use the default close. Create mode checks userInfo's "auth": a value
        // of "1" sets authenticated, so it pops only to level two; otherwise it closes all pages.
        // Once set, authenticated is never cleared.
        if (mode == MODE_VERIFY || mode == MODE_ATTACH) {
            super.onCloseClick();
        } else {
            if (userInfo != null) {
                String auth = userInfo.optString("auth");
                if (auth != null && auth.equals("1")) {
                    this.authenticated = true;
                }
            }
            if (authenticated) {
                super.popToLevelTwo();
            } else {
                super.popAllPages();
            }
        }
    }

    @Override
    public void popAllPages() {
        super.popAllPages();
    }

}
