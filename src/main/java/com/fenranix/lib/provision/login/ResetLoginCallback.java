package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;

class ResetLoginCallback extends ApiCallBack {

    final LoginPanel panel;

    ResetLoginCallback(LoginPanel panel) {
        this.panel=panel;
    }

    @Override
    public void run() {
        panel.startGuestLogin();
        panel.busy=false;
    }
}
