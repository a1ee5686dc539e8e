/*
 * Callback for callOtherFunction, which names the function along with its result code and response
 * text.
 */
package com.mellerel.framework.callbacklistener;

public interface IOtherFunctionCallBack {

	void onFinished(String functionName, int resultCode, String response);
}
