// Stand-in for the ijiami packer's shell application: the real one unpacks and checks the
// protected app before it starts. There is no packed app here, so initGame only logs.
package com.ijiami;

import android.app.Application;
import android.util.Log;

public class ProxyApplication {
	public void initGame(Application application) {
		Log.d("ProxyApplication", "initGame " + application + ": nothing packed, nothing to do");
	}
}
