package com.mellerel.openapi;

import android.app.Application;
import android.content.Context;

import com.mellerel.framework.data.SdkConfig;

/**
 * The game's Application extends this one: it reads the platform config before anything else runs.
 */
public class MelleRelApplication extends Application {

	/** The app, for MelleRelOpenApi calls made before its init. */
	static Context sContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = this;
		SdkConfig.getInstance().load(this);
	}
}
