/*
 * Builds and runs the account registration page: three text fields, two agreement tick boxes with
 * links to their web pages, and a submit button. The form is a fixed-width column inside the
 * inherited scrollView and is re-centred whenever the screen size is updated. Submit goes through
 * SubmitClickListener, which validates the input and calls submitRegistration. That method either
 * calls ProvisionPage.register or first asks for the phone-state permission, and the answer comes
 * back as notifications to the callbacks the constructor registers. The package-visible busy flag,
 * shared with those listeners and callbacks, blocks a second submit until a callback clears it.
 */
package com.fenranix.lib.provision.login;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.method.PasswordTransformationMethod;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.ProvisionPage;

import java.util.ArrayList;
import java.util.List;

public class RegisterView extends RotatablePage {
    /**
     * The three inputs are package-visible so SubmitClickListener can validate them.
     * submitRegistration sends only the account and password text; the confirm field is only
     * compared.
     */
    EditText accountInput;
    EditText confirmPasswordInput;
    private LinearLayout formLayout;
    EditText passwordInput;
    /**
     * These are swapped between tick_box and tick_in by the two toggle listeners. Both start as
     * tick_box, which matches the false agreed flags.
     */
    ImageView privacyTickBox;
    ImageView serviceTickBox;
    /**
     * Receivers in this list are unregistered in onCloseClick, through the local broadcast
     * manager, or on detach from the window.
     */
    private List<BroadcastReceiver> registeredReceivers = new ArrayList();

    /**
     * Permission granted and denied listeners. onCloseClick does not remove these; only
     * onDetachedFromWindow does.
     */
    List<BroadcastReceiver> receivers = new ArrayList<>();
    /**
     * Width in unscaled units. Every field image, row and the submit button take their width from
     * BaseMethod.getScaleSize(contentWidth).
     */
    private int contentWidth = 274;
    /**
     * Flipped by the toggle listeners; submit goes ahead only when both are true.
     */
    boolean privacyAgreed;
    boolean serviceAgreed;

    public RegisterView(Context context) {
        super(context);
        // Listens for the result of the permission request made in submitRegistration. A grant
        // resubmits through RegisterSuccessCallback; a denial shows an error through
        // RegisterFailureCallback.
        receivers.add(BaseMethod.listenNotification(ProvisionPage.permissionGrantedNotification, new RegisterSuccessCallback(this)));
        receivers.add(BaseMethod.listenNotification(ProvisionPage.permissionDeniedNotification, new RegisterFailureCallback(this)));

        // Both agreements start unticked, matching the tick_box images set in buildForm.
        this.serviceAgreed = false;
        this.privacyAgreed = false;
        addHeaderButtons(true, createIcon(BaseMethod.getDrawable("member_register"), 164, 27), true);
        this.buildForm();
        // The page slides in with the in_from_right animation.
        Animation animation = AnimationUtils.loadAnimation(context, BaseMethod.getAnim("in_from_right"));
        BaseMethod.applyAnimation(this, animation, null);
        // The register API reply arrives as the api_sdkuser_regbind_register notification. This
        // receiver goes into registeredReceivers so that closing the page also drops it.
        registeredReceivers.add(BaseMethod.listenNotification("api_sdkuser_regbind_register", new RegisterResponseCallback(this)));


    }




    /**
     * Left-pads the scroll view by (pageWidth - scaled contentWidth) / 2 to centre the column. For
     * example, a pageWidth of 720 and a scaled width of 548 give 86. buildForm calls it, and so
     * does updateScreenSize after pageWidth is refreshed.
     */
    private void centerForm() {
        this.scrollView.setPadding((this.pageWidth - BaseMethod.getScaleSize(this.contentWidth)) / 2, 0, 0, 0);
    }

    /**
     * Builds the form from top to bottom and adds the column to scrollView. The order is the
     * account, password and confirm rows, the service and privacy agreement rows, then the submit
     * button. Each text row stacks a transparent EditText over a background image inside one
     * RelativeLayout.
     */
    private void buildForm() {
        this.formLayout = new LinearLayout(getContext());
        formLayout.setOrientation(LinearLayout.VERTICAL);
        this.formLayout.setLayoutParams(BaseMethod.initLinearLayoutParams(BaseMethod.getScaleSize(this.contentWidth), -1, 0, 0, 0, 0));
        centerForm();
        LinearLayout row = new LinearLayout(getContext());
        row.setLayoutParams(BaseMethod.initLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
        // The first row has 10 top padding and the other text rows have 5, which spaces the form
        // below the header.
        row.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(10), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(BaseMethod.initLayoutParams(-1, -2, 0, 0, 0, 0));
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(BaseMethod.getDrawable("id_textin"));
        // The field image is the full scaled contentWidth wide and 35 high. The input box is
        // placed relative to this width.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(this.contentWidth), BaseMethod.getScaleSize(35)));
        relativeLayout.addView(imageView);
        row.addView(relativeLayout);
        RelativeLayout relativeLayout2 = new RelativeLayout(getContext());
        // The account input area is 220 units wide, narrower than the 274-wide image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(220), -2);
        relativeLayout2.setLayoutParams(layoutParams);
        // At scale 1 the left margin is (274 - 220) / 2 + (274 - 220) / 2 = 27 + 27 = 54. That
        // puts the 220-wide box flush with the image's right edge.
        layoutParams.leftMargin = ((BaseMethod.getScaleSize(this.contentWidth) - relativeLayout2.getLayoutParams().width) / 2) + ((imageView.getLayoutParams().width - relativeLayout2.getLayoutParams().width) / 2);
        this.accountInput = new EditText(getContext());
        this.accountInput.setSingleLine();
        // A transparent background and white text (-1) let the field image show through behind the
        // typed text.
        this.accountInput.setBackgroundColor(0);
        this.accountInput.setTextSize(14.0f);
        this.accountInput.setTextColor(-1);
        this.accountInput.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        relativeLayout2.addView(this.accountInput);
        this.accountInput.setHint("請輸入5-20個英文或數字");
        this.accountInput.setHintTextColor(-1);
        // The input container is added after the image in the same RelativeLayout, so it draws on
        // top of it.
        relativeLayout.addView(relativeLayout2);
        this.formLayout.addView(row);
        row = new LinearLayout(getContext());
        row.setLayoutParams(BaseMethod.initLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
        row.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));
        relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(BaseMethod.initLayoutParams(-1, -2, 0, 0, 0, 0));
        imageView = new ImageView(getContext());
        imageView.setImageResource(BaseMethod.getDrawable("pass_textin"));
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(this.contentWidth), BaseMethod.getScaleSize(35)));
        relativeLayout.addView(imageView);
        row.addView(relativeLayout);
        relativeLayout2 = new RelativeLayout(getContext());
        layoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(220), -2);
        relativeLayout2.setLayoutParams(layoutParams);
        layoutParams.leftMargin = ((BaseMethod.getScaleSize(this.contentWidth) - relativeLayout2.getLayoutParams().width) / 2) + ((imageView.getLayoutParams().width - relativeLayout2.getLayoutParams().width) / 2);
        this.passwordInput = new EditText(getContext());
        this.passwordInput.setSingleLine();
        this.passwordInput.setBackgroundColor(0);
        // The password transformation masks the typed characters. The confirm field below uses the
        // same masking.
        this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.passwordInput.setTextColor(-1);
        this.passwordInput.setTextSize(14.0f);
        this.passwordInput.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        relativeLayout2.addView(this.passwordInput);
        this.passwordInput.setHint("請輸入6-20個英文或數字字元");
        this.passwordInput.setHintTextColor(-1);
        relativeLayout.addView(relativeLayout2);
        this.formLayout.addView(row);
        row = new LinearLayout(getContext());
        row.setLayoutParams(BaseMethod.initLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
        row.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));
        relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(BaseMethod.initLayoutParams(-1, -2, 0, 0, 0, 0));
        imageView = new ImageView(getContext());
        imageView.setImageResource(BaseMethod.getDrawable("recheck_pass"));
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(this.contentWidth), BaseMethod.getScaleSize(35)));
        relativeLayout.addView(imageView);
        row.addView(relativeLayout);
        relativeLayout2 = new RelativeLayout(getContext());
        // The confirm input area is narrower, at 190. The same formula gives 42 + 42 = 84 at scale
        // 1, which again ends at the image's right edge.
        layoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(190), -2);
        relativeLayout2.setLayoutParams(layoutParams);
        layoutParams.leftMargin = ((BaseMethod.getScaleSize(this.contentWidth) - relativeLayout2.getLayoutParams().width) / 2) + ((imageView.getLayoutParams().width - relativeLayout2.getLayoutParams().width) / 2);
        this.confirmPasswordInput = new EditText(getContext());
        this.confirmPasswordInput.setSingleLine();
        this.confirmPasswordInput.setBackgroundColor(0);
        this.confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.confirmPasswordInput.setTextColor(-1);
        this.confirmPasswordInput.setTextSize(14.0f);
        this.confirmPasswordInput.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        relativeLayout2.addView(this.confirmPasswordInput);
        this.confirmPasswordInput.setHint("請再輸入上述密碼進行確認");
        this.confirmPasswordInput.setHintTextColor(-1);
        relativeLayout.addView(relativeLayout2);
        this.formLayout.addView(row);
        LinearLayout linearLayout = new LinearLayout(getContext());
        // Each agreement row is a fixed 274 by 35 (scaled) strip: a tick-box hit area followed by
        // a label image.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(BaseMethod.getScaleSize(this.contentWidth), BaseMethod.getScaleSize(35));
        linearLayout.setLayoutParams(layoutParams2);
        linearLayout.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(0));
        // A 36 by 36 hit area holds the 16 by 16 tick box, offset 10 from its top and left. The
        // toggle listener sits on this container, so a tap anywhere in the area toggles the box.
        relativeLayout2 = BaseMethod.createContainer(36, 36, 0, 0, 0, 0);
        this.serviceTickBox = new ImageView(getContext());
        this.serviceTickBox.setImageResource(BaseMethod.getDrawable("tick_box"));
        layoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(16), BaseMethod.getScaleSize(16));
        this.serviceTickBox.setLayoutParams(layoutParams);
        layoutParams.topMargin = BaseMethod.getScaleSize(10);
        layoutParams.leftMargin = BaseMethod.getScaleSize(10);
        relativeLayout2.addView(this.serviceTickBox);
        linearLayout.addView(relativeLayout2);
        linearLayout.setClickable(true);
        relativeLayout2.setOnClickListener(new ServiceAgreementToggle(this));
        // The 87-wide label container opens the service terms page when tapped; it does not toggle
        // the box.
        relativeLayout2 = BaseMethod.createContainer(87, 36, 0, 0, 0, 0);
        imageView = new ImageView(getContext());
        imageView.setImageResource(BaseMethod.getDrawable("member_service"));
        layoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(87), BaseMethod.getScaleSize(16));
        imageView.setLayoutParams(layoutParams);
        layoutParams.topMargin = BaseMethod.getScaleSize(10);
        relativeLayout2.addView(imageView);
        relativeLayout2.setClickable(true);
        relativeLayout2.setOnClickListener(new ServiceTermsClickListener(this));
        // The row's width equals the scaled contentWidth, so this margin works out to 0.
        layoutParams2.leftMargin = (BaseMethod.getScaleSize(this.contentWidth) - linearLayout.getLayoutParams().width) / 2;
        linearLayout.addView(relativeLayout2);
        this.formLayout.addView(linearLayout);
        linearLayout = new LinearLayout(getContext());
        layoutParams2 = new LinearLayout.LayoutParams(BaseMethod.getScaleSize(this.contentWidth), BaseMethod.getScaleSize(35));
        linearLayout.setLayoutParams(layoutParams2);
        linearLayout.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(0));
        // The privacy row repeats the service row's layout, with its own tick box and toggle
        // listener.
        relativeLayout2 = BaseMethod.createContainer(36, 36, 0, 0, 0, 0);
        this.privacyTickBox = new ImageView(getContext());
        this.privacyTickBox.setImageResource(BaseMethod.getDrawable("tick_box"));
        layoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(16), BaseMethod.getScaleSize(16));
        this.privacyTickBox.setLayoutParams(layoutParams);
        layoutParams.topMargin = BaseMethod.getScaleSize(10);
        layoutParams.leftMargin = BaseMethod.getScaleSize(10);
        relativeLayout2.addView(this.privacyTickBox);
        linearLayout.addView(relativeLayout2);
        linearLayout.setClickable(true);
        relativeLayout2.setOnClickListener(new PrivacyAgreementToggle(this));
        relativeLayout2 = BaseMethod.createContainer(101, 36, 0, 0, 0, 0);
        imageView = new ImageView(getContext());
        imageView.setImageResource(BaseMethod.getDrawable("person_agree"));
        layoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(101), BaseMethod.getScaleSize(16));
        imageView.setLayoutParams(layoutParams);
        layoutParams.topMargin = BaseMethod.getScaleSize(10);
        // Here the click listener sits on the person_agree label image itself, not on its 101-wide
        // container as in the service row.
        imageView.setClickable(true);
        imageView.setOnClickListener(new PrivacyClickListener(this));
        relativeLayout2.addView(imageView);
        layoutParams2.leftMargin = (BaseMethod.getScaleSize(this.contentWidth) - linearLayout.getLayoutParams().width) / 2;
        linearLayout.addView(relativeLayout2);
        this.formLayout.addView(linearLayout);
        row = new LinearLayout(getContext());
        row.setLayoutParams(BaseMethod.initLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
        row.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));
        RelativeLayout relativeLayout3 = new RelativeLayout(getContext());
        relativeLayout3.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        ImageView imageView2 = new ImageView(getContext());
        imageView2.setImageResource(BaseMethod.getDrawable("surelogin_btn"));
        // The submit image is as wide as the field images and carries SubmitClickListener.
        imageView2.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(this.contentWidth), BaseMethod.getScaleSize(35)));
        imageView2.setClickable(true);
        imageView2.setOnClickListener(new SubmitClickListener(this));
        relativeLayout3.addView(imageView2);
        row.addView(relativeLayout3);
        this.formLayout.addView(row);
        // The column is added to the inherited scrollView only after every row is built.
        this.scrollView.addView(this.formLayout);
    }

    /**
     * Asks the input method manager to hide the keyboard using each field's window token.
     * SubmitClickListener calls it after submitRegistration.
     */
    final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.accountInput.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(this.passwordInput.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(this.confirmPasswordInput.getWindowToken(), 0);
    }

    @Override
    protected void updateScreenSize() {
        super.updateScreenSize();
        // Re-centres the form after the inherited size update, because the padding depends on
        // pageWidth.
        centerForm();
    }

    @Override
    public void onCloseClick() {
        super.onCloseClick();
        // Only registeredReceivers, which hold the register-reply listener, are unregistered here.
        // The permission listeners in receivers stay until the view is detached.
        for (int i = 0; i < this.registeredReceivers.size(); i++) {
            BaseMethod.getLocalBroadcastManager().unregisterReceiver(this.registeredReceivers.get(i));
        }
    }

    /**
     * SubmitClickListener calls this once validation passes. busy stays set after the call until a
     * callback clears it.
     */
    void submitRegistration() {
        // Without the permission, the request is made instead and the
        // page waits for the granted or denied notification. A grant calls back into this method,
        // which then registers. getContext() must be an Activity or the cast fails.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.READ_PHONE_STATE}, ProvisionPage.permissionRequestCode);
        } else {
            ProvisionPage.register(this.accountInput.getText().toString(), this.passwordInput.getText().toString());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Once the view leaves the window, every listener the constructor added is removed through
        // BaseMethod.removeReceiver, including those from both lists.
        super.onDetachedFromWindow();
        if (receivers.size() > 0) {
            for (BroadcastReceiver receiver : receivers) {
                BaseMethod.removeReceiver(receiver);
            }
        }
        for (BroadcastReceiver receiver : registeredReceivers) BaseMethod.removeReceiver(receiver);
    }
}
