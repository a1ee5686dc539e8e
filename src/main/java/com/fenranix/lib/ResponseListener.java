/*
 * Delivers a successful Volley response to the callback under the "info" key before running it.
 * When no callback was given, it sends the response as the payload of the named notification.
 */
package com.fenranix.lib;

import com.android.volley.Response;

final class ResponseListener
    implements Response.Listener {

  ResponseListener(ApiCallBack callback, String notificationName) {
    this.callback = callback;
    this.notificationName = notificationName;
  }

  public void handleResponse(String response) {
    if(this.callback != null) {
    	this.callback.getInfo().put("info", response);
    	this.callback.run();
    } else {
    
      BaseMethod.fireNotification(notificationName, response);
    }
  }

  @Override
  public void onResponse(Object response) {
	  // The cast relies on the request producing String responses, as StringRequest does.
	  handleResponse((String)response);
	  
  }

  private final ApiCallBack callback;
  private final String notificationName;
}
