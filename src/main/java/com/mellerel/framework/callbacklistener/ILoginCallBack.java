/*
 * Callback for the result of a login: the reply text and a result code such as ErrorCode.SUCCESS
 * or LOGIN_FAILED.
 */
package com.mellerel.framework.callbacklistener;

public interface ILoginCallBack {

	void onFinished(String result, int code);
}
