// Stand-in for Fetnet's friDay pay platform: the real one charges the customer through Fetnet.
// Billing can't be had here, so buy is refused: the attempt is logged and nothing is charged.
package com.hiiir.friday.platform;

import android.app.Activity;
import android.util.Log;

public class HfPlatform {
    private static final HfPlatform instance = new HfPlatform();

    public static HfPlatform getInstance() {
        return instance;
    }

    public void buy(HfPayInfo payInfo, Activity activity) {
        Log.w("HfPlatform", "buy refused, nothing charged: product " + payInfo.productId + " (" + payInfo.productName
                + ") price " + payInfo.productPrice + " customer " + payInfo.custId);
    }
}
