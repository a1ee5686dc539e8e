/*
 * Listens for broadcasts of one action and passes the string "info" extra to the callback's info
 * map, then runs the callback.
 */
package com.fenranix.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActionInfoReceiver extends BroadcastReceiver {


  ActionInfoReceiver(String action, ApiCallBack callback) {
    this.action = action;
    this.callback = callback;
  }

  public void onReceive(Context context, Intent intent) {
    // The callback runs only for a matching action that carries extras.
    if (intent.getAction().equals(action) && intent.getExtras() != null) {
      String info = (String)intent.getExtras().get("info");
      
      callback.getInfo().put("info", info);
      callback.run();
    }
  }

  private final String action;
  private final ApiCallBack callback;
}
