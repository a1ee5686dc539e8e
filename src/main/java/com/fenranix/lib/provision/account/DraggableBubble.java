/*
 * An image view with a saved point and a dragging flag.
 */
package com.fenranix.lib.provision.account;

import android.content.Context;
import android.graphics.Point;
import android.widget.ImageView;

class DraggableBubble extends ImageView {
    Point savedPosition = new Point();
    private boolean dragging;

    DraggableBubble(Context context) {
        super(context);
    }

    static boolean setDragging(DraggableBubble bubble, boolean dragging) {
        // Returns the value just assigned, so a caller can set and test it in one expression.
        return bubble.dragging = dragging;
    }
}
