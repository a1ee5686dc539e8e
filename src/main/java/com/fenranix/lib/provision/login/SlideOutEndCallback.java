/*
 * Runs when the login panel's slide-out animation ends. It moves the panel one screen width to the
 * left with a negative left margin, so it stays out of view while the new page shows.
 */
package com.fenranix.lib.provision.login;

import android.widget.RelativeLayout;

import com.fenranix.lib.AnimationCallback;
import com.fenranix.lib.BaseMethod;

class SlideOutEndCallback implements AnimationCallback
{
    final SlideOutClickListener listener;

    SlideOutEndCallback(SlideOutClickListener listener)
    {
        this.listener = listener;
    }

    public void onAnimationEnd()
    {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)listener.panel.getLayoutParams();
        layoutParams.leftMargin = -BaseMethod.getScreenWidth();
        listener.panel.setLayoutParams(layoutParams);
    }
}
