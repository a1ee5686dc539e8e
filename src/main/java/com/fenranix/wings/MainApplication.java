/*
 * Runs ProxyApplication.initGame on this application before MelleRelApplication's own onCreate.
 */
package com.fenranix.wings;

import com.ijiami.ProxyApplication;
import com.mellerel.openapi.MelleRelApplication;

public class MainApplication extends MelleRelApplication{


	@Override
	public void onCreate() {
		ProxyApplication proxyApplication = new ProxyApplication();
		proxyApplication.initGame(this);
		super.onCreate();
	}

}
