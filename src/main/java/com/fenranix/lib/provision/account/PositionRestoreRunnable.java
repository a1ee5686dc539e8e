/*
 * Ends a drag on a DraggableBubble and puts the bubble back at its saved position. It writes
 * savedPosition's x and y into the captured layout params as the left and top margins, then
 * reapplies them.
 */
package com.fenranix.lib.provision.account;

import android.widget.RelativeLayout;

class PositionRestoreRunnable implements Runnable {
    final DraggableBubble owner;
    final RelativeLayout.LayoutParams params;
    PositionRestoreRunnable(DraggableBubble bubble, RelativeLayout.LayoutParams lp) {
        this.owner = bubble;
        this.params = lp;
    }
    @Override
    public void run() {
        DraggableBubble.setDragging(owner, false);
        RelativeLayout.LayoutParams lp = params;
        lp.leftMargin = owner.savedPosition.x;
        lp.topMargin = owner.savedPosition.y;
        owner.setLayoutParams(lp);
    }
}
