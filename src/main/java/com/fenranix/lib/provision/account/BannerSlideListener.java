/*
 * Turns a finished fill-after slide of a MessageBanner into a real layout change. When the
 * animation ends, the translation is cleared and the same offset is added to the banner's top
 * margin, so the banner stays where the animation left it.
 */
package com.fenranix.lib.provision.account;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

class BannerSlideListener implements Animation.AnimationListener {
    final MessageBanner banner;
    final int offset;
    BannerSlideListener(MessageBanner banner, int offset) {
        this.banner = banner;
        this.offset = offset;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        banner.clearAnimation();
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
            // For example, a margin of -40 scaled units plus an offset of 40 gives 0. If neither
            // cast fits, the exception is thrown out of the catch block.
            params.topMargin += offset;
            banner.setLayoutParams(params);
            ((ViewGroup) banner.getParent()).updateViewLayout(banner, params);
        } catch (Exception ignore) {
            // the banner may sit in a FrameLayout instead
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
            params.topMargin += offset;
            banner.setLayoutParams(params);
            ((ViewGroup) banner.getParent()).updateViewLayout(banner, params);
        }
    }
    @Override
    public void onAnimationStart(Animation animation) {}
    @Override
    public void onAnimationRepeat(Animation animation) {}
}
