/*
 * On each click, logs a warning-level line and fires the named notification with a null payload.
 */
package com.fenranix.lib;

import android.util.Log;
import android.view.View;

final class NotifyClickListener
    implements View.OnClickListener {

  NotifyClickListener(String notificationName) {
    this.notificationName = notificationName;
  }

  public void onClick(View view) {
	Log.w("baseMethod", "onclick event");
    BaseMethod.fireNotification(notificationName, null);
  }

  private final String notificationName;
}
