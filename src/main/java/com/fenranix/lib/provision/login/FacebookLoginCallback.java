/*
 * Receives the Facebook login outcome for a LoginPanel. Cancel and error only hide the progress
 * dialog. Success casts the result to LoginResult and asks the Graph API for the user's id and
 * name, and the reply's callback carries the login on.
 */
package com.fenranix.lib.provision.login;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.fenranix.lib.BaseMethod;

class FacebookLoginCallback implements FacebookCallback
{
    final LoginPanel panel;

    FacebookLoginCallback(LoginPanel panel) {
        this.panel = panel;
    }

    public void requestProfile (final LoginResult loginResult)
    {
        // The request runs asynchronously. ProfileRequestCallback gets this listener and the login
        // result so it can reach the panel and the access token.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new ProfileRequestCallback(FacebookLoginCallback.this, loginResult));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel()
    {
        BaseMethod.hideProgressDialog();
    }

    @Override
    public void onError(FacebookException e)
    {
        BaseMethod.hideProgressDialog();
    }

    @Override
    public void onSuccess(Object p1)
    {
        requestProfile((LoginResult)p1);
    }
}
