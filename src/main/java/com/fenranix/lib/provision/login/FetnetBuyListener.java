/*
 * Starts a purchase through HfPlatform for the Fetnet provider, building the pay info from the
 * first product record that ProductInfoCallBack stored on the page.
 */
package com.fenranix.lib.provision.login;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.hiiir.friday.platform.HfPayInfo;
import com.hiiir.friday.platform.HfPlatform;

import org.json.JSONObject;

class FetnetBuyListener implements View.OnClickListener {
    final PaymentView paymentView;

    FetnetBuyListener(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    @Override
    public void onClick(View view) {
        // productInfo must be non-null and hold an object at index 0, or the toString call below
        // throws.
        JSONObject localJSONObject = this.paymentView.productInfo.optJSONObject(0);
        Log.e("provision", "productInfo:" + localJSONObject.toString());
        HfPlatform localHfPlatform = HfPlatform.getInstance();
        HfPayInfo localHfPayInfo = new HfPayInfo();
        // A missing desc gives an empty name and a missing imoney gives NaN, following org.json's
        // opt defaults.
        localHfPayInfo.setProductName(localJSONObject.optString("desc"));
        localHfPayInfo.setProductPrice(localJSONObject.optDouble("imoney"));
        localHfPayInfo.setProductId(this.paymentView.productId);
        // The customer id joins the user and role ids with a pipe, e.g. "u1|r9"; a null roleId
        // gives "u1|null".
        localHfPayInfo.setCustId(this.paymentView.userId + "|" + this.paymentView.roleId);
        localHfPlatform.buy(localHfPayInfo, (Activity) this.paymentView.context);
    }
}
