/*
 * Callback for the platform's init result and for its version check, which also reports an action.
 */
package com.mellerel.framework.callbacklistener;

public interface IPlatformInitCallBack {

	void OnInitedCallback(int state, String result);

	void OnCheckVersionCallback(int state, String result, int action);
}
