/*
 * Removes the banner's parent from that parent's own parent, so the whole container holding the
 * banner leaves the view tree, not just the banner.
 */
package com.fenranix.lib.provision.account;

import android.view.ViewGroup;

class BannerRemoveRunnable implements Runnable {
    final BannerHideRunnable hideTask;
    BannerRemoveRunnable(BannerHideRunnable task) {
        this.hideTask = task;
    }
    @Override
    public void run() {
        ViewGroup parent = (ViewGroup) hideTask.banner.getParent();
        ViewGroup grand = (ViewGroup) parent.getParent();
        grand.removeView(parent);
    }
}
