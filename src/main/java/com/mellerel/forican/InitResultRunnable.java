/*
 * A task that reports the init result for a flag: 1 reports ErrorCode.SUCCESS and then runs the
 * plugin's checkVersion, while any other value reports ErrorCode.INIT_FAILED without a version
 * check.
 */
package com.mellerel.forican;

import com.mellerel.framework.CallBackListenerManager;

class InitResultRunnable implements Runnable {
	private final int flag;
	final IcanMelleRelImpl sdk;

	InitResultRunnable(IcanMelleRelImpl sdk, int flag) {
		this.sdk = sdk;
		this.flag = flag;
	}

	@Override
	public void run() {
		if (flag == 1) {
			CallBackListenerManager.getInstance().callPlatformInitResult("", ErrorCode.SUCCESS);
			sdk.checkVersion();
		} else {
			CallBackListenerManager.getInstance().callPlatformInitResult("", ErrorCode.INIT_FAILED);
		}

	}
}
