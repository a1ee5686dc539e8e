/*
 * Callback for the game's exit request; it receives a message and a result code.
 */
package com.mellerel.framework.callbacklistener;

public interface IExitCallBack {

	void onFinished(String msg, int code);
}
