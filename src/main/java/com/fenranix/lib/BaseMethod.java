package com.fenranix.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fenranix.lib.billing.PurchaseManager;
import com.fenranix.lib.provision.AccountStore;
import com.fenranix.lib.provision.account.MessageBanner;
import com.fenranix.lib.provision.login.RotatablePage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static helpers of the SDK: sizes in design units (scaled by the screen density), the page stack,
 * the local notification bus, requests to the server, dialogs and the shared PurchaseManager.
 * The context is the activity of the page built last (setContext).
 */
public class BaseMethod {

  private static Context context;
  private static final List<View> stack = new ArrayList<View>();
  private static RequestQueue requestQueue;
  private static ProgressDialog progressDialog;
  private static PurchaseManager inAppBilling;

  public static void setContext(Context c) {
    context = c;
  }

  public static Context getContext() {
    return context;
  }

  // Screen

  public static float getScale() {
    return context.getResources().getDisplayMetrics().density;
  }

  public static int getScaleSize(int size) {
    return (int) (size * getScale());
  }

  private static Display getDisplay() {
    return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
  }

  /** The display size in pixels in the current orientation. */
  public static Point getScreenSize() {
    Point size = new Point();
    getDisplay().getSize(size);
    return size;
  }

  public static int getScreenWidth() {
    return getScreenSize().x;
  }

  public static int getRotation() {
    return getDisplay().getRotation();
  }

  /** True when the device's natural orientation (rotation 0) is landscape. */
  public static boolean isDefaultLandscape() {
    Point size = getScreenSize();
    boolean landscape = size.x > size.y;
    return getRotation() % 2 == 0 ? landscape : !landscape;
  }

  public static boolean isTabletDevice(Context c) {
    return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  // Resources by name, in the context's package

  public static int getDrawable(String name) {
    return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
  }

  public static int getAnim(String name) {
    return context.getResources().getIdentifier(name, "anim", context.getPackageName());
  }

  // Layout builders: width and height of the params are pixels; the builders below take design units

  public static LinearLayout.LayoutParams initLinearLayoutParams(int width, int height, int left, int top, int right, int bottom) {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
    params.setMargins(left, top, right, bottom);
    return params;
  }

  public static LinearLayout.LayoutParams initRealLinearLayoutParams(int width, int height, int left, int top, int right, int bottom) {
    return initLinearLayoutParams(width, height, left, top, right, bottom);
  }

  public static RelativeLayout.LayoutParams initLayoutParams(int width, int height, int left, int top, int right, int bottom) {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
    params.setMargins(left, top, right, bottom);
    return params;
  }

  /** A RelativeLayout of width x height design units; MATCH_PARENT and WRAP_CONTENT pass unchanged. */
  public static RelativeLayout createContainer(int width, int height, int left, int top, int right, int bottom) {
    RelativeLayout container = new RelativeLayout(context);
    container.setLayoutParams(initLinearLayoutParams(width > 0 ? getScaleSize(width) : width, height > 0 ? getScaleSize(height) : height,
        getScaleSize(left), getScaleSize(top), getScaleSize(right), getScaleSize(bottom)));
    return container;
  }

  /** Adds an image button of width x 35 design units; with a null listener it is a plain image. */
  public static void initButton(int drawable, int width, View.OnClickListener listener, LinearLayout container) {
    ImageView button = new ImageView(container.getContext());
    button.setImageResource(drawable);
    button.setLayoutParams(initLinearLayoutParams(getScaleSize(width), getScaleSize(35), 0, getScaleSize(5), 0, getScaleSize(5)));
    if (listener != null) {
      button.setOnClickListener(listener);
    }
    container.addView(button);
  }

  /** Adds a row: the background image, width x 35, with the field over its right fieldWidth units. */
  public static void inputField(int background, int width, EditText field, boolean password, LinearLayout container, int fieldWidth) {
    inputMobileField(background, width, field, password, container, fieldWidth, null);
  }

  /** As inputField, with the country selector added to the same row. */
  public static void inputMobileField(int background, int width, EditText field, boolean password, LinearLayout container, int fieldWidth, RelativeLayout countryView) {
    RelativeLayout row = new RelativeLayout(container.getContext());
    row.setLayoutParams(initLinearLayoutParams(getScaleSize(width), getScaleSize(35), 0, getScaleSize(5), 0, getScaleSize(5)));
    ImageView image = new ImageView(container.getContext());
    image.setImageResource(background);
    image.setLayoutParams(new RelativeLayout.LayoutParams(getScaleSize(width), getScaleSize(35)));
    row.addView(image);
    if (countryView != null) {
      row.addView(countryView);
    }
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getScaleSize(fieldWidth), getScaleSize(35));
    params.leftMargin = getScaleSize(width - fieldWidth);
    field.setLayoutParams(params);
    field.setBackgroundColor(Color.TRANSPARENT);
    field.setTextSize(14);
    field.setGravity(Gravity.CENTER_VERTICAL);
    if (password) {
      field.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    row.addView(field);
    container.addView(row);
  }

  /** Adds a read-only row with the current account; the field argument is not used. */
  public static void initAccountField(EditText field, int width, LinearLayout container) {
    TextView account = new TextView(container.getContext());
    account.setText("帳號：" + AccountStore.getCurrentAccount());
    account.setTextColor(Color.DKGRAY);
    account.setTextSize(14);
    account.setGravity(Gravity.CENTER_VERTICAL);
    account.setLayoutParams(initLinearLayoutParams(getScaleSize(width), getScaleSize(35), 0, getScaleSize(5), 0, getScaleSize(5)));
    container.addView(account);
  }

  public static int colorWithAlpha(int red, int green, int blue, float alpha) {
    return Color.argb((int) (alpha * 255), red, green, blue);
  }

  // Animation and page stack

  public static void applyAnimation(View view, Animation animation, AnimationCallback callback) {
    animation.setAnimationListener(new AnimationEndCallback(callback));
    view.startAnimation(animation);
  }

  /** Slides the page by (x, y) pixels, moves it there and then fires notificationName. */
  public static void applyAnimation(RotatablePage view, int x, int y, int duration, String notificationName) {
    Animation animation = new TranslateAnimation(0, x, 0, y);
    animation.setDuration(duration);
    animation.setFillAfter(true);
    animation.setAnimationListener(new SlideAnimationListener(view, x, y, notificationName));
    view.startAnimation(animation);
  }

  /** Slides from out to the left, parks it there, and adds to (which slides itself in). */
  public static void openView(RotatablePage from, RotatablePage to) {
    applyAnimation(from, AnimationUtils.loadAnimation(from.getContext(), getAnim("out_to_left")), new HideLeftAnimation(from));
    getParentView(from).addView(to);
  }

  public static void push(View page) {
    stack.add(page);
  }

  /** The top page without removing it, or null when the stack is empty. */
  public static View peek() {
    return stack.isEmpty() ? null : stack.get(stack.size() - 1);
  }

  public static void removeTopFromStack() {
    if (!stack.isEmpty()) {
      stack.remove(stack.size() - 1);
    }
  }

  public static int getStackSize() {
    return stack.size();
  }

  public static List<View> getStack() {
    return stack;
  }

  public static ViewGroup getParentView(View view) {
    return (ViewGroup) view.getParent();
  }

  // Notifications: local broadcasts whose "info" extra (a String, possibly null) is always put

  public static LocalBroadcastManager getLocalBroadcastManager() {
    return LocalBroadcastManager.getInstance(context);
  }

  public static void fireNotification(String name, String info) {
    Intent intent = new Intent(name);
    intent.putExtra("info", info);
    getLocalBroadcastManager().sendBroadcast(intent);
  }

  public static BroadcastReceiver listenNotification(String name, ApiCallBack callback) {
    BroadcastReceiver receiver = new ActionInfoReceiver(name, callback);
    getLocalBroadcastManager().registerReceiver(receiver, new IntentFilter(name));
    return receiver;
  }

  public static BroadcastReceiver listenReceiver(String name, ApiCallBack callback) {
    return listenNotification(name, callback);
  }

  public static void removeReceiver(BroadcastReceiver receiver) {
    getLocalBroadcastManager().unregisterReceiver(receiver);
  }

  public static void paymentLoading() {
    fireNotification("paymentView_loading", null);
  }

  public static void paymentLoadEnd() {
    fireNotification("paymentView_loadEnd", null);
  }

  // Requests

  /**
   * POSTs params as a form to url. The reply (or {error:"true"} on a network error) goes to
   * callback's info and run(), or without a callback is fired as notificationName.
   */
  public static void request(String url, Map<String, String> params, ApiCallBack callback, String notificationName) {
    if (requestQueue == null) {
      requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }
    ParamStringRequest request = new ParamStringRequest(Request.Method.POST, url, new ResponseListener(callback, notificationName),
        new ErrorResponseListener(callback, notificationName), params);
    request.setShouldCache(false);
    requestQueue.add(request);
  }

  // Dialogs and messages

  /**
   * Shows the dialog while it is not focusable and gives it the activity's system UI flags, so
   * showing it does not reset the activity's immersive mode.
   */
  private static void showDialog(Dialog dialog) {
    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    dialog.show();
    dialog.getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
  }

  public static AlertDialog getAlertDialog(String title, String message) {
    AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(title).setMessage(message)
        .setPositiveButton("確定", new EmptyDialogClickListener()).create();
    showDialog(dialog);
    return dialog;
  }

  public static AlertDialog newAlertDialog(String title, String message) {
    return getAlertDialog(title, message);
  }

  public static void showProgressDialog(String message) {
    hideProgressDialog();
    progressDialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    progressDialog.setMessage(message);
    progressDialog.setCancelable(false);
    showDialog(progressDialog);
  }

  public static void hideProgressDialog() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  public static void toast(String message) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }

  /** A banner over the activity's content; it removes its holder again after 3 seconds. */
  public static void showLoginMessage() {
    ViewGroup root = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
    RelativeLayout holder = new RelativeLayout(context);
    root.addView(holder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    MessageBanner banner = new MessageBanner(context);
    holder.addView(banner);
    banner.showMessage("登入成功");
  }

  public static void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
  }

  // Device

  /** The telephony device id, or ANDROID_ID where there is none (API 29+ throws for apps). */
  public static String getUdid() {
    String udid = null;
    try {
      udid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    } catch (Exception e) {
      // not allowed
    }
    if (udid == null) {
      udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    return udid;
  }

  public static boolean checkIfWifi() {
    NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  // Billing

  public static void setInAppBilling(PurchaseManager manager) {
    inAppBilling = manager;
  }

  public static PurchaseManager getInAppBilling() {
    return inAppBilling;
  }
}
