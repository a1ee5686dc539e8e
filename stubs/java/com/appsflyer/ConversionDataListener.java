// Stand-in for the AppsFlyer SDK's legacy conversion listener interface, the one
// AppsFlyerLib.ConversionDataListenerAdapter wraps as an AppsFlyerConversionListener.
package com.appsflyer;

import java.util.Map;

public interface ConversionDataListener {
	void onConversionDataLoaded(Map<String, String> conversionData);

	void onConversionFailure(String errorMessage);
}
