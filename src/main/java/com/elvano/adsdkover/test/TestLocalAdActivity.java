/*
 * Test screen that fires each listed event id through PluginImplAds. onCreate builds a scrollable
 * column of buttons, one for each entry in eventText, then initializes PluginImplAds with a config
 * read from sp_config.txt. A tap sends that button's event id with an empty map. The exceptions
 * are ad_levelup and ad_createrole, which first ask for a value in a dialog and send it as
 * event_value. The activity's start, resume, pause and stop callbacks are passed on to the ads
 * instance.
 */
package com.elvano.adsdkover.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.adsdkover.PluginImplAds;
import com.elvano.adsdkover.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class TestLocalAdActivity extends Activity implements View.OnClickListener {
	/**
	 * Screen density truncated to an int, so 2.75 becomes 2 and 1.5 becomes 1. It scales every
	 * margin, padding and text size below.
	 */
	int density;
	/**
	 * Assigned in initAd during onCreate, which runs before onStart, so the lifecycle forwarding
	 * below finds it set.
	 */
	PluginImplAds ads;

	// 测试事件ID
	private String[] eventText = { "ad_open", "ad_createrole", "ad_effectivelevel", "ad_login", "ad_levelup","ad_fb_open","ad_firstpay","ad_7retention","ad_FB_onlevel35","ad_FB_onlevel55","ad_FB_onlevel70" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		density = (int) (getResources().getDisplayMetrics().density);
		initView();
		initAd();
	}

	private void initView() {
		ScrollView sv = new ScrollView(this);
		setContentView(sv);
		LinearLayout linearlayout = new LinearLayout(this);
		sv.addView(linearlayout);
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams linearlayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearlayoutparams.setMargins(10 * density, 5 * density, 5 * density, 10 * density);
		linearlayoutparams.gravity = Gravity.CENTER;
		for (int i = 0; i < eventText.length; i++) {
			TextView t = new TextView(this);
			t.setText(eventText[i]);
			// The view id equals the array index, which onClick uses to map a tap back to its
			// event id.
			t.setId(i);
			t.setOnClickListener(this);
			t.setPadding(5 * density, 5 * density, 5 * density, 5 * density);
			t.setTextColor(0xffffffff);
			t.setTextSize(15 * density);
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xff888888));
			// The negated state_pressed entry matches the unpressed state. Buttons are dark grey
			// normally and a lighter grey while pressed.
			states.addState(new int[] { -android.R.attr.state_pressed }, new ColorDrawable(0xff444444));
			t.setBackground(states);
			linearlayout.addView(t, linearlayoutparams);
		}
	}

	/*************************************** 广告初始化 *************************************/
	private void initAd() {
		// The file content is passed unchanged to ads.adInit as its config string.
		String adSdkInfo = JsonUtil.readFileToString(this, "sp_config.txt");
		ads = PluginImplAds.getInstance();
		ads.adInit(this, adSdkInfo);
	}

	/*************************************** 设置点击事件 *************************************/
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if ("ad_levelup".equals(eventText[id])) { // levelUp
			askEventValue(id);
		} else if ("ad_createrole".equals(eventText[id])) { // createRole
			askEventValue(id);
		} else { // 其他
			// Every event other than these two is sent with an empty map and no event_value.
			ads.adEvent(eventText[id], new HashMap<String, String>());
		}
	}

	// 输入levelupNum
	private void askEventValue(final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final EditText text = new EditText(this);
		String hint = "";
		if ("ad_levelup".equals(eventText[id])) // levelUp
			hint = "level num";
		else if ("ad_createrole".equals(eventText[id]))
			hint = "账号";
		text.setHint(hint);
		builder.setView(text);
		builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Map<String, String> kv = new HashMap<String, String>();
				// Whatever was typed, including an empty string, is sent under the event_value
				// key.
				kv.put("event_value", text.getText().toString());
				ads.adEvent(eventText[id], kv);
			}
		});
		// Cancel sends nothing, so the prompted events are fired only through the ok button.
		builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

	/*************************************** 广告SDK生命周期 *************************************/
	@Override
	protected void onStart() {
		super.onStart();
		// Each lifecycle forward runs after the matching super call.
		ads.onStartAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ads.onResumeAd();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ads.onPauseAd();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ads.onStopAd();
	}

}
