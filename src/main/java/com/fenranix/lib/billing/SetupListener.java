/*
 * Handles the helper's setup result by firing a success or failure notification, setting the
 * shared isSetupDone flag only on success. In both cases it then sets the helper's debug logging
 * from PurchaseManager.isEnabled, and it starts no inventory query.
 */
package com.fenranix.lib.billing;

import android.util.billing.BillingResult;
import android.util.billing.BillingHelper.SetupFinishedListener;
import android.util.Log;

import com.fenranix.lib.BaseMethod;

class SetupListener implements SetupFinishedListener {
	final PurchaseManager manager;

	SetupListener(PurchaseManager manager) {
		this.manager = manager;
	}

	public void onSetupFinished(BillingResult result) {
		if(!result.isSuccess()) {
			Log.e("inAppBilling", "Problem setting up In-app Billing: " + result);
			BaseMethod.fireNotification("inAppBilling_startSetupFailed", null);
		} else {
			BaseMethod.fireNotification("inAppBilling_startSetupSuccess", null);
			PurchaseManager.isSetupDone = true;
		}

		Log.d("inAppBilling", "Setup successful. Querying inventory.");
		this.manager.billingHelper.enableDebugLogging(manager.isEnabled);
	}
}
