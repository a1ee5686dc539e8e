package com.appsflyer;

import java.util.Map;

class AppsFlyerLib$3 implements AppsFlyerConversionListener {
    final AppsFlyerLib this$0;
    final ConversionDataListener val$conversionDataListener;

    AppsFlyerLib$3(AppsFlyerLib outer, ConversionDataListener conversionDataListener) {
        this.this$0 = outer;
        this.val$conversionDataListener = conversionDataListener;
    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        this.val$conversionDataListener.onConversionDataLoaded(conversionData);
    }

    @Override
    public void onInstallConversionFailure(String errorMessage) {
        this.val$conversionDataListener.onConversionFailure(errorMessage);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> conversionData) {
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
    }
}
