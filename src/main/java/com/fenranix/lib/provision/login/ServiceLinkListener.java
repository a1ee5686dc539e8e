/*
 * Starts the animation that moves the bind page by minus its screenWidth, passing
 * afterLeaveBindView, and opens the member-terms page in a WebPageView.
 */
package com.fenranix.lib.provision.login;

import android.view.View;
import android.view.ViewGroup;

import com.fenranix.lib.BaseMethod;

class ServiceLinkListener implements View.OnClickListener {

    final BindAccountView owner;

    ServiceLinkListener(BindAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // 移出目前頁面，並開啟會員服務條款網頁
        BaseMethod.applyAnimation(
                owner, -owner.screenWidth, 0, 300, "afterLeaveBindView");
        // The parent is cast to ViewGroup, and the web view is added beside the bind page rather
        // than replacing it.
        WebPageView webPage = new WebPageView(owner.getContext(),
                "http://www.provider.example/services#tab1");

        ((ViewGroup)owner.getParent()).addView(webPage);
    }
}
