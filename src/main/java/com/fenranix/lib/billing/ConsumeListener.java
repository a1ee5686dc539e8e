/*
 * Reacts to the end of an asynchronous consume. On success it logs the result, marks the SKU
 * consumed and provisions from the purchase data and signature. On failure it logs the message and
 * shows an error alert through the manager.
 */
package com.fenranix.lib.billing;

import android.util.billing.BillingResult;
import android.util.billing.BillingHelper.ConsumeFinishedListener;
import android.util.billing.Purchase;
import android.util.Log;

import com.fenranix.lib.provision.ProvisionPage;

class ConsumeListener implements ConsumeFinishedListener {
	final PurchaseManager manager;

	ConsumeListener(PurchaseManager manager) {
		this.manager = manager;
	}

	public void onConsumeFinished(Purchase purchase, BillingResult result) {
		Log.d("inAppBilling", "Consumption finished. Purchase: " + purchase + ", result: " + result);
		// If the manager has no billing helper, the callback does nothing, not even the final log.
		if(this.manager.billingHelper != null) {
			if(result.isSuccess()) {
				ProvisionPage.logResult(purchase.getSku(), "success");
				ProvisionPage.markConsumed(purchase.getSku());
				// The three leading arguments and the product id are passed as null, so only the
				// purchase data and signature come from this result.
				ProvisionPage.provision(null, null, null, purchase.getPurchaseData(), purchase.getSignature(), null);
				Log.d("inAppBilling", "Consumption successful. Provisioning.");
			} else {
				ProvisionPage.logResult(purchase.getSku(), "failure:" + result.getMessage());
				this.manager.logError("Error while consuming: " + result);
			}

			Log.d("inAppBilling", "End consumption flow.");
		}
	}
}
