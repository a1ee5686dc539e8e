// Stand-in for the Tapjoy SDK's connect call (10.x API): the real one connects the app to
// Tapjoy's servers. This one logs the app id it was given.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect {
	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		Log.d("TapjoyConnect", "requestTapjoyConnect appId=" + appId);
	}
}
