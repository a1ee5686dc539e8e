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

@SuppressWarnings("deprecation")
public class LoginForm extends RotatablePage {
	EditText accountField;
	EditText passwordField;

	Context context;
	boolean rememberChecked;
	boolean autoLoginChecked;
	ImageView rememberTick;
	ImageView autoLoginTick;
	private LinearLayout contentLayout;
    private List<BroadcastReceiver> receivers= new ArrayList<BroadcastReceiver>();

    BroadcastReceiver loginReceiver=BaseMethod.listenNotification(ProvisionPage.phoneStateGranted, new AccountLoginCallback(this));
    BroadcastReceiver permissionReceiver=BaseMethod.listenNotification(ProvisionPage.phoneStateDenied, new PermissionDeniedCallback(this));

	public LoginForm(Context context) {
		super(context);
		this.context=context;
		addHeaderButtons(true, createIcon(BaseMethod.getDrawable("icanmember_login_title"),164,27), true);
        buildForm();

         BaseMethod.applyAnimation(this, AnimationUtils.loadAnimation(context,BaseMethod.getAnim("in_from_right")), null);

        String accountName=SdkDatabase.getInstance(context).getAccountName();
        if (accountName!=null) {
         	accountField.setText(accountName);
        }

        String password=SdkDatabase.getInstance(context).getPassword();

        passwordField.setText(password);

        rememberChecked=true;
        final Boolean tempInfo=SdkDatabase.getInstance(context).getSavePassword();
        if (tempInfo!=null) {
        	rememberChecked=tempInfo;
        }

        if (rememberChecked){
         	rememberTick.setImageResource(BaseMethod.getDrawable("tick_in"));
        }else{
         	rememberTick.setImageResource(BaseMethod.getDrawable("tick_box"));
        }

        autoLoginChecked=true;
        final Boolean tempInfo2=SdkDatabase.getInstance(context).querySetup().isAutoLogin();
        if (tempInfo2!=null) {
         	autoLoginChecked=tempInfo2;
        }

        if (autoLoginChecked){
        	autoLoginTick.setImageResource(BaseMethod.getDrawable("tick_in"));
        }else{
        	autoLoginTick.setImageResource(BaseMethod.getDrawable("tick_box"));
        }

        receivers.add(BaseMethod.listenNotification("api_sdkuser_login_account", new AccountLoginResultCallback(this)));

	}

    private int panelWidth=274;

    // Centers the panel horizontally within the page.
    private void centerForm() {
        scrollView.setPadding((pageWidth-BaseMethod.getScaleSize(panelWidth))/2, 0, 0, 0);
    }

	private void buildForm() {
        contentLayout=new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(BaseMethod.initLinearLayoutParams(BaseMethod.getScaleSize(panelWidth), LayoutParams.MATCH_PARENT,0,0,0,0));
        centerForm();

        LinearLayout t1=new LinearLayout(context);
        t1.setLayoutParams(BaseMethod.initLinearLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,0,0,0,0));
        t1.setPadding(BaseMethod.getScaleSize(0),BaseMethod.getScaleSize(10),BaseMethod.getScaleSize(0),BaseMethod.getScaleSize(5));

		RelativeLayout t2=new RelativeLayout(context);
		t2.setLayoutParams(BaseMethod.initLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,0,0,0,0));

		ImageView t3=new ImageView(context);
		t3.setImageResource(BaseMethod.getDrawable("id_textin"));
		t3.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(panelWidth),BaseMethod.getScaleSize(35)));
		t2.addView(t3);

		t1.addView(t2);

	    RelativeLayout t4=new RelativeLayout(context);
		RelativeLayout.LayoutParams lp4=new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(220), RelativeLayout.LayoutParams.WRAP_CONTENT);
		t4.setLayoutParams(lp4);
		int pWidth=(BaseMethod.getScaleSize(panelWidth)-t4.getLayoutParams().width)/2;
		lp4.leftMargin=pWidth+((t3.getLayoutParams().width-t4.getLayoutParams().width)/2);

	    accountField=new EditText(context);
	    accountField.setSingleLine();
	    accountField.setBackgroundColor(Color.TRANSPARENT);
	    accountField.setTextSize(14);
	    accountField.setTextColor(Color.WHITE);
	    RelativeLayout.LayoutParams ft1=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    accountField.setLayoutParams(ft1);
	    t4.addView(accountField);

	    t2.addView(t4);

		contentLayout.addView(t1);

	    LinearLayout t5=new LinearLayout(context);
        t5.setLayoutParams(BaseMethod.initLinearLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,0,0,0,0));
        t5.setPadding(BaseMethod.getScaleSize(0),BaseMethod.getScaleSize(5),BaseMethod.getScaleSize(0),BaseMethod.getScaleSize(5));

		RelativeLayout t7=new RelativeLayout(context);
		t7.setLayoutParams(BaseMethod.initLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,0,0,0,0));

		ImageView t8=new ImageView(context);
		t8.setImageResource(BaseMethod.getDrawable("pass_textin"));
		t8.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(panelWidth),BaseMethod.getScaleSize(35)));
		t7.addView(t8);

		t5.addView(t7);

		RelativeLayout t9=new RelativeLayout(context);
		RelativeLayout.LayoutParams lp9=new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(220), RelativeLayout.LayoutParams.WRAP_CONTENT);
		t9.setLayoutParams(lp9);
		int pWidth9=(BaseMethod.getScaleSize(panelWidth)-t9.getLayoutParams().width)/2;
		lp9.leftMargin=pWidth9+((t8.getLayoutParams().width-t9.getLayoutParams().width)/2);

	    passwordField=new EditText(context);
	    passwordField.setSingleLine();
	    passwordField.setBackgroundColor(Color.TRANSPARENT);
	    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
	    passwordField.setTextSize(14);
	    passwordField.setTextColor(Color.WHITE);
	    RelativeLayout.LayoutParams ft2=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    passwordField.setLayoutParams(ft2);
	    t9.addView(passwordField);

	    t7.addView(t9);

	    contentLayout.addView(t5);

	    LinearLayout t14=new LinearLayout(context);
	    t14.setOrientation(LinearLayout.HORIZONTAL);
	    LinearLayout.LayoutParams lp14=new LinearLayout.LayoutParams(BaseMethod.getScaleSize(panelWidth),BaseMethod.getScaleSize(40));
	    t14.setLayoutParams(lp14);
        t14.setPadding(BaseMethod.getScaleSize(0),BaseMethod.getScaleSize(0),BaseMethod.getScaleSize(0),BaseMethod.getScaleSize(0));
	    t14.setGravity(Gravity.CENTER_HORIZONTAL);

	    LinearLayout t17=new LinearLayout(context);
	    t17.setOrientation(LinearLayout.HORIZONTAL);
	    t17.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        RelativeLayout rememberTickHolder= BaseMethod.createContainer(36,36,0,0,0,0);

        rememberTick = new ImageView(context);
		rememberTick.setImageResource(BaseMethod.getDrawable("tick_box"));
		RelativeLayout.LayoutParams lp17=new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(16),BaseMethod.getScaleSize(16));
		rememberTick.setLayoutParams(lp17);
		lp17.topMargin=BaseMethod.getScaleSize(10);
		lp17.leftMargin=BaseMethod.getScaleSize(10);
		rememberTickHolder.addView(rememberTick);

		t14.addView(rememberTickHolder);

        t14.setClickable(true);
        rememberTickHolder.setOnClickListener(new RememberTickClickListener(this));

        RelativeLayout rememberLabelHolder = BaseMethod.createContainer(87,36,0,0,0,0);

        TextView t18=new TextView(context);
		t18.setText("記住密碼");
		t18.setTextColor(Color.DKGRAY);
		t18.setTextSize(13);
		RelativeLayout.LayoutParams lp18=new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(87), BaseMethod.getScaleSize(16));
		t18.setLayoutParams(lp18);
		lp18.topMargin=BaseMethod.getScaleSize(10);
		rememberLabelHolder.addView(t18);

        rememberLabelHolder.setClickable(true);
		lp14.leftMargin=(BaseMethod.getScaleSize(panelWidth)-t14.getLayoutParams().width)/2;
		t17.addView(rememberLabelHolder);

		t14.addView(t17);

	    LinearLayout t20=new LinearLayout(context);
	    t20.setOrientation(LinearLayout.HORIZONTAL);
	    t20.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        RelativeLayout autoLoginTickHolder= BaseMethod.createContainer(36,36,0,0,0,0);

        autoLoginTick = new ImageView(context);
		autoLoginTick.setImageResource(BaseMethod.getDrawable("tick_box"));
		RelativeLayout.LayoutParams lp24=new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(16),BaseMethod.getScaleSize(16));
		autoLoginTick.setLayoutParams(lp24);
		lp24.topMargin=BaseMethod.getScaleSize(10);
		lp24.leftMargin=BaseMethod.getScaleSize(10);

		autoLoginTickHolder.addView(autoLoginTick);

		t14.addView(autoLoginTickHolder);

        t14.setClickable(true);
		autoLoginTickHolder.setOnClickListener(new AutoLoginTickClickListener(this));

        RelativeLayout autoLoginLabelHolder = BaseMethod.createContainer(87,36,0,0,0,0);

        TextView t25=new TextView(context);
		t25.setText("自動登入");
		t25.setTextColor(Color.DKGRAY);
		t25.setTextSize(13);
		RelativeLayout.LayoutParams lp25=new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(87), BaseMethod.getScaleSize(16));
		t25.setLayoutParams(lp25);
		lp25.topMargin=BaseMethod.getScaleSize(10);
		autoLoginLabelHolder.addView(t25);

        autoLoginLabelHolder.setClickable(true);
		lp14.leftMargin=(BaseMethod.getScaleSize(panelWidth)-t14.getLayoutParams().width)/2;
		t20.addView(autoLoginLabelHolder);

		t14.addView(t20);

		contentLayout.addView(t14);

		LinearLayout t26=new LinearLayout(context);
        t26.setLayoutParams(BaseMethod.initLinearLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,0,0,0,0));
        t26.setPadding(BaseMethod.getScaleSize(0),BaseMethod.getScaleSize(5),BaseMethod.getScaleSize(0),BaseMethod.getScaleSize(5));

		RelativeLayout t27=new RelativeLayout(context);
		t27.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		ImageView t29=new ImageView(context);
		t29.setImageResource(BaseMethod.getDrawable("login_btn"));
	    t29.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(panelWidth),BaseMethod.getScaleSize(40)));
	    t29.setClickable(true);
        t29.setOnClickListener(new LoginButtonClickListener(this));
	    t27.addView(t29);

		t26.addView(t27);

		contentLayout.addView(t26);

        scrollView.addView(contentLayout);
	}

	final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(accountField.getWindowToken(), 0);
	    imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
	}

	@Override
	protected void updateScreenSize() {
		super.updateScreenSize();
        centerForm();
	}

    @Override
    public void onCloseClick() {
        super.onCloseClick();
        for (int i=0; i<receivers.size(); i++) {
            BaseMethod.getLocalBroadcastManager().unregisterReceiver(receivers.get(i));
        }
    }

    // Login needs the phone state permission; once granted, loginReceiver resumes the login.
    void loginWithAccount() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) getContext(),
                    new String[]{Manifest.permission.READ_PHONE_STATE}, ProvisionPage.phoneStateRequestCode);
        }else{
            ProvisionPage.loginWithAccount(accountField.getText().toString(), passwordField.getText().toString());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BaseMethod.removeReceiver(loginReceiver);
        BaseMethod.removeReceiver(permissionReceiver);
        for (BroadcastReceiver receiver : receivers) BaseMethod.removeReceiver(receiver);
    }
}
