/*
 * Game activity that, on creation, collects missing permissions, starts the engine and initializes
 * the MelleRelOpenApi singleton with init and logout callbacks. A successful init marks SDKsuper
 * as ready and calls its init callback. A successful logout queues a message for the GL renderer
 * while holding the lock on FancyGLRenderer.render. Each lifecycle, result, intent, configuration
 * and state-save override calls its superclass first and then forwards to the singleton, most of
 * them passing SDKsuper.gameData. Permission results go to GameProxy instead.
 */
package com.fenranix.wings;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.Drabeto.Application.FancyActivity;
import com.Drabeto.Application.FancyGLRenderer;
import com.Drabeto.Application.FancyMessage;
import com.Drabeto.Application.UIGlobal;
import com.Drabeto.F3D.SDKsuper;
import com.fenranix.lib.provision.GameProxy;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.callbacklistener.ILogoutCallBack;
import com.mellerel.framework.callbacklistener.IPlatformInitCallBack;
import com.mellerel.openapi.MelleRelOpenApi;

public class MainActivity extends FancyActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only permissions that are currently denied go into permission, which is inherited from
		// FancyActivity; the check uses UIGlobal.active as its context.
		if (ContextCompat.checkSelfPermission(UIGlobal.active, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
			permission.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (ContextCompat.checkSelfPermission(UIGlobal.active, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		MelleRelOpenApi.getInstance().isOpenLog(true); //是否打开日志
		initEngine(true);  //引擎入口

		mellerel_init();
		MelleRelOpenApi.getInstance().adEvent("ad_open",null);
	}

	public void mellerel_init(){
		MelleRelOpenApi.getInstance().init(UIGlobal.active,
				MelleRelPublicVariables.SP_URL_TYPE_FOREIGN,
				new IPlatformInitCallBack(){
					@Override
					public void OnInitedCallback(int state, String result) {
						if (state == ErrorCode.SUCCESS) {
							Log.e("melleRel:test", state + " ," + "msg=" + result);
							// The flag is set to the string "true" before initSdkCallBack runs, so
							// that callback already sees the ready state.
							SDKsuper.initsdkok = "true";
							SDKsuper.initSdkCallBack();
						} else { //初始化错误
							AlertDialog.Builder ab = new AlertDialog.Builder(UIGlobal.active,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
							ab.setTitle("").setMessage("").setPositiveButton("",null).show();
						}
					}
					@Override
					public void OnCheckVersionCallback(int state, String result,int action) {
						if (state == ErrorCode.SUCCESS) {
							// Only a successful check with action 100 is logged; other successful
							// actions do nothing.
							if (action == 100) {
								Log.e("melleRel:test", state + " ," + "msg=" + result);
							}

						} else { //错误
							AlertDialog.Builder ab = new AlertDialog.Builder(UIGlobal.active,
									AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
							ab.setTitle("").setMessage("").setPositiveButton("",
									null).show();
						}

					}

				},new ILogoutCallBack() {   //登出监听器
					@Override
					public void onFinished(String result, int action, int type) {
						// Here action plays the role of the status code and is compared with
						// SUCCESS; type only selects the logout flag.
						if (action == ErrorCode.SUCCESS) {
							Log.e("melleRel:test", action + " ,type=" + type + " ," + "msg=" + result);
							// openlogin is "1" unless type is 109; for example, type 109 yields
							// mStr ending in type = '0'.
							String openlogin = "1";
							if (type == 109 ) {
								openlogin = "0";
							}
							// Adding to the shared mMessages list under this lock serializes the
							// add with other code that holds FancyGLRenderer.render.
							synchronized (FancyGLRenderer.render) {
								FancyMessage abc = new FancyMessage();
								abc.mType = 26;
								abc.mStr = "return{event='logout',sdk = 'super', type = '" + openlogin + "'}";
								Log.e("melleRel:test", abc.mStr);
								FancyGLRenderer.mMessages.add(abc);
							}
						} else {
							Log.e("melleRel:test", action + " ," + "msg=" + result);
						}
					}
				});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MelleRelOpenApi.getInstance().onNewIntent(intent);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The singleton receives the request and result codes together with the current
		// SDKsuper.gameData.
		MelleRelOpenApi.getInstance().onActivityResult(requestCode, resultCode, data,SDKsuper.gameData);
	}

	@Override
	public void onStart() {
		super.onStart();
		MelleRelOpenApi.getInstance().onStartGame(SDKsuper.gameData);  //启动SDK
	}

	@Override
	protected void onPause() {
		super.onPause();
		MelleRelOpenApi.getInstance().onPauseGame(SDKsuper.gameData);  //暂停SDK
	}

	@Override
	protected void onResume() {
		super.onResume();
		MelleRelOpenApi.getInstance().onResumeGame(SDKsuper.gameData);	// 继续SDK
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Unlike the other lifecycle forwards, restart passes no game data.
		MelleRelOpenApi.getInstance().onRestartGame();  //重启SDK
	}

	@Override
	public void onStop() {
		super.onStop();
		MelleRelOpenApi.getInstance().onStopGame(SDKsuper.gameData);  //关闭SDK
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MelleRelOpenApi.getInstance().onDestroy();  // 销毁SDK
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MelleRelOpenApi.getInstance().onConfigurationChanged(newConfig);  //监听切换屏幕方向
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		MelleRelOpenApi.getInstance().onSaveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permission results go to GameProxy rather than to the MelleRelOpenApi singleton.
		GameProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
