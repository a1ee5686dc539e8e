/*
 * Handles an inventory query result like PurchaseManager's queryListener, but reads product ids
 * from AccountStore and calls recordProduct for each owned product instead of markConsuming. On
 * success each owned product is added to the manager's bought list and consumed through the
 * manager's consumeListener. On failure the inventory is nulled, an alert is requested and
 * afterFailedQueryPurchase fires.
 */
package com.fenranix.lib.billing;

import android.util.billing.BillingResult;
import android.util.billing.Inventory;
import android.util.billing.BillingHelper.QueryInventoryFinishedListener;
import android.util.Log;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.AccountStore;
import com.fenranix.lib.provision.ProvisionPage;

class QueryInventoryListener implements QueryInventoryFinishedListener {
	final PurchaseManager manager;

	QueryInventoryListener(PurchaseManager manager) {
		this.manager = manager;
	}

	public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
		if(result.isFailure()) {
			Log.d("inAppBilling", "Error query bought product: " + result);
			this.manager.purchaseInventory = null;
			BaseMethod.getAlertDialog("錯誤", "查詢商品發生異常，請稍後再試");
			BaseMethod.fireNotification("afterFailedQueryPurchase", null);
		} else {
			this.manager.purchaseInventory = inventory;
			if(this.manager.purchaseInventory != null) {
				ProvisionPage.beginRestore();

				for(int i = 0; i < AccountStore.getProductIds().size(); ++i) {
					if(inventory.hasPurchase((String) AccountStore.getProductIds().get(i))) {
						this.manager.boughtProductIds.add(AccountStore.getProductIds().get(i));
						BaseMethod.paymentLoading();
						ProvisionPage.recordProduct((String) AccountStore.getProductIds().get(i));
						this.manager.billingHelper.consumeAsync(inventory.getPurchase((String) AccountStore.getProductIds().get(i)), this.manager.consumeListener);
					}
				}
			}

			// This fires after the consumes have been started, not after they complete.
			BaseMethod.fireNotification("afterQueryPurchase", null);
		}

	}
}
