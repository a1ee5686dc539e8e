/*
 * Test screen that fires a fixed list of event ids through MelleRelOpenApi. It builds one button
 * for each eventText entry, initializes MelleRelOpenApi with the configured URL type and sends the
 * event id of each tapped button. ad_levelup and ad_createrole first prompt for a value, which is
 * sent as event_value. Start, resume, pause and stop are passed to the matching game lifecycle
 * methods of MelleRelOpenApi, each with a null argument.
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

import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.openapi.MelleRelOpenApi;

import java.util.HashMap;
import java.util.Map;

/**
 * <p />测试Activity ,用来测试提供的接口是否正常 <br />
 */
public class TestSuperAdActivity extends Activity implements View.OnClickListener 
{
	/**
	 * Static, so every instance of this activity uses the same URL type. It is read only in
	 * initAd.
	 */
	private static int spUrlType = MelleRelPublicVariables.SP_URL_TYPE_FOREIGN;

	// 测试事件ID
	private String[] eventText = { "ad_open", // 启动
			"ad_firstpay", // 首次充值
			"ad_createrole", // 创建角色
			"ad_effectivelevel", // 有效等级
			"ad_login", // 登陆
			"ad_levelup", // 升级
			"ad_GG_onlevel85", // 指定等级
			"ad_7retention", // 7日登陆
	};

	/**
	 * Display density truncated to an int, so 1.5 becomes 1. It scales margins, padding and text
	 * size.
	 */
	int density;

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
		LinearLayout.LayoutParams linearlayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		linearlayoutparams.setMargins(10 * density, 5 * density, 5 * density, 10 * density);
		linearlayoutparams.gravity = Gravity.CENTER;
		for (int i = 0; i < eventText.length; i++) {
			TextView t = new TextView(this);
			t.setText(eventText[i]);
			// Ids are array indexes, and onClick reads eventText[id] with them, so each view id
			// must stay inside the array.
			t.setId(i);
			t.setOnClickListener(this);
			t.setPadding(5 * density, 5 * density, 5 * density, 5 * density);
			t.setTextColor(0xffffffff);
			t.setTextSize(15 * density);
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xff888888));
			states.addState(new int[] { -android.R.attr.state_pressed }, new ColorDrawable(0xff444444));
			// The pressed state shows 0xff888888. Any other state shows 0xff444444, through the
			// negated state_pressed entry.
			t.setBackgroundDrawable(states);
			linearlayout.addView(t, linearlayoutparams);
		}
	}

	/*************************************** 广告初始化 *************************************/
	private void initAd() {
		// No config string is given here. MelleRelOpenApi receives only the URL type.
		MelleRelOpenApi.getInstance().adInit(this, spUrlType);
	}

	/*************************************** 设置点击事件 *************************************/
	@Override
	public void onClick(View v) {
		// Each tap goes through the MelleRelOpenApi singleton, so events reach whatever its adInit
		// set up.
		int id = v.getId();
		if ("ad_levelup".equals(eventText[id])) { // levelUp
			askEventValue(id);
		} else if ("ad_createrole".equals(eventText[id])) { // createRole
			askEventValue(id);
		} else { // 其他
			// Events without a prompt are sent with an empty map and no event_value.
			MelleRelOpenApi.getInstance().adEvent(eventText[id], new HashMap<String, String>());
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
				// The typed text is sent as it is under event_value, empty or not.
				kv.put("event_value", text.getText().toString());
				MelleRelOpenApi.getInstance().adEvent(eventText[id], kv);
			}
		});
		// Cancel only closes the dialog, so no event is sent.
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
		// Each lifecycle forward passes null and runs after the matching super call.
		MelleRelOpenApi.getInstance().onStartGame(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MelleRelOpenApi.getInstance().onResumeGame(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MelleRelOpenApi.getInstance().onPauseGame(null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MelleRelOpenApi.getInstance().onStopGame(null);
	}
}
