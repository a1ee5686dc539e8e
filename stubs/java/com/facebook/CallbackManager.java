// Stand-in for the Facebook SDK's callback manager: the real one routes the result of the Facebook
// login activity (onActivityResult) to the registered login callback. The stand-in login starts
// no activity (LoginManager answers on the main looper), so no activity result is ever its own;
// each one is logged and left to the caller.
package com.facebook;

import android.content.Intent;
import android.util.Log;

public class CallbackManager {
    CallbackManager() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("CallbackManager", "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + ": not a Facebook result");
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
