/*
 * Shows a page for entering, changing or confirming the account's email address, in one of three
 * modes passed to the constructor. The constructor asks the server for the current email auth
 * status. The layout is built only when EmailAuthStatusCallBack gets the reply, after that
 * callback may have set verified. The action buttons call sendVerification or submitEmail, which
 * check the address locally and post it to the server, and their callbacks report the outcome in
 * dialogs. A successful sendVerification can lead, through openVerifyView, to a new page of this
 * class in MODE_VERIFY filled with the typed address.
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
import com.fenranix.lib.provision.AccountStore;
import com.fenranix.lib.provision.ProvisionPage;
import com.fenranix.lib.provision.login.RotatablePage;

import java.util.ArrayList;
import java.util.List;

public class EmailAccountView extends RotatablePage {
    private LinearLayout container;
    private EditText unusedInput;
    private EditText emailInput;
    private List<BroadcastReceiver> receivers = new ArrayList<>();
    Context context;
    private String initialEmail;
    /**
     * Mode values choose which input field and which buttons buildLayout adds; a mode matching
     * none of the three gets neither.
     */
    public static int MODE_ADD = 1;
    public static int MODE_EDIT = 2;
    public static int MODE_VERIFY = 3;
    private int mode;
    /**
     * Unscaled width of the content column; padding and layout params scale it with
     * BaseMethod.getScaleSize, and the BaseMethod helpers receive it as is.
     */
    private int contentWidth = 274;
    /**
     * Set by EmailAuthStatusCallBack before it calls buildLayout, which reads it to pick the first
     * button's drawable.
     */
    boolean verified;

    public EmailAccountView(Context _context, String email, int mode) {
        super(_context);
        this.context = _context;
        this.mode = mode;
        this.initialEmail = email;
        addHeaderButtons(true, createIcon(BaseMethod.getDrawable("account_att_tittle"), 157, 27), true);
        ProvisionPage.queryEmailAuth(AccountStore.getCurrent(), new EmailAuthStatusCallBack(this));
        Animation inAnim = AnimationUtils.loadAnimation(context, BaseMethod.getAnim("in_from_right"));
        BaseMethod.applyAnimation(this, inAnim, null);
    }

    private boolean isValidEmail(String email) {
        return email != null && email.length() > 0 && email.indexOf("@") > 0 && email.indexOf(".") > 0;
    }

    private void updatePadding() {
        // Centres the column by padding the left side with half the spare width; with pageWidth
        // 1000 and a scaled width of 548, the padding is 226.
        scrollView.setPadding((pageWidth - BaseMethod.getScaleSize(contentWidth)) / 2, 0, 0, 0);
    }

    /**
     * Called from EmailAuthStatusCallBack rather than the constructor, so it runs only after
     * verified has been decided.
     */
    final void buildLayout() {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = BaseMethod.initLinearLayoutParams(BaseMethod.getScaleSize(contentWidth), ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0);
        container.setLayoutParams(params);
        updatePadding();
        BaseMethod.initAccountField(unusedInput, contentWidth, container);
        if(!verified) {
            BaseMethod.initButton(BaseMethod.getDrawable("att_mail_2"), contentWidth, null, container);
        }else{
            BaseMethod.initButton(BaseMethod.getDrawable("att_mail_1"), contentWidth, null, container);
        }
        emailInput = new EditText(context);
        emailInput.setSingleLine();
        // A null or empty initial address leaves the field blank, as when MailVerifyClickListener
        // opens the page.
        if(initialEmail != null && initialEmail.length() > 0) emailInput.setText(initialEmail);
        // Each mode uses its own field drawable and final inputField argument; MODE_VERIFY also
        // disables the field so the filled-in address cannot be edited.
        if(mode == MODE_ADD){
            int offset = 180;
            BaseMethod.inputField(BaseMethod.getDrawable("account_mail_field1"), contentWidth, emailInput, false, container, offset);
        }else if(mode == MODE_EDIT){
            int offset = 170;
            BaseMethod.inputField(BaseMethod.getDrawable("account_new_email"), contentWidth, emailInput, false, container, offset);
        }else if(mode == MODE_VERIFY){
            emailInput.setEnabled(false);
            int offset = 180;
            BaseMethod.inputField(BaseMethod.getDrawable("account_mail_field2"), contentWidth, emailInput, false, container, offset);
        }

        // MODE_EDIT pairs a confirm button calling sendVerification with a cancel button that
        // closes the page, MODE_ADD has only the send button, and MODE_VERIFY offers submitEmail
        // plus a return button.
        if(mode == MODE_EDIT){
            View.OnClickListener clickListener = new EmailVerifyClickListener(this);
            BaseMethod.initButton(BaseMethod.getDrawable("account_confirm_email"), contentWidth, clickListener, container);
            clickListener = new EmailCancelClickListener(this);
            BaseMethod.initButton(BaseMethod.getDrawable("account_cancel_email"), contentWidth, clickListener, container);
        }else if(mode == MODE_ADD) {
            View.OnClickListener clickListener = new EmailSendClickListener(this);
            BaseMethod.initButton(BaseMethod.getDrawable("account_mail_button1"), contentWidth, clickListener, container);
        }else if(mode == MODE_VERIFY) {
            View.OnClickListener clickListener = new EmailSubmitClickListener(this);
            BaseMethod.initButton(BaseMethod.getDrawable("account_mail_button2"), contentWidth, clickListener, container);
            clickListener = new EmailReturnClickListener(this);
            BaseMethod.initButton(BaseMethod.getDrawable("account_mail_return"), contentWidth, clickListener, container);
        }
        scrollView.addView(container);
    }

    /**
     * Submits the typed address and reports the result in a dialog. An invalid address only
     * shows the format error.
     */
    final void submitEmail() {
        BaseMethod.hideKeyboard();
        String email = emailInput.getText().toString();
        if(isValidEmail(email)) {
            ProvisionPage.submitEmail(AccountStore.getCurrent(), null, null, false, email, new EmailSubmitResultCallBack(this));
        } else {
            BaseMethod.getAlertDialog("錯誤", "請輸入格式正確的email");
        }
    }

    /**
     * Sends the same request as submitEmail, but a successful reply offers to open the verify
     * view.
     */
    final void sendVerification() {
        BaseMethod.hideKeyboard();
        String email = emailInput.getText().toString();
        if(isValidEmail(email)) {
            ProvisionPage.submitEmail(AccountStore.getCurrent(), null, null, false, email, new EmailSendResultCallBack(this));
        } else {
            BaseMethod.getAlertDialog("錯誤", "請輸入格式正確的email");
        }
    }

    final void openVerifyView() {
        // Takes the address currently in the field, not initialEmail, so edits made before sending
        // carry over to the verify page.
        EmailAccountView verifyView = new EmailAccountView(context, emailInput.getText().toString(), MODE_VERIFY);
        BaseMethod.openView(this, verifyView);
    }

    @Override
    protected void slideInPage(ViewGroup vg) {
        super.slideInPage(vg);
        // Only an AccountMenuPage underneath is also told to reload its info.
        if (vg instanceof AccountMenuPage) {
            ((AccountMenuPage) vg).reloadInfo();
        }
    }

    @Override
    protected void updateScreenSize() {
        // Recomputes the left padding after the superclass handles the size change, keeping the
        // column centred.
        super.updateScreenSize();
        updatePadding();
    }
}
