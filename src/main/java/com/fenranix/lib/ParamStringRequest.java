/*
 * A Volley string request whose form parameters are a caller-supplied map, which Volley encodes
 * into the body for POST and PUT requests.
 */
package com.fenranix.lib;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

final class ParamStringRequest
    extends StringRequest {

  ParamStringRequest(int method, String url, Response.Listener listener, 
      Response.ErrorListener errorListener, Map params) 
  {
    super(method, url, listener, errorListener);

    this.params = params;
  }

  @Override
  protected Map<String, String> getParams() {
    return params;
  }

  private final Map params;
}
