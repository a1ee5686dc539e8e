/*
 * Creates an in-app billing helper, starts its setup and, once setup reports back, queries the
 * inventory. Each catalog product found owned is added to boughtProductIds and consumed; each
 * consume result either provisions or shows an alert. purchaseProduct launches a purchase flow
 * whose result goes to a PurchaseListener, which consumes the purchase and retries on failure.
 * Package listeners reach the helper, inventory, current purchase and bought list through
 * package-private fields.
 */
package com.fenranix.lib.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.ProductCatalog;
import com.fenranix.lib.provision.ProvisionPage;

import java.util.ArrayList;

public class PurchaseManager {
	private final String logTag = "inAppBilling";
	private Context context;
	/**
	 * Static, so it is shared by every instance; it is set to true when setup succeeds.
	 */
	public static Boolean isSetupDone = false;
	android.util.billing.BillingHelper billingHelper;
	public static boolean isEnabled = false;
	public static boolean skipSetup = false;
	android.util.billing.Inventory purchaseInventory;
	ArrayList<String> boughtProductIds = new ArrayList<String>();
	/**
	 * PurchaseListener sets this to the last successful purchase and resets it to null after a
	 * failed one.
	 */
	android.util.billing.Purchase currentPurchase;
	public android.util.billing.BillingHelper.QueryInventoryFinishedListener queryListener = new android.util.billing.BillingHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(android.util.billing.BillingResult result, android.util.billing.Inventory inventory) {
            // A failed query nulls the inventory and alerts the user before
            // afterFailedQueryPurchase fires.
            if (result.isFailure()) {
                Log.d(logTag, "Error query bought product: " + result);
                purchaseInventory = null;
                BaseMethod.newAlertDialog("錯誤", "查詢商品發生異常，請稍後再試");
                BaseMethod.fireNotification("afterFailedQueryPurchase", null);
            } else {
                purchaseInventory = inventory;
                if(purchaseInventory!=null){
                    ProvisionPage.startRestore();
                    // The loop walks the catalog ids, not the inventory, so owned items outside
                    // the catalog are left alone. Each owned id is marked consuming and consumed
                    // asynchronously, and its result reaches consumeListener.
                    for(int i=0;i<ProductCatalog.getProductIds().size();i++){
                        if (inventory.hasPurchase(ProductCatalog.getProductIds().get(i))) {
                            boughtProductIds.add(ProductCatalog.getProductIds().get(i));
                            BaseMethod.paymentLoading();
                            ProvisionPage.markConsuming(ProductCatalog.getProductIds().get(i));
                            billingHelper.consumeAsync(inventory.getPurchase(ProductCatalog.getProductIds().get(i)), consumeListener);
                        }
                    }
                }
                // This fires once the consumes have started, not when they finish, and it also
                // fires when the inventory is null.
                BaseMethod.fireNotification("afterQueryPurchase", null);
            }
        }
    };
    android.util.billing.BillingHelper.ConsumeFinishedListener consumeListener = new android.util.billing.BillingHelper.ConsumeFinishedListener() {
        public void onConsumeFinished(android.util.billing.Purchase purchase, android.util.billing.BillingResult result) {
            Log.d(logTag, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (billingHelper == null) return;
            if (result.isSuccess()) {
                ProvisionPage.logConsumeResult(purchase.getSku(), "success");
                ProvisionPage.recordProduct(purchase.getSku());
                // Restored purchases are provisioned with null arguments and a null product id,
                // unlike the purchase path, which passes the request's arguments.
                ProvisionPage.provision(null, null, null, purchase.getPurchaseData(), purchase.getSignature(), null);
                Log.d(logTag, "Consumption successful. Provisioning.");
            }
            else {
                ProvisionPage.logConsumeResult(purchase.getSku(), "failure:"+result.getMessage());
                logError("Error while consuming: " + result);
            }
            Log.d(logTag, "End consumption flow.");
        }
    };

	//建構子
	public PurchaseManager(Context c,String key){
		this.context = c;
		if(billingHelper==null){
            billingHelper = new android.util.billing.BillingHelper(context, key);
            billingHelper.enableDebugLogging(true);
            // Setup completes asynchronously after the constructor returns, and isSetupDone
            // becomes true only in the success branch.
            billingHelper.startSetup(
                    new android.util.billing.BillingHelper.SetupFinishedListener() {
                        public void onSetupFinished(android.util.billing.BillingResult result) {
                            if (!result.isSuccess()) {
                                Log.e(logTag,"Problem setting up In-app Billing: " + result);
                                BaseMethod.fireNotification("inAppBilling_startSetupFailed",null);
                            } else {
                                BaseMethod.fireNotification("inAppBilling_startSetupSuccess",null);
                                isSetupDone = true;
                            }
                            Log.d(logTag, "Setup successful. Querying inventory.");
                            // The inventory is queried whether setup succeeded or failed. A
                            // RuntimeException from the query is caught and shown as a toast
                            // instead of escaping the callback.
                            try {
                            	// 啟動查詢, 執行onQueryInventoryFinished
                            	billingHelper.queryInventoryAsync(queryListener);
                            } catch (RuntimeException e1) {
                            	e1.printStackTrace();
                            	BaseMethod.toast("IAP初始失敗");
                            }
                        }
                    });
        }
    }
	
	/**
	 * Returns the live list rather than a copy, so callers see later additions and can modify it.
	 */
	public ArrayList<String> getBoughtProductIds(){
		return boughtProductIds;
	}
	
	// 消費失敗
	void logError(String msg) {
	    Log.e(logTag, "**** TrivialDrive Error: " + msg);
	    showAlert("Error: " + msg);
	}
	void showAlert(String message) {
	    // context must be an Activity, because this method casts it below to read the activity's
	    // system UI visibility.
	    AlertDialog.Builder bld = new AlertDialog.Builder(context,5);
	    bld.setMessage(message);
	    bld.setNeutralButton("OK", null);
	    Log.d(logTag, "Showing alert dialog: " + message);
	    AlertDialog dlg = bld.create();
	    // The dialog is shown while not focusable, given the activity's system UI visibility and
	    // only then made focusable. This keeps the activity's system bar state when the dialog
	    // appears.
	    dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
	            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dlg.show();
        dlg.getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

    public android.util.billing.Purchase getCurrentPurchase() {
        return currentPurchase;
    }
    
    /**
	 * 購買方法
	 */
	public void purchaseProduct(final String productId,final String failureMessageKey,final String provisionArg1,final String provisionArg2,final String provisionArg3) {
    		
    		// The listener carries the request's arguments so the consume and retry chain can
    		// provision with them later.
    		final android.util.billing.BillingHelper.PurchaseFinishedListener purchaseFinishedListener = new PurchaseListener(this, productId, failureMessageKey, provisionArg1, provisionArg2, provisionArg3);

            // context is cast to Activity here, so a manager built from a non-Activity context
            // throws ClassCastException.
            billingHelper.launchPurchaseFlow((Activity) context,
                    productId, 10001, purchaseFinishedListener,
                    failureMessageKey);
    	
    }
    
	public android.util.billing.BillingHelper getBillingHelper(){
		return billingHelper;
	}
	
}
