// Stand-in for the game engine's UI globals: the active activity, and sendMessage, through which a
// widget asks the engine to apply a change (text, colour, size, list items) to its Android view.
// With no engine views here, each message is recorded in `sent` and logged.
package com.Drabeto.Application;

import android.app.Activity;
import android.util.Log;

import com.Drabeto.F3D.AndroidUI;

import java.util.ArrayList;
import java.util.List;

public class UIGlobal {
	private static final String TAG = "UIGlobal";

	/** The activity the engine runs in; set by FancyActivity.onCreate. */
	public static Activity active;

	/** Each message sent to the engine, in order, as {AndroidUI ui, Integer what}. */
	public static final List<Object[]> sent = new ArrayList<Object[]>();

	public static void sendMessage(AndroidUI ui, int what) {
		Log.d(TAG, "sendMessage what=" + what + " ui=" + ui);
		sent.add(new Object[]{ui, what});
	}
}
