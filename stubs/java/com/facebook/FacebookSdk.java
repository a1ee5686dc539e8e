// Stand-in for the Facebook SDK's setup class: the real one holds the app's Facebook settings.
// This one logs the application id it is given.
package com.facebook;

import android.util.Log;

public final class FacebookSdk {
    public static void setApplicationId(String applicationId) {
        Log.d("FacebookSdk", "setApplicationId " + applicationId);
    }
}
