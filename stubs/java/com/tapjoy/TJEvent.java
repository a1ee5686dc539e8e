// Stand-in for the Tapjoy SDK's event (10.x API): the real one sends a named event to Tapjoy and
// may get content back to show. This one logs the event, keeps it in `events` and tells its
// callback the event was sent with no content to show.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TJEvent {
	private static final String TAG = "TJEvent";

	/** Each sent event as "name=value". */
	public static final List<String> events = new ArrayList<String>();

	private final String name;
	private final String value;
	private final TJEventCallback callback;
	private boolean autoPresent;

	public TJEvent(Context context, String name, String value, TJEventCallback callback) {
		this.name = name;
		this.value = value;
		this.callback = callback;
	}

	public void enableAutoPresent(boolean autoPresent) {
		this.autoPresent = autoPresent;
	}

	public void send() {
		Log.d(TAG, "send " + name + "=" + value + " autoPresent=" + autoPresent);
		events.add(name + "=" + value);
		callback.sendEventCompleted(this, false);
	}
}
