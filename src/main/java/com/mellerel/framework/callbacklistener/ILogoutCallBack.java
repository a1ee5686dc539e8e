/*
 * Callback for a logout, which the plug-in reports with the result text, an action and a type.
 */
package com.mellerel.framework.callbacklistener;

public interface ILogoutCallBack {

	void onFinished(String result, int action, int type);
}
