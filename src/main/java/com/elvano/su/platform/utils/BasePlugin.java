package com.elvano.su.platform.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.data.GameData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of a platform plug-in, the class MelleRelOpenApi drives. A plug-in is made by its static
 * getInstance() and reports its results through CallBackListenerManager. The hooks it does not
 * override do nothing; the has* questions answer false.
 */
public abstract class BasePlugin {

	public abstract void setActivity(Activity activity);

	public abstract void init(Activity activity);

	public abstract void checkVersion();

	public abstract void loginMode2(GameData gameData);

	/** How the plug-in reports a logout. */
	public abstract int getLogoutType();

	public abstract void logout(GameData gameData);

	public abstract void pay(int amount, String productId, String productName, String productDesc, String pointRate, String pointName, String orderTitle, String customData,
			int channelId, GameData gameData);

	public abstract void exit(GameData gameData);

	/**
	 * The parameters of the platform server's login verification for the SDK's session.
	 */
	public static JSONObject assembleLoginPlatformParam(String session) throws JSONException {
		JSONObject param = new JSONObject();
		param.put("session", session);
		return param;
	}

	/**
	 * Answers failure: this plug-in has no other functions.
	 */
	public void callOtherFunction(String functionName, String param) {
		CallBackListenerManager.getInstance().callOtherFunctionResult(functionName, ErrorCode.FUNCTION_NOT_SUPPORTED,
				getClass().getSimpleName() + " has no function " + functionName);
	}

	public Boolean isGuest() {
		return false;
	}

	public void upGradeGuest() {
	}

	public boolean hasFloatWindow() {
		return false;
	}

	public void openFloatWindow(int x, int y, GameData gameData) {
	}

	public void closeFloatWindow() {
	}

	public boolean hasForum() {
		return false;
	}

	public void openForum(GameData gameData) {
	}

	public boolean hasPlatformCenter() {
		return false;
	}

	public void enterPlatformCenter(GameData gameData) {
	}

	public boolean hasCustomerService() {
		return false;
	}

	public void enterCustomerService(GameData gameData) {
	}

	public void onGameInitEnd() {
	}

	public void onGameCheckVersionBegin() {
	}

	public void onGameCheckVersionEnd(boolean passed) {
	}

	public void onEnterLoginView() {
	}

	public void onEnterGame(GameData gameData) {
	}

	public void onOpenMainPage(GameData gameData) {
	}

	public void onCreatRole(GameData gameData) {
	}

	public void onLevelUp(GameData gameData) {
	}

	public void onExitGame(GameData gameData) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData) {
	}

	public void onStartGame(GameData gameData) {
	}

	public void onRestartGame() {
	}

	public void onResumeGame(GameData gameData) {
	}

	public void onPauseGame(GameData gameData) {
	}

	public void onStopGame(GameData gameData) {
	}

	public void onDestroy() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
