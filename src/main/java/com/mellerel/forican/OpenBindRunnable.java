/*
 * A task that opens the SDK binding flow through GameProxy.openBind, which takes no activity.
 */
package com.mellerel.forican;

import com.fenranix.lib.provision.GameProxy;

class OpenBindRunnable implements Runnable {
	final IcanMelleRelImpl sdk;

	OpenBindRunnable(IcanMelleRelImpl sdk) {
		this.sdk = sdk;
	}

	@Override
	public void run() {
		GameProxy.openBind();
	}
}
