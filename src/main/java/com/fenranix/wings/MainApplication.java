package com.fenranix.wings;

import com.ijiami.ProxyApplication;
import com.mellerel.openapi.MelleRelApplication;

public class MainApplication extends MelleRelApplication{


	@Override
	public void onCreate() {
		ProxyApplication mMcApplication = new ProxyApplication();
		mMcApplication.initGame(this);
		super.onCreate();
	}

}
