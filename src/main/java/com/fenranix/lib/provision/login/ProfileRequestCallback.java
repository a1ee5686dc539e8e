package com.fenranix.lib.provision.login;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.fenranix.lib.BaseMethod;

import org.json.JSONObject;

/**
 * Runs when the Graph "me" request completes. The access token is stored in facebookToken and the
 * user id in facebookId, and both are passed to sendFacebookLogin.
 */
class ProfileRequestCallback implements GraphRequest.GraphJSONObjectCallback
{
    final LoginResult loginResult;
    final FacebookLoginCallback loginCallback;

    ProfileRequestCallback(FacebookLoginCallback loginCallback, LoginResult loginResult)
    {
        this.loginCallback = loginCallback;
        this.loginResult = loginResult;
    }

    @Override
    public void onCompleted (JSONObject json, GraphResponse response)
    {
        // A failed request gives no object; it ends as onError does, with the progress hidden.
        if (json == null) {
            BaseMethod.hideProgressDialog();
            return;
        }
        loginCallback.panel.facebookToken = loginResult.getAccessToken().getToken();
        loginCallback.panel.facebookId = json.optString("id");
        loginCallback.panel.sendFacebookLogin(loginCallback.panel.facebookToken, loginCallback.panel.facebookId);
    }
}
