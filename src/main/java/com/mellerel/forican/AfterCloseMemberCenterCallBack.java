/*
 * An SDK callback whose run writes one error-level log line for the close-member-center event and
 * touches nothing else.
 */
package com.mellerel.forican;

import com.fenranix.lib.ApiCallBack;
import com.mellerel.framework.util.MelleRelLog;

class AfterCloseMemberCenterCallBack extends ApiCallBack {
	final IcanMelleRelImpl sdk;

	AfterCloseMemberCenterCallBack(IcanMelleRelImpl sdk) {
		this.sdk = sdk;
	}

	@Override
	public void run() {
		MelleRelLog.e("IcanMelleRelImpl", "call afterCloseMemberCenter init");
	}
}
