/*
 * Keeps the login panel off-screen after its slide-out animation ends by setting its left margin
 * to minus the screen width. The panel's parent must use RelativeLayout params for the cast.
 */
package com.fenranix.lib.provision.login;

import android.widget.RelativeLayout;

import com.fenranix.lib.AnimationCallback;
import com.fenranix.lib.BaseMethod;

class SlideOutListener implements AnimationCallback {
    final StartLoginClickListener parent;

    SlideOutListener(StartLoginClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd() {
        RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) parent.panel.getLayoutParams();
        lparams.leftMargin = -BaseMethod.getScreenWidth();
        parent.panel.setLayoutParams(lparams);
    }
}
