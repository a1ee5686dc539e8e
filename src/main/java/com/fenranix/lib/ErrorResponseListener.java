/*
 * Handles a failed Volley request by logging it and reporting the fixed error JSON string, either
 * to the given callback or as a named notification.
 */
package com.fenranix.lib;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorResponseListener
    implements Response.ErrorListener {

  ErrorResponseListener(ApiCallBack callback, String notificationName) {
    this.callback = callback;
    this.notificationName = notificationName;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
	Log.e("baseMethod", "error:"+error.getMessage(), error);
    // The callback takes priority, and notificationName is used only when the callback is null.
    if(this.callback != null) {
    	this.callback.getInfo().put("info", "{error:\"true\"}");
    	this.callback.run();
    } else {
      BaseMethod.fireNotification(notificationName, "{error:\"true\"}");
    }
  }

  private final ApiCallBack callback;
  private final String notificationName;
}
