/*
 * Builds the bind-account page and drives its submit flow. The constructor listens for the
 * phone-permission results. showBindView then adds the header, calls buildForm to fill scrollView,
 * plays the entry animation and registers BindResponseCallback for the bind result. A tap on
 * submit reaches submitBind through BindSubmitClickListener. submitBind either asks for
 * READ_PHONE_STATE, leaving PermissionRetryCallback or PhonePermissionDeniedCallback to continue,
 * or sends the account and password to ProvisionManager.bindAccount. The input fields, both
 * agreement flags, their tick images and handler are package fields, so these listener and
 * callback classes can read and change them alongside the busy flag.
 */
package com.fenranix.lib.provision.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.ProvisionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bind-account page: account, password and confirmation fields, two agreement ticks and a submit
 * button, in a column getScaleSize(274) wide. Receivers in notificationReceivers live until the
 * view is detached. Those in viewReceivers live until the close button is pressed or the view is
 * detached.
 */
public class BindAccountView extends RotatablePage  {

    /**
     * The single column that buildForm builds and adds to scrollView; centerForm positions it
     * through scrollView's left padding rather than through margins of its own.
     */
    private LinearLayout formLayout;
    private List<BroadcastReceiver> viewReceivers = new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the page; BindResponseCallback posts
     * AccountBindNotifier on it 500 ms after a successful bind.
     */
    Handler handler = new Handler();
    /**
     * Assigned in buildForm; submitBind sends its text as the account, and BindSubmitClickListener
     * requires it to be non-empty.
     */
    EditText accountInput;        // 帳號輸入方塊
    /**
     * Masked on screen; submitBind sends its text as the password.
     */
    EditText passwordInput;       // 密碼輸入方塊
    /**
     * Compared with passwordInput by BindSubmitClickListener before any request is made.
     */
    EditText passwordConfirmInput;
    /**
     * False until the member-terms tick is tapped; AgreeToggleListener flips it, and
     * BindSubmitClickListener refuses to submit unless it and privacyAgreed are both true.
     */
    boolean memberAgreed;
    /**
     * Flipped by PrivacyToggleListener; the second flag that BindSubmitClickListener requires.
     */
    boolean privacyAgreed;
    /**
     * Its drawable mirrors memberAgreed: tick_in when true, tick_box when false.
     */
    ImageView memberAgreeTick;    // 會員服務條款打勾框
    /**
     * Mirrors privacyAgreed in the same way.
     */
    ImageView privacyAgreeTick;   // 個人資料同意書打勾框
    /**
     * Permission result receivers, removed in onDetachedFromWindow with viewReceivers.
     */
    List<BroadcastReceiver> notificationReceivers = new ArrayList<>();
    private boolean showBack;
    /**
     * Read only in notifyCancel, to decide whether closing fires
     * afterCancelMemberCenterBindAccount.
     */
    private boolean notifyOnCancel;




    /**
     * showBack goes straight to showBindView, so the page is fully built and its bind-result
     * receiver registered once the constructor returns.
     */
    public BindAccountView(Context context, boolean showBack, boolean notifyOnCancel) {
        super(context);

        // Registered before the form is built, so a later permission grant re-runs submitBind
        // through PermissionRetryCallback.
        notificationReceivers.add(BaseMethod.listenNotification(ProvisionManager.PHONE_PERMISSION_GRANTED, new PermissionRetryCallback(this)));
        // PhonePermissionDeniedCallback clears busy and the progress dialog and shows an alert, so
        // a refused permission ends the pending submit.
        notificationReceivers.add(BaseMethod.listenNotification(ProvisionManager.PHONE_PERMISSION_DENIED, new PhonePermissionDeniedCallback(this)));
        this.showBack = showBack;
        this.notifyOnCancel = notifyOnCancel;
        showBindView(showBack);
    }

    /**
     * Centers the 274-unit column by left-padding scrollView with half the spare width; with a
     * pageWidth of 1080 and a scaled column of 822, the padding is (1080 - 822) / 2 = 129. The
     * right padding stays 0.
     */
    private void centerForm() {
        scrollView.setPadding((pageWidth-BaseMethod.getScaleSize(274))/2, 0, 0, 0);
    }

    /**
     * Creates the account binding form.
     */
    private void buildForm() {

        formLayout = new LinearLayout(getContext());
        formLayout.setOrientation(LinearLayout.VERTICAL);
        formLayout.setLayoutParams(BaseMethod.initLinearLayoutParams(BaseMethod.getScaleSize(274), LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));

        // Only scrollView's padding changes here, so this can run before formLayout is added.
        centerForm();

        // 帳號列背景
        LinearLayout accountRow = new LinearLayout(getContext());
        accountRow.setLayoutParams(BaseMethod.initLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
        accountRow.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(10), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));
        // 帳戶列容器
        RelativeLayout container = new RelativeLayout(getContext());
        container.setLayoutParams(BaseMethod.initLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));

        // 背景框
        ImageView accountBackground = new ImageView(getContext());
        accountBackground.setImageResource(BaseMethod.getDrawable("id_textin"));
        accountBackground.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(274), BaseMethod.getScaleSize(35)));
        container.addView(accountBackground);
        accountRow.addView(container);

        // 輸入底框
        RelativeLayout inputHolder = new RelativeLayout(getContext());
        // The text area is 220 wide against the 274-unit background, so the left part of the image
        // stays uncovered.
        RelativeLayout.LayoutParams inputLayoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(220), ViewGroup.LayoutParams.WRAP_CONTENT);
        inputHolder.setLayoutParams(inputLayoutParams);

        // Reads the width back from the layout params, so the setLayoutParams call above must come
        // first.
        int defaultMargin = (BaseMethod.getScaleSize(274) - inputHolder.getLayoutParams().width) / 2;                 // 輸入部份右邊空間
        // Both halves equal (274 - 220) / 2, so the margin is the full difference: at scale 1, 27
        // + 27 = 54, placing the holder from 54 to 274, flush with the background's right edge.
        inputLayoutParams.leftMargin = ((accountBackground.getLayoutParams().width - inputHolder.getLayoutParams().width) / 2) + defaultMargin;


        // 帳號輸入框
        accountInput = new EditText(getContext());
        accountInput.setSingleLine();
        // A transparent background lets the id_textin image underneath show through.
        accountInput.setBackgroundColor(0x00);
        // setTextSize without a unit takes scaled pixels.
        accountInput.setTextSize(14);
        accountInput.setTextColor(0xffffffff);
        accountInput.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The hint is display text only; BindSubmitClickListener checks just that the field is
        // non-empty.
        accountInput.setHint("請輸入5-20個英文或數字");
        accountInput.setHintTextColor(0xffffffff);

        inputHolder.addView(accountInput);
        // The holder is added to the container after the background, so it draws above the image.
        container.addView(inputHolder);
        // Rows are stacked in the order they are added: account, password, confirmation, member
        // terms, privacy terms, submit.
        formLayout.addView(accountRow);

        // 密碼列背景
        LinearLayout passwordRow = new LinearLayout(getContext());
        passwordRow.setLayoutParams(BaseMethod.initLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
        // Top padding is 5 here against the account row's 10, so only the first row has the larger
        // gap above it.
        passwordRow.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));

        // 密碼列容器
        RelativeLayout passwordContainer = new RelativeLayout(getContext());
        passwordContainer.setLayoutParams(BaseMethod.initLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));

        // 背景框
        ImageView pwBackground = new ImageView(getContext());
        pwBackground.setImageResource(BaseMethod.getDrawable("pass_textin"));
        pwBackground.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(274), BaseMethod.getScaleSize(35)));
        passwordContainer.addView(pwBackground);
        passwordRow.addView(passwordContainer);

        // 輸入底框
        RelativeLayout pwInputHolder = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams pwInputLayoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(220), ViewGroup.LayoutParams.WRAP_CONTENT);
        pwInputHolder.setLayoutParams(pwInputLayoutParams);

        defaultMargin = (BaseMethod.getScaleSize(274) - pwInputHolder.getLayoutParams().width) / 2;                 // 輸入部份右邊空間
        // Same arithmetic as the account row: 54 at scale 1.
        pwInputLayoutParams.leftMargin = ((pwBackground.getLayoutParams().width - pwInputHolder.getLayoutParams().width) / 2) + defaultMargin;


        // 密碼輸入框
        passwordInput = new EditText(getContext());
        passwordInput.setSingleLine();
        passwordInput.setBackgroundColor(0x00);
        // Masks the typed characters on screen; getText still returns the plain text that
        // submitBind sends.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordInput.setTextColor(0xffffffff);
        passwordInput.setTextSize(14);
        passwordInput.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        passwordInput.setHint("請輸入6-20個英文或數字字元");
        passwordInput.setHintTextColor(0xffffffff);

        pwInputHolder.addView(passwordInput);
        passwordContainer.addView(pwInputHolder);
        formLayout.addView(passwordRow);

        // 密碼確認列背景
        LinearLayout passwordConfirmRow = new LinearLayout(getContext());
        passwordConfirmRow.setLayoutParams(BaseMethod.initLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
        passwordConfirmRow.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));

        // 密碼確認列容器
        RelativeLayout passwordConfirmContainer = new RelativeLayout(getContext());
        passwordConfirmContainer.setLayoutParams(BaseMethod.initLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));

        // 背景框
        ImageView pwConfirmBackground = new ImageView(getContext());
        pwConfirmBackground.setImageResource(BaseMethod.getDrawable("recheck_pass"));
        pwConfirmBackground.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(274), BaseMethod.getScaleSize(35)));
        passwordConfirmContainer.addView(pwConfirmBackground);
        passwordConfirmRow.addView(passwordConfirmContainer);

        // 輸入底框
        RelativeLayout pwConfirmInputHolder = new RelativeLayout(getContext());
        // The confirmation field is 190 wide, narrower than the 220 of the other two.
        RelativeLayout.LayoutParams pwConfirmInputLayoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(190), ViewGroup.LayoutParams.WRAP_CONTENT);
        pwConfirmInputHolder.setLayoutParams(pwConfirmInputLayoutParams);

        defaultMargin = (BaseMethod.getScaleSize(274) - pwConfirmInputHolder.getLayoutParams().width) / 2;                 // 輸入部份右邊空間
        // At scale 1: (274 - 190) / 2 = 42, doubled to 84, so this holder still ends at 274 but
        // starts 30 units further right than the password field.
        pwConfirmInputLayoutParams.leftMargin = ((pwConfirmBackground.getLayoutParams().width - pwConfirmInputHolder.getLayoutParams().width) / 2) + defaultMargin;


        // 確認密碼輸入框
        passwordConfirmInput = new EditText(getContext());
        passwordConfirmInput.setSingleLine();
        passwordConfirmInput.setBackgroundColor(0x00);
        passwordConfirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordConfirmInput.setTextColor(0xffffffff);
        passwordConfirmInput.setTextSize(14);
        passwordConfirmInput.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added to its holder before the hint is set; the order does not matter, because nothing
        // here measures the field.
        pwConfirmInputHolder.addView(passwordConfirmInput);
        passwordConfirmInput.setHint("請再輸入上述密碼進行確認");
        passwordConfirmInput.setHintTextColor(0xffffffff);

        passwordConfirmContainer.addView(pwConfirmInputHolder);

        formLayout.addView(passwordConfirmRow);

        LinearLayout memberAgreeRow = new LinearLayout(getContext());
        // A fixed 274 x 35 row, unlike the input rows, whose height wraps their content.
        LinearLayout.LayoutParams memberAgreeRowLayoutParams = new LinearLayout.LayoutParams(BaseMethod.getScaleSize(274), BaseMethod.getScaleSize(35));
        memberAgreeRow.setLayoutParams(memberAgreeRowLayoutParams);
        memberAgreeRow.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(0));

        RelativeLayout memberAgreeHolder = BaseMethod.createContainer(36, 36, 0, 0, 0, 0);
        memberAgreeTick = new ImageView(getContext());
        // Starts unticked to match memberAgreed being false.
        memberAgreeTick.setImageResource(BaseMethod.getDrawable("tick_box"));

        RelativeLayout.LayoutParams memberTickLayoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(16), BaseMethod.getScaleSize(16));
        memberAgreeTick.setLayoutParams(memberTickLayoutParams);
        // The margins are set on the params object after setLayoutParams; they still take effect
        // because the view keeps that same object and has not been laid out yet.
        memberTickLayoutParams.leftMargin = BaseMethod.getScaleSize(10);
        memberTickLayoutParams.topMargin = BaseMethod.getScaleSize(10);
        memberAgreeHolder.addView(memberAgreeTick);
        memberAgreeRow.addView(memberAgreeHolder);
        // The row has no click listener of its own; only taps inside the holder below toggle the
        // flag.
        memberAgreeRow.setClickable(true);
        memberAgreeHolder.setOnClickListener(new AgreeToggleListener(this));

        RelativeLayout memberAgreeTextHolder = BaseMethod.createContainer(87, 36, 0, 0, 0, 0);
        ImageView memberAgreeText = new ImageView(getContext());
        memberAgreeText.setImageResource(BaseMethod.getDrawable("member_service"));
        RelativeLayout.LayoutParams msLayParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(87), BaseMethod.getScaleSize(16));
        memberAgreeText.setLayoutParams(msLayParams);
        msLayParams.topMargin = BaseMethod.getScaleSize(10);
        memberAgreeTextHolder.setClickable(true);
        // The whole 87 x 36 holder opens the member-terms page, whereas the privacy row reacts
        // only to its text image.
        memberAgreeTextHolder.setOnClickListener(new ServiceLinkListener(this));
        memberAgreeTextHolder.addView(memberAgreeText);

        // The row is exactly 274 wide, so this is (274 - 274) / 2 = 0.
        memberAgreeRowLayoutParams.leftMargin = (BaseMethod.getScaleSize(274) - memberAgreeRow.getLayoutParams().width) / 2;

        memberAgreeRow.addView(memberAgreeTextHolder);
        formLayout.addView(memberAgreeRow);

        // 個人資料同意書列
        LinearLayout privacyAgreeRow = new LinearLayout(getContext());
        LinearLayout.LayoutParams privacyAgreeRowLayoutParams = new LinearLayout.LayoutParams(BaseMethod.getScaleSize(274), BaseMethod.getScaleSize(35));
        privacyAgreeRow.setLayoutParams(privacyAgreeRowLayoutParams);
        privacyAgreeRow.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(0));

        RelativeLayout privacyAgreeHolder = BaseMethod.createContainer(36, 36, 0, 0, 0, 0);
        privacyAgreeTick = new ImageView(getContext());
        // Starts unticked to match privacyAgreed.
        privacyAgreeTick.setImageResource(BaseMethod.getDrawable("tick_box"));

        RelativeLayout.LayoutParams privacyTickLayoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(16), BaseMethod.getScaleSize(16));
        privacyAgreeTick.setLayoutParams(privacyTickLayoutParams);
        privacyTickLayoutParams.topMargin = BaseMethod.getScaleSize(10);
        privacyTickLayoutParams.leftMargin = BaseMethod.getScaleSize(10);
        privacyAgreeHolder.addView(privacyAgreeTick);
        privacyAgreeRow.addView(privacyAgreeHolder);
        privacyAgreeRow.setClickable(true);
        // Same toggle pattern as the member row, bound to privacyAgreed and privacyAgreeTick.
        privacyAgreeHolder.setOnClickListener(new PrivacyToggleListener(this));

        RelativeLayout privacyAgreeTextHolder = BaseMethod.createContainer(101, 36, 0, 0, 0, 0);
        ImageView privacyAgreeText = new ImageView(getContext());
        privacyAgreeText.setImageResource(BaseMethod.getDrawable("person_agree"));

        RelativeLayout.LayoutParams paLayParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(101), BaseMethod.getScaleSize(16));
        paLayParams.topMargin = BaseMethod.getScaleSize(10);

        privacyAgreeText.setLayoutParams(paLayParams);
        privacyAgreeText.setClickable(true);
        // Only the 101 x 16 image is clickable here, not the 101 x 36 holder around it.
        privacyAgreeText.setOnClickListener(new PrivacyLinkListener(this));

        privacyAgreeTextHolder.addView(privacyAgreeText);

        // Also 0, since the row width equals the column width.
        privacyAgreeRowLayoutParams.leftMargin = (BaseMethod.getScaleSize(274) - privacyAgreeRow.getLayoutParams().width) / 2;

        privacyAgreeRow.addView(privacyAgreeTextHolder);
        formLayout.addView(privacyAgreeRow);


        // 綁定按鍵列
        LinearLayout submitRow = new LinearLayout(getContext());
        submitRow.setLayoutParams(BaseMethod.initLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
        submitRow.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));
        RelativeLayout submitContainer = new RelativeLayout(getContext());
        submitContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 提交按鍵
        ImageView submitButton = new ImageView(getContext());
        submitButton.setImageResource(BaseMethod.getDrawable("bindid_btn"));
        submitButton.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(274), BaseMethod.getScaleSize(35)));
        submitButton.setClickable(true);
        // BindSubmitClickListener validates the fields and then calls submitBind.
        submitButton.setOnClickListener(new BindSubmitClickListener(this));
        submitContainer.addView(submitButton);
        submitRow.addView(submitContainer);
        // Added last, so the submit button sits below both agreement rows.
        formLayout.addView(submitRow);

        // formLayout becomes scrollView's content only after all six rows are in it.
        scrollView.addView(formLayout);
    }

    /**
     * BindSubmitClickListener calls this just before submitBind; it needs buildForm to have run
     * first, because it reads all three fields.
     */
    final void hideKeyboard() {
        InputMethodManager keyboard =
                (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
        keyboard.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        keyboard.hideSoftInputFromWindow(passwordConfirmInput.getWindowToken(), 0);
    }


    /**
     * Shows the account binding form.
     */
    public void showBindView(boolean showBackButton) {
        // 代入返回和關閉按鍵，並綁上事件
        addHeaderButtons(showBackButton, createIcon(BaseMethod.getDrawable("blandid_title"), 216, 27), true);
        // The form is built after the header buttons are added.
        buildForm();

        // 進入動畫
        BaseMethod.applyAnimation(this,
                AnimationUtils.loadAnimation(getContext(), BaseMethod.getAnim("in_from_right")),
                null);
        // 綁定結果回調
        BroadcastReceiver receiver = BaseMethod.listenNotification("api_sdkuser_regbind_bind", new BindResponseCallback(this));
        // Each call registers one more bind-result receiver. All of them are unregistered in
        // onCloseClick or when the page is detached.
        viewReceivers.add(receiver);
    }

    /**
     * centerForm runs after super.updateScreenSize, so it reads pageWidth as super leaves it and
     * keeps the column centered when the screen size changes.
     */
    @Override
    protected void updateScreenSize() {
        super.updateScreenSize();
        this.centerForm();

    }

    @Override
    public void notifyCancel() {
        // super runs first, then the optional notification.
        super.notifyCancel();

        // 由member center開啟此頁面， 觸發按關閉以回復member center

        if (notifyOnCancel) {
            // Fires when the page is closed while notifyOnCancel is true. The payload is null.
            BaseMethod.fireNotification("afterCancelMemberCenterBindAccount", null);
        }


    }

    @Override
    public void onCloseClick() {

        // Only viewReceivers are unregistered here; notificationReceivers stay registered until
        // onDetachedFromWindow.
        super.onCloseClick();
        for (int i = 0; i < viewReceivers.size(); i++) {
            BaseMethod.getLocalBroadcastManager()
                        .unregisterReceiver(viewReceivers.get(i));
        }
    }

    void submitBind() {
        // READ_PHONE_STATE must be granted before the device id is read and the request sent.
        if (ContextCompat.checkSelfPermission(this.getContext(), android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // The context must be an Activity, because it is cast for the permission request. busy
            // stays true and the progress dialog stays up; the page continues only when a
            // PHONE_PERMISSION_GRANTED or PHONE_PERMISSION_DENIED notification arrives.
            ActivityCompat.requestPermissions((Activity) this.getContext(),
                    new String[]{android.Manifest.permission.READ_PHONE_STATE},
                    ProvisionManager.PHONE_PERMISSION_REQUEST_CODE);
        } else {
            // Only the account, the password and this device id are sent. The confirmation field
            // is compared in BindSubmitClickListener and never sent.
            String udid = BaseMethod.getUdid();

            // 以輸入的帳號、密碼及裝置識別碼送出綁定請求

            ProvisionManager.bindAccount(accountInput.getText().toString(),
                    passwordInput.getText().toString(),
                    udid);

        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The size check only skips an empty loop.
        if (notificationReceivers.size() > 0) {
            for (BroadcastReceiver receiver : notificationReceivers) {
                BaseMethod.removeReceiver(receiver);
            }
        }
        // viewReceivers are removed here as well, which covers a page that is detached without
        // onCloseClick having run.
        for (BroadcastReceiver receiver : viewReceivers) BaseMethod.removeReceiver(receiver);
    }



}
