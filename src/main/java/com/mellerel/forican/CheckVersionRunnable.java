/*
 * A task that reports the same fixed version-check values (1, 102) as the plugin's checkVersion,
 * through the shared callback manager.
 */
package com.mellerel.forican;

import com.mellerel.framework.CallBackListenerManager;

class CheckVersionRunnable implements Runnable {
	final IcanMelleRelImpl sdk;

	CheckVersionRunnable(IcanMelleRelImpl sdk) {
		super();
		this.sdk = sdk;
	}

	@Override
	public void run() {
		CallBackListenerManager.getInstance().callCheckVersionResult("", 1, 102);
	}
}
