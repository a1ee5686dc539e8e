/*
 * A task that turns a return value into a login result: ret 1 reports result with
 * ErrorCode.SUCCESS, and any other value, such as 0, reports the same string with
 * ErrorCode.LOGIN_FAILED.
 */
package com.mellerel.forican;

import com.mellerel.framework.CallBackListenerManager;

class LoginResultRunnable implements Runnable {
	private final int ret;
	private final String result;
	final IcanMelleRelImpl.LocalLoginCallBack callBack;

	LoginResultRunnable(IcanMelleRelImpl.LocalLoginCallBack callBack, int ret, String result) {
		this.callBack = callBack;
		this.ret = ret;
		this.result = result;
	}

	@Override
	public void run() {
		if (ret != 1) {
			CallBackListenerManager.getInstance().callLoginResult(result, ErrorCode.LOGIN_FAILED);
		} else {
			CallBackListenerManager.getInstance().callLoginResult(result, ErrorCode.SUCCESS);
		}
	}
}
