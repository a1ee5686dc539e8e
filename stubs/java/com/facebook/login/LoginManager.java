// Stand-in for the Facebook SDK's login manager: the real one opens Facebook's login screen and
// delivers the result through the CallbackManager. This one signs in a local user: its id is the
// system property "facebook_user_id" (default "100000000000001"), its token a fresh random
// string, and the result is posted on the main looper to the callback registered last.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final String TAG = "LoginManager";
    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (callbackManager == null) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        Log.d(TAG, "registerCallback " + callback);
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final String userId = System.getProperty("facebook_user_id", "100000000000001");
        final String token = UUID.randomUUID().toString().replace("-", "");
        Log.d(TAG, "logInWithReadPermissions " + permissions + ": signing in local user " + userId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    Log.w(TAG, "login of user " + userId + " done, but no callback is registered");
                    return;
                }
                callback.onSuccess(new LoginResult(new AccessToken(token, userId)));
            }
        });
    }
}
