/*
 * Opens the privacy page over the register page. It slides the register page left by its
 * screenWidth, passing duration 300 and the afterLeaveRegisterView name, and adds a WebPageView
 * for the privacy address to the register page's parent, which must be a ViewGroup.
 */
package com.fenranix.lib.provision.login;

import android.view.View;
import android.view.ViewGroup;

import com.fenranix.lib.BaseMethod;

class PrivacyClickListener implements View.OnClickListener {
    final RegisterView owner;

    PrivacyClickListener(RegisterView registerView) {
        this.owner = registerView;
    }

    @Override
    public void onClick(View view) {
        BaseMethod.applyAnimation(this.owner, -this.owner.screenWidth, 0, 300, "afterLeaveRegisterView");
        WebPageView webPageView = new WebPageView(this.owner.getContext(), " http://www.vendor.example/privacy");
        ((ViewGroup) this.owner.getParent()).addView(webPageView);
    }
}
