/*
 * Builds the first login page: a logo column above or beside a column of five image buttons
 * (account login, Facebook, register, guest login and guest binding), each wired to a listener
 * that receives this panel. The constructor subscribes helper tasks and result callbacks to
 * notifications and keeps every receiver in receivers, so onDetachedFromWindow can remove them
 * together. Login paths that need READ_PHONE_STATE check it first; when it is missing they only
 * request it, each with its own request code. The inherited busy flag is set and checked by the
 * Facebook and account-login listeners, so a second tap does not start another login while one is
 * running.
 */
package com.fenranix.lib.provision.login;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.login.LoginManager;
import com.fenranix.lib.SdkDatabase;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.GameProxy;
import com.fenranix.lib.provision.ProvisionPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 第一頁登入
 *
 */
public class LoginPanel extends RotatablePage {

    /**
     * Holds the logo image; updateLayout sizes and positions it for each orientation.
     */
    private LinearLayout logoColumn;
    /**
     * Holds the buttons stacked vertically; in landscape updateLayout adds top padding so they sit
     * lower beside the logo.
     */
    private LinearLayout buttonColumn;
    /**
     * Last landscape top padding of buttonColumn in pixels; the portrait branch resets the padding
     * but leaves this value unchanged.
     */
    private int topPadding = 0;
    /**
     * Root of the page, placed in the inherited scrollView; updateLayout copies the scrollView's
     * layout size onto it.
     */
    private LinearLayout panelLayout;
    /**
     * The constructor's context, used to create every child view and to open SdkDatabase.
     */
    Context panelContext;
    /**
     * Every receiver registered by the constructor, all unregistered when the panel leaves the
     * window.
     */
    List<BroadcastReceiver> receivers = new ArrayList<>();
    String facebookToken;
    String facebookId;

    public LoginPanel(Context context) {
        super(context);

        // These subscriptions are made before the views exist; each task keeps this panel and acts
        // on it when its notification fires.
        receivers.add(BaseMethod.listenNotification(ProvisionPage.NOTIFY_HIDE_PROGRESS, new HideProgressCallback(this)));
        receivers.add(BaseMethod.listenNotification(ProvisionPage.NOTIFY_PERMISSION_PROMPT, new PermissionPromptTask(this)));
        receivers.add(BaseMethod.listenNotification(ProvisionPage.NOTIFY_STORED_LOGIN_GRANTED, new StoredLoginTask(this)));
        receivers.add(BaseMethod.listenNotification(ProvisionPage.NOTIFY_PHONE_STATE_ERROR, new PhoneStateErrorTask(this)));
        receivers.add(BaseMethod.listenNotification(ProvisionPage.NOTIFY_LOGIN, new LoginTask(this)));
        receivers.add(BaseMethod.listenNotification(ProvisionPage.NOTIFY_PHONE_INFO_DENIED, new PhoneInfoDeniedCallback(this)));
        receivers.add(BaseMethod.listenNotification(ProvisionPage.NOTIFY_GUEST_LOGIN_GRANTED, new GuestLoginTask(this)));
        receivers.add(BaseMethod.listenNotification(ProvisionPage.NOTIFY_PHONE_INFO_DENIED_ALERT, new PhoneInfoDeniedAlertCallback(this)));

        panelContext = context;
        ImageView titleRef = createIcon(BaseMethod.getDrawable("login_title"), 105, 27);

        addHeaderButtons(false,titleRef,true);

        // buildViews reads the inherited scrollView's layout params and adds panelLayout to it, so
        // scrollView must already be set up at this point.
        buildViews();

        // Results of the Facebook and guest login requests are handled by the callbacks subscribed
        // under these two names.
        receivers.add(BaseMethod.listenNotification("api_sdkuser_login_facebook",new FacebookLoginResultCallback(this)));

        receivers.add(BaseMethod.listenNotification("api_sdkuser_login_guest", new GuestLoginCallback(this)));

        // new Handler() binds to the calling thread's looper, so the constructor must run on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        // Delays the READ_PHONE_STATE check and wait dialog by 500 ms, so they run after
        // construction has returned.
        handler.postDelayed(new ShowProgressTask(this), 500);
    }

    /**
     * Lays out the two columns, stacked and horizontally centered in portrait and side by side in
     * landscape. It runs once from buildViews and again on every updateScreenSize.
     */
    private void updateLayout() {

        // Copies the scrollView's current layout size so the panel fills it again after a
        // rotation.
        panelLayout.getLayoutParams().width = scrollView.getLayoutParams().width;
        panelLayout.getLayoutParams().height = scrollView.getLayoutParams().height;

        int logoWidth = BaseMethod.getScaleSize(208);
        int buttonWidth = BaseMethod.getScaleSize(274);

        if (!isLandscapeLayout()) {
            panelLayout.setOrientation(LinearLayout.VERTICAL);
            panelLayout.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));

            buttonColumn.setOrientation(LinearLayout.VERTICAL);
            // Clears the top padding a landscape layout may have left.
            buttonColumn.setPadding(0, 0, 0, 0);

            LinearLayout.LayoutParams logoColumnParams = BaseMethod.initRealLinearLayoutParams(logoWidth, LayoutParams.WRAP_CONTENT,0,0,0,0);
            // Centers the logo: with pageWidth 720 and a scaled logo width of 416, the margin is
            // (720 - 416) / 2 = 152.
            logoColumnParams.leftMargin = (pageWidth - logoWidth) / 2;
            logoColumn.setLayoutParams(logoColumnParams);

            LinearLayout.LayoutParams buttonColumnParams = BaseMethod.initRealLinearLayoutParams(buttonWidth, LayoutParams.WRAP_CONTENT,0,0,0,0);
            buttonColumnParams.leftMargin = (pageWidth - buttonWidth) / 2;
            buttonColumn.setLayoutParams(buttonColumnParams);

        } else {
            panelLayout.setOrientation(LinearLayout.HORIZONTAL);

            panelLayout.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));

            buttonColumn.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams logoColumnParams = BaseMethod.initRealLinearLayoutParams(logoWidth, LayoutParams.WRAP_CONTENT,0,0,0,0);
            // Centers the logo and button columns as a pair, then shifts them right by a scaled
            // 20. With pageWidth 1280, scaled widths 416 and 548 and a scaled 20 of 40, the margin
            // is (1280 - 416 - 548) / 2 + 40 = 198.
            logoColumnParams.leftMargin = (pageWidth - logoWidth - buttonWidth) / 2 + BaseMethod.getScaleSize(20);
            logoColumnParams.topMargin = BaseMethod.getScaleSize(50);
            logoColumn.setLayoutParams(logoColumnParams);

            LinearLayout.LayoutParams buttonColumnParams = BaseMethod.initRealLinearLayoutParams(buttonWidth, LayoutParams.WRAP_CONTENT,0,0,0,0);
            // Puts a scaled 20 gap between the logo column and the button column.
            buttonColumnParams.leftMargin = BaseMethod.getScaleSize(20);
            buttonColumn.setLayoutParams(buttonColumnParams);

            // Takes the height left after the title bar and a scaled 225 block, divides it by
            // getScale, truncates it to int, halves it with integer division and subtracts a
            // scaled 5. For example, pageHeight 720, a scaled title bar of 90, a scaled block of
            // 450, scale 2 and a scaled 5 of 10 give 180 / 2 = 90, then 90 / 2 = 45, then 45 - 10
            // = 35.
            topPadding = (int) ((pageHeight - BaseMethod.getScaleSize(titleBarHeight) - BaseMethod.getScaleSize(225)) / BaseMethod.getScale()) / 2 - BaseMethod.getScaleSize(5);
            buttonColumn.setPadding(0, topPadding, 0, 0);
        }
    }

    /**
     * Builds the view tree once. panelLayout holds logoColumn and then buttonColumn, and each
     * button is an ImageView inside a RelativeLayout inside a padded LinearLayout row; the
     * finished tree is added to scrollView.
     */
    private void buildViews() {
        panelLayout = new LinearLayout(panelContext);
        panelLayout.setLayoutParams(BaseMethod.initLinearLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0, 0, 0));

        logoColumn = new LinearLayout(panelContext);
        buttonColumn = new LinearLayout(panelContext);

        // Must run before the buttons are built, because each button's portrait margin reads the
        // width this call gives buttonColumn.
        updateLayout();

        // The logo column is added first, so it is on top in portrait and on the left in
        // landscape.
        panelLayout.addView(logoColumn);
        panelLayout.addView(buttonColumn);


        LinearLayout logoViewRef = new LinearLayout(panelContext);
        logoViewRef.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));

        RelativeLayout horizontalWrapperTag5H = new RelativeLayout(panelContext);
        horizontalWrapperTag5H.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        logoViewRef.addView(horizontalWrapperTag5H);

        ImageView logoIdH = new ImageView(panelContext);
        logoIdH.setImageResource(BaseMethod.getDrawable("ican_logo"));

        RelativeLayout.LayoutParams logoIdHLayoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(208), BaseMethod.getScaleSize(118));
        // The scaled width 208 here matches logoWidth in updateLayout, so the logo fills its
        // column.
        logoViewRef.setLayoutParams(BaseMethod.initLinearLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));      //margin 設定
        logoIdH.setLayoutParams(logoIdHLayoutParams);
        horizontalWrapperTag5H.addView(logoIdH);

        logoColumn.addView(logoViewRef);

        LinearLayout horizontalRef = new LinearLayout(panelContext);
        horizontalRef.setLayoutParams(BaseMethod.initLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0)); //margin 設定
        horizontalRef.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));

        RelativeLayout horizontalWrapperTag6H = new RelativeLayout(panelContext);
        horizontalWrapperTag6H.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        horizontalRef.addView(horizontalWrapperTag6H);

        ImageView login = new ImageView(panelContext);                                            //帳號登入
        login.setImageResource(BaseMethod.getDrawable("ican_loginbtn"));

        RelativeLayout.LayoutParams loginLayoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(274), BaseMethod.getScaleSize(35));
        login.setLayoutParams(loginLayoutParams);

        //居中
        if (!isLandscapeLayout()) {
            // Centers the button within buttonColumn's width. The margin is set only here, so a
            // later rotation keeps the margin chosen at build time.
            loginLayoutParams.leftMargin = (buttonColumn.getLayoutParams().width - login.getLayoutParams().width) / 2;
        }else{
            // In landscape the button sits flush left in its column, next to the logo.
            loginLayoutParams.leftMargin = 0;
        }

        horizontalWrapperTag6H.addView(login);

        login.setClickable(true);

        // StartLoginClickListener either runs the stored-account login or slides this panel out to
        // show LoginForm.
        login.setOnClickListener(new StartLoginClickListener(this));

        // Rows are added one after another, so this order sets the top-to-bottom order of the
        // buttons.
        buttonColumn.addView(horizontalRef);

        LinearLayout facebookRef = new LinearLayout(panelContext);                                             //Facebook Login
        facebookRef.setLayoutParams(BaseMethod.initLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
        facebookRef.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));

        RelativeLayout horizontalWrapperTag7H = new RelativeLayout(panelContext);
        horizontalWrapperTag7H.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        facebookRef.addView(horizontalWrapperTag7H);

        ImageView fb = new ImageView(panelContext);
        fb.setImageResource(BaseMethod.getDrawable("fb_loginbtn"));
        RelativeLayout.LayoutParams fbLayoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(274), BaseMethod.getScaleSize(35));
        fb.setLayoutParams(fbLayoutParams);
        horizontalWrapperTag7H.addView(fb);

        if (!isLandscapeLayout()) {
            fbLayoutParams.leftMargin = (buttonColumn.getLayoutParams().width - fb.getLayoutParams().width) / 2;
        }else{
            fbLayoutParams.leftMargin = 0;
        }

        fb.setClickable(true);

        // The Facebook listener sets busy, shows the wait dialog and then calls loginWithFacebook.
        fb.setOnClickListener(new FacebookClickListener(this));

        buttonColumn.addView(facebookRef);

        LinearLayout registerRef = new LinearLayout(panelContext);                                             //註冊帳號
        registerRef.setLayoutParams(BaseMethod.initLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
        registerRef.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));

        RelativeLayout horizontalWrapperTag8H = new RelativeLayout(panelContext);
        horizontalWrapperTag8H.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        registerRef.addView(horizontalWrapperTag8H);

        ImageView register = new ImageView(panelContext);
        register.setImageResource(BaseMethod.getDrawable("register_btn"));

        RelativeLayout.LayoutParams registerLayoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(274), BaseMethod.getScaleSize(35));
        register.setLayoutParams(registerLayoutParams);

        if (!isLandscapeLayout()) {
            registerLayoutParams.leftMargin = (buttonColumn.getLayoutParams().width - register.getLayoutParams().width) / 2;
        }else{
            registerLayoutParams.leftMargin = 0;
        }

        horizontalWrapperTag8H.addView(register);

        register.setClickable(true);

        register.setOnClickListener(new SlideOutClickListener(this));

        buttonColumn.addView(registerRef);

        LinearLayout visitorsRef = new LinearLayout(panelContext);                                             //遊客登入
        visitorsRef.setLayoutParams(BaseMethod.initLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
        visitorsRef.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));

        RelativeLayout horizontalWrapperTag9H = new RelativeLayout(panelContext);
        horizontalWrapperTag9H.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        visitorsRef.addView(horizontalWrapperTag9H);

        ImageView vistors = new ImageView(panelContext);
        vistors.setImageResource(BaseMethod.getDrawable("visitors_loginbtn"));

        RelativeLayout.LayoutParams visitorsLayoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(274), BaseMethod.getScaleSize(35));
        vistors.setLayoutParams(visitorsLayoutParams);

        if (!isLandscapeLayout()) {
            visitorsLayoutParams.leftMargin = (buttonColumn.getLayoutParams().width - vistors.getLayoutParams().width) / 2;
        }else{
            visitorsLayoutParams.leftMargin = 0;
        }

        horizontalWrapperTag9H.addView(vistors);

        vistors.setClickable(true);

        vistors.setOnClickListener(new LoginClickListener(this));

        buttonColumn.addView(visitorsRef);

        LinearLayout visitorsBindingRef = new LinearLayout(panelContext);                      //遊客綁定
        visitorsBindingRef.setLayoutParams(BaseMethod.initLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
        visitorsBindingRef.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(5));

        RelativeLayout horizontalWrapperTag10H = new RelativeLayout(panelContext);
        horizontalWrapperTag10H.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        visitorsBindingRef.addView(horizontalWrapperTag10H);

        ImageView visitorsBinding = new ImageView(panelContext);
        visitorsBinding.setImageResource(BaseMethod.getDrawable("visitorsbind_btn"));

        RelativeLayout.LayoutParams visitorsBindingLayoutParams = new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(274), BaseMethod.getScaleSize(35));
        visitorsBinding.setLayoutParams(visitorsBindingLayoutParams);

        if (!isLandscapeLayout()) {
            visitorsBindingLayoutParams.leftMargin = (buttonColumn.getLayoutParams().width - visitorsBinding.getLayoutParams().width) / 2;
        }else{
            visitorsBindingLayoutParams.leftMargin = 0;
        }

        horizontalWrapperTag10H.addView(visitorsBinding);

        visitorsBinding.setClickable(true);

        visitorsBinding.setOnClickListener(new SlideOutNextClickListener(this));

        buttonColumn.addView(visitorsBindingRef);

        // Adds the finished tree to the inherited scrollView, whose layout size updateLayout
        // copies onto panelLayout.
        scrollView.addView(panelLayout);
    }


    /**
     * Opens Facebook login for public_profile from BaseMethod.getContext(), which must be an
     * Activity, and routes the result through GameProxy.callbackManager to FacebookLoginCallback.
     * busy is cleared as soon as the login is launched, not when its result arrives, so the button
     * accepts another tap while the Facebook screen is still pending.
     */
    final void loginWithFacebook() {
        LoginManager.getInstance().logInWithReadPermissions((Activity)BaseMethod.getContext(), Arrays.asList("public_profile"));
        LoginManager.getInstance().registerCallback(GameProxy.callbackManager, new FacebookLoginCallback(this));
        busy = false;
    }

    /**
     * Without READ_PHONE_STATE, this only requests the permission with REQUEST_LOGIN_PERMISSION.
     * accessToken and facebookId are not passed along on that path.
     */
    void sendFacebookLogin(final String accessToken, final String facebookId) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // getContext() must be an Activity, or this cast throws ClassCastException.
            ActivityCompat.requestPermissions(((Activity) getContext()), new String[]{Manifest.permission.READ_PHONE_STATE}, ProvisionPage.REQUEST_LOGIN_PERMISSION);
        } else {
            ProvisionPage.loginWithFacebook(accessToken, facebookId);
        }
    }

    @Override
    protected void updateScreenSize() {
        super.updateScreenSize();
        updateLayout();
    }

    /**
     * Without READ_PHONE_STATE, requests it with REQUEST_STORED_LOGIN_PERMISSION. Otherwise
     * loginWithStoredAccount logs in with the stored account.
     */
    void startStoredLogin() {

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // A separate request code lets the permission result be matched to this stored-login
            // path.
            ActivityCompat.requestPermissions(((Activity) getContext()), new String[]{Manifest.permission.READ_PHONE_STATE}, ProvisionPage.REQUEST_STORED_LOGIN_PERMISSION);
        } else {
            loginWithStoredAccount();
        }

    }


    /**
     * Guest login by device id. With READ_PHONE_STATE granted it calls loginAsGuest with
     * BaseMethod.getUdid(); otherwise it only requests the permission with
     * REQUEST_UDID_PERMISSION.
     */
    void startGuestLogin() {

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(((Activity) getContext()), new String[]{Manifest.permission.READ_PHONE_STATE}, ProvisionPage.REQUEST_UDID_PERMISSION);
        } else {
            // GuestLoginCallback, subscribed in the constructor to "api_sdkuser_login_guest",
            // clears busy and saves the result.
            ProvisionPage.loginAsGuest(BaseMethod.getUdid());
        }
    }

    /**
     * Logs in with the account and password saved in SdkDatabase. The account is passed to
     * the callback so the result is saved under that name.
     */
    void loginWithStoredAccount() {
        String rqAccount = SdkDatabase.getInstance(panelContext).getAccountName();
        String rqPass = SdkDatabase.getInstance(panelContext).getPassword();

        // Passing rqAccount into the callback lets the success path save the login under this name
        // rather than one taken from the response.
        ProvisionPage.loginAccount(rqAccount,rqPass,new StoredLoginResultCallback(this,rqAccount));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(receivers.size()>0){
            for(BroadcastReceiver receiver :receivers){
                BaseMethod.removeReceiver(receiver);
            }
        }
    }
}
