// Stand-in for the game engine's activity: the real one starts the GL view and loads the native
// engine. This one sets UIGlobal.active, keeps the permissions the game collects and asks for
// them when the engine is started.
package com.Drabeto.Application;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class FancyActivity extends Activity {
	private static final String TAG = "FancyActivity";

	/** Request code of the permission request made by initEngine. */
	public static final int ENGINE_PERMISSION_REQUEST = 7001;

	/** Permissions the game wants asked for when the engine starts. */
	protected ArrayList<String> permission = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIGlobal.active = this;
		Log.d(TAG, "onCreate: " + getClass().getName() + " is the active activity");
	}

	/**
	 * Starts the engine. Without a native engine here, this only asks for the collected
	 * permissions (request code ENGINE_PERMISSION_REQUEST) when there are any.
	 */
	public void initEngine(boolean flag) {
		Log.d(TAG, "initEngine(" + flag + "), permissions to ask: " + permission);
		if (!permission.isEmpty()) {
			requestPermissions(permission.toArray(new String[permission.size()]), ENGINE_PERMISSION_REQUEST);
		}
	}
}
