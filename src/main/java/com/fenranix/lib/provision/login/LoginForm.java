/*
 * Builds a login page and runs its login flow. buildForm places account and password inputs over
 * background images, a row of remember-password and auto-login ticks, and a login button in a
 * centered column inside the inherited scrollView. The constructor then fills the inputs and tick
 * states from SdkDatabase. The button's listener calls loginWithAccount, which logs in at once or
 * requests READ_PHONE_STATE; loginReceiver and permissionReceiver handle the granted and denied
 * notifications, and detaching removes the receivers.
 */
package com.fenranix.lib.provision.login;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.SdkDatabase;
import com.fenranix.lib.provision.ProvisionPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses scrollView, pageWidth and the header helpers from RotatablePage; members are
 * package-private so the listener and callback classes here can read and change them.
 */
@SuppressWarnings("deprecation")
public class LoginForm extends RotatablePage {
	EditText accountField;
	EditText passwordField;

	Context context;
	/**
	 * Tick states; each must match its tick image (tick_in when true, tick_box when false), which
	 * the constructor and the tick listeners keep in step.
	 */
	boolean rememberChecked;
	boolean autoLoginChecked;
	ImageView rememberTick;
	ImageView autoLoginTick;
	private LinearLayout contentLayout;
    /**
     * Receivers registered in the constructor; onCloseClick unregisters them and
     * onDetachedFromWindow removes them.
     */
    private List<BroadcastReceiver> receivers= new ArrayList<BroadcastReceiver>();

    /**
     * Field initializers run right after super(context) returns and before the constructor body,
     * so both permission-result receivers exist as soon as the form does; each callback holds this
     * form.
     */
    BroadcastReceiver loginReceiver=BaseMethod.listenNotification(ProvisionPage.phoneStateGranted, new AccountLoginCallback(this));
    BroadcastReceiver permissionReceiver=BaseMethod.listenNotification(ProvisionPage.phoneStateDenied, new PermissionDeniedCallback(this));

	public LoginForm(Context context) {
		super(context);
		this.context=context;
		addHeaderButtons(true, createIcon(BaseMethod.getDrawable("icanmember_login_title"),164,27), true);
        // Must run before the prefill below, since it creates accountField, passwordField and both
        // tick views.
        buildForm();

         BaseMethod.applyAnimation(this, AnimationUtils.loadAnimation(context,BaseMethod.getAnim("in_from_right")), null);

        // Only a stored account name is written; with none the field stays empty.
        String accountName=SdkDatabase.getInstance(context).getAccountName();
        if (accountName!=null) {
         	accountField.setText(accountName);
        }

        String password=SdkDatabase.getInstance(context).getPassword();

        // Set unconditionally; TextView turns null text into an empty string, so a missing
        // password leaves the field blank.
        passwordField.setText(password);

        // Defaults to checked; a stored Boolean, true or false, overrides it, and only a null
        // keeps the default. The auto-login flag below follows the same rule.
        rememberChecked=true;
        final Boolean savePassword=SdkDatabase.getInstance(context).getSavePassword();
        if (savePassword!=null) {
        	rememberChecked=savePassword;
        }

        // buildForm draws every tick as tick_box, so the image is refreshed here from the loaded
        // state.
        if (rememberChecked){
         	rememberTick.setImageResource(BaseMethod.getDrawable("tick_in"));
        }else{
         	rememberTick.setImageResource(BaseMethod.getDrawable("tick_box"));
        }

        autoLoginChecked=true;
        final Boolean autoLogin=SdkDatabase.getInstance(context).querySetup().isAutoLogin();
        if (autoLogin!=null) {
         	autoLoginChecked=autoLogin;
        }

        if (autoLoginChecked){
        	autoLoginTick.setImageResource(BaseMethod.getDrawable("tick_in"));
        }else{
        	autoLoginTick.setImageResource(BaseMethod.getDrawable("tick_box"));
        }

        // Listens for the account-login result notification; kept in receivers so close and detach
        // can unregister it.
        receivers.add(BaseMethod.listenNotification("api_sdkuser_login_account", new AccountLoginResultCallback(this)));

	}

    /**
     * Unscaled panel width, passed through BaseMethod.getScaleSize; the column, both input
     * backgrounds, the tick row and the login button are sized from it.
     */
    private int panelWidth=274;

    // Centers the panel horizontally within the page.
    private void centerForm() {
        // Only the left padding is set. Example: pageWidth 1080 and a scaled panel of 822 give
        // (1080-822)/2 = 129.
        scrollView.setPadding((pageWidth-BaseMethod.getScaleSize(panelWidth))/2, 0, 0, 0);
    }

	/**
	 * Stacks four rows into contentLayout in order (account, password, ticks, login button) and
	 * finally adds contentLayout to scrollView; every view is created here, so it must run before
	 * any field is read.
	 */
	private void buildForm() {
        contentLayout=new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(BaseMethod.initLinearLayoutParams(BaseMethod.getScaleSize(panelWidth), LayoutParams.MATCH_PARENT,0,0,0,0));
        // Centers with the current pageWidth; updateScreenSize calls this again later.
        centerForm();

        LinearLayout accountRow=new LinearLayout(context);
        accountRow.setLayoutParams(BaseMethod.initLinearLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,0,0,0,0));
        accountRow.setPadding(BaseMethod.getScaleSize(0),BaseMethod.getScaleSize(10),BaseMethod.getScaleSize(0),BaseMethod.getScaleSize(5));

		RelativeLayout accountContainer=new RelativeLayout(context);
		accountContainer.setLayoutParams(BaseMethod.initLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,0,0,0,0));

		ImageView accountBackground=new ImageView(context);
		accountBackground.setImageResource(BaseMethod.getDrawable("id_textin"));
		accountBackground.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(panelWidth),BaseMethod.getScaleSize(35)));
		accountContainer.addView(accountBackground);

		accountRow.addView(accountContainer);

	    // The holder is 220 wide, narrower than the background, and is added to the same
	    // RelativeLayout after it, so the text field draws on top of the image.
	    RelativeLayout accountInputHolder=new RelativeLayout(context);
		RelativeLayout.LayoutParams accountInputParams=new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(220), RelativeLayout.LayoutParams.WRAP_CONTENT);
		accountInputHolder.setLayoutParams(accountInputParams);
		int accountMargin=(BaseMethod.getScaleSize(panelWidth)-accountInputHolder.getLayoutParams().width)/2;
		// The background is also scaled panelWidth, so both terms are equal: unscaled 27 + 27 =
		// 54, which puts the 220-wide holder flush with the right edge of the 274-wide background.
		accountInputParams.leftMargin=accountMargin+((accountBackground.getLayoutParams().width-accountInputHolder.getLayoutParams().width)/2);

	    accountField=new EditText(context);
	    accountField.setSingleLine();
	    // A transparent background lets the id_textin image show behind the white text.
	    accountField.setBackgroundColor(Color.TRANSPARENT);
	    accountField.setTextSize(14);
	    accountField.setTextColor(Color.WHITE);
	    RelativeLayout.LayoutParams accountFieldParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    accountField.setLayoutParams(accountFieldParams);
	    accountInputHolder.addView(accountField);

	    accountContainer.addView(accountInputHolder);

		contentLayout.addView(accountRow);

	    LinearLayout passwordRow=new LinearLayout(context);
        passwordRow.setLayoutParams(BaseMethod.initLinearLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,0,0,0,0));
        passwordRow.setPadding(BaseMethod.getScaleSize(0),BaseMethod.getScaleSize(5),BaseMethod.getScaleSize(0),BaseMethod.getScaleSize(5));

		RelativeLayout passwordContainer=new RelativeLayout(context);
		passwordContainer.setLayoutParams(BaseMethod.initLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,0,0,0,0));

		ImageView passwordBackground=new ImageView(context);
		passwordBackground.setImageResource(BaseMethod.getDrawable("pass_textin"));
		passwordBackground.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(panelWidth),BaseMethod.getScaleSize(35)));
		passwordContainer.addView(passwordBackground);

		passwordRow.addView(passwordContainer);

		RelativeLayout passwordInputHolder=new RelativeLayout(context);
		RelativeLayout.LayoutParams passwordInputParams=new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(220), RelativeLayout.LayoutParams.WRAP_CONTENT);
		passwordInputHolder.setLayoutParams(passwordInputParams);
		int passwordMargin=(BaseMethod.getScaleSize(panelWidth)-passwordInputHolder.getLayoutParams().width)/2;
		// Same margin arithmetic as the account row: 54 unscaled, right-aligning the holder over
		// pass_textin.
		passwordInputParams.leftMargin=passwordMargin+((passwordBackground.getLayoutParams().width-passwordInputHolder.getLayoutParams().width)/2);

	    passwordField=new EditText(context);
	    passwordField.setSingleLine();
	    passwordField.setBackgroundColor(Color.TRANSPARENT);
	    // Masks the typed characters; getText still returns the plain password used for login.
	    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
	    passwordField.setTextSize(14);
	    passwordField.setTextColor(Color.WHITE);
	    RelativeLayout.LayoutParams passwordFieldParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    passwordField.setLayoutParams(passwordFieldParams);
	    passwordInputHolder.addView(passwordField);

	    passwordContainer.addView(passwordInputHolder);

	    contentLayout.addView(passwordRow);

	    LinearLayout tickRow=new LinearLayout(context);
	    tickRow.setOrientation(LinearLayout.HORIZONTAL);
	    // Fixed size of scaled panelWidth by 40; its children are centered horizontally by the
	    // gravity set below.
	    LinearLayout.LayoutParams tickRowParams=new LinearLayout.LayoutParams(BaseMethod.getScaleSize(panelWidth),BaseMethod.getScaleSize(40));
	    tickRow.setLayoutParams(tickRowParams);
        tickRow.setPadding(BaseMethod.getScaleSize(0),BaseMethod.getScaleSize(0),BaseMethod.getScaleSize(0),BaseMethod.getScaleSize(0));
	    tickRow.setGravity(Gravity.CENTER_HORIZONTAL);

	    LinearLayout rememberLabelRow=new LinearLayout(context);
	    rememberLabelRow.setOrientation(LinearLayout.HORIZONTAL);
	    rememberLabelRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // Row children in order: remember tick holder (36), remember label (87), auto-login tick
        // holder (36), auto-login label (87).
        RelativeLayout rememberTickHolder= BaseMethod.createContainer(36,36,0,0,0,0);

        rememberTick = new ImageView(context);
		rememberTick.setImageResource(BaseMethod.getDrawable("tick_box"));
		RelativeLayout.LayoutParams rememberTickParams=new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(16),BaseMethod.getScaleSize(16));
		rememberTick.setLayoutParams(rememberTickParams);
		// Places the 16 by 16 tick 10 from the top and left of its 36 by 36 holder, which centers
		// it: 10 + 16 + 10 = 36.
		rememberTickParams.topMargin=BaseMethod.getScaleSize(10);
		rememberTickParams.leftMargin=BaseMethod.getScaleSize(10);
		rememberTickHolder.addView(rememberTick);

		tickRow.addView(rememberTickHolder);

        tickRow.setClickable(true);
        // Only the tick holder toggles rememberChecked; the label holder below is made clickable
        // but gets no listener.
        rememberTickHolder.setOnClickListener(new RememberTickClickListener(this));

        RelativeLayout rememberLabelHolder = BaseMethod.createContainer(87,36,0,0,0,0);

        TextView rememberLabel=new TextView(context);
		rememberLabel.setText("記住密碼");
		rememberLabel.setTextColor(Color.DKGRAY);
		rememberLabel.setTextSize(13);
		RelativeLayout.LayoutParams rememberLabelParams=new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(87), BaseMethod.getScaleSize(16));
		rememberLabel.setLayoutParams(rememberLabelParams);
		rememberLabelParams.topMargin=BaseMethod.getScaleSize(10);
		rememberLabelHolder.addView(rememberLabel);

        rememberLabelHolder.setClickable(true);
		// tickRow's width is the same scaled panelWidth, so this margin comes out as 0; the
		// auto-login block recomputes the same value.
		tickRowParams.leftMargin=(BaseMethod.getScaleSize(panelWidth)-tickRow.getLayoutParams().width)/2;
		rememberLabelRow.addView(rememberLabelHolder);

		tickRow.addView(rememberLabelRow);

	    LinearLayout autoLoginLabelRow=new LinearLayout(context);
	    autoLoginLabelRow.setOrientation(LinearLayout.HORIZONTAL);
	    autoLoginLabelRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        RelativeLayout autoLoginTickHolder= BaseMethod.createContainer(36,36,0,0,0,0);

        autoLoginTick = new ImageView(context);
		autoLoginTick.setImageResource(BaseMethod.getDrawable("tick_box"));
		RelativeLayout.LayoutParams autoLoginTickParams=new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(16),BaseMethod.getScaleSize(16));
		autoLoginTick.setLayoutParams(autoLoginTickParams);
		autoLoginTickParams.topMargin=BaseMethod.getScaleSize(10);
		autoLoginTickParams.leftMargin=BaseMethod.getScaleSize(10);

		autoLoginTickHolder.addView(autoLoginTick);

		tickRow.addView(autoLoginTickHolder);

        tickRow.setClickable(true);
		// Mirrors the remember tick: only this holder toggles autoLoginChecked.
		autoLoginTickHolder.setOnClickListener(new AutoLoginTickClickListener(this));

        RelativeLayout autoLoginLabelHolder = BaseMethod.createContainer(87,36,0,0,0,0);

        TextView autoLoginLabel=new TextView(context);
		autoLoginLabel.setText("自動登入");
		autoLoginLabel.setTextColor(Color.DKGRAY);
		autoLoginLabel.setTextSize(13);
		RelativeLayout.LayoutParams autoLoginLabelParams=new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(87), BaseMethod.getScaleSize(16));
		autoLoginLabel.setLayoutParams(autoLoginLabelParams);
		autoLoginLabelParams.topMargin=BaseMethod.getScaleSize(10);
		autoLoginLabelHolder.addView(autoLoginLabel);

        autoLoginLabelHolder.setClickable(true);
		tickRowParams.leftMargin=(BaseMethod.getScaleSize(panelWidth)-tickRow.getLayoutParams().width)/2;
		autoLoginLabelRow.addView(autoLoginLabelHolder);

		tickRow.addView(autoLoginLabelRow);

		contentLayout.addView(tickRow);

		LinearLayout loginButtonRow=new LinearLayout(context);
        loginButtonRow.setLayoutParams(BaseMethod.initLinearLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,0,0,0,0));
        loginButtonRow.setPadding(BaseMethod.getScaleSize(0),BaseMethod.getScaleSize(5),BaseMethod.getScaleSize(0),BaseMethod.getScaleSize(5));

		RelativeLayout loginButtonContainer=new RelativeLayout(context);
		loginButtonContainer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		ImageView loginButton=new ImageView(context);
		loginButton.setImageResource(BaseMethod.getDrawable("login_btn"));
	    loginButton.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(panelWidth),BaseMethod.getScaleSize(40)));
	    loginButton.setClickable(true);
        // LoginButtonClickListener checks both fields, sets busy and shows a progress dialog
        // before calling loginWithAccount.
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
	    loginButtonContainer.addView(loginButton);

		loginButtonRow.addView(loginButtonContainer);

		contentLayout.addView(loginButtonRow);

        scrollView.addView(contentLayout);
	}

	/**
	 * Asks the input method service to close the soft keyboard for each field's window token; the
	 * login button listener calls it before login starts.
	 */
	final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(accountField.getWindowToken(), 0);
	    imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
	}

	/**
	 * Re-centers after the base class update, since the panel's left padding depends on pageWidth.
	 */
	@Override
	protected void updateScreenSize() {
		super.updateScreenSize();
        centerForm();
	}

    /**
     * Unregisters only the receivers list through the LocalBroadcastManager; loginReceiver and
     * permissionReceiver stay registered until onDetachedFromWindow.
     */
    @Override
    public void onCloseClick() {
        super.onCloseClick();
        for (int i=0; i<receivers.size(); i++) {
            BaseMethod.getLocalBroadcastManager().unregisterReceiver(receivers.get(i));
        }
    }

    // Login needs the phone state permission; once granted, loginReceiver resumes the login.
    void loginWithAccount() {
        // Without READ_PHONE_STATE the login waits on a permission request using
        // ProvisionPage.phoneStateRequestCode; getContext() must be an Activity, or the cast
        // throws ClassCastException.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) getContext(),
                    new String[]{Manifest.permission.READ_PHONE_STATE}, ProvisionPage.phoneStateRequestCode);
        }else{
            // Already granted: log in at once with the current field text.
            ProvisionPage.loginWithAccount(accountField.getText().toString(), passwordField.getText().toString());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes both permission receivers and every receiver in the list, so none keep calling
        // into this form after it leaves the window.
        super.onDetachedFromWindow();
        BaseMethod.removeReceiver(loginReceiver);
        BaseMethod.removeReceiver(permissionReceiver);
        for (BroadcastReceiver receiver : receivers) BaseMethod.removeReceiver(receiver);
    }
}
