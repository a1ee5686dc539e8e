/*
 * Slides its banner back up by 40 scaled units over 300 ms, then posts a BannerRemoveRunnable on
 * the banner to run 300 ms later.
 */
package com.fenranix.lib.provision.account;

import com.fenranix.lib.BaseMethod;

class BannerHideRunnable implements Runnable {
    final MessageBanner banner;
    BannerHideRunnable(MessageBanner banner) {
        this.banner = banner;
    }
    @Override
    public void run() {
        int offset = -BaseMethod.getScaleSize(40);
        int duration = 300;
        banner.animateOffset(offset, duration);
        long delay = 300;
        banner.postDelayed(new BannerRemoveRunnable(this), delay);
    }
}
