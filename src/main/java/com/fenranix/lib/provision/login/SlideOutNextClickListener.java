/*
 * On a click while the panel is idle, marks it busy, slides it out to the left and adds a new
 * BindAccountView to the panel's parent. When the animation ends, SlideOutNextEndCallback parks
 * the panel off screen.
 */
package com.fenranix.lib.provision.login;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.fenranix.lib.BaseMethod;

class SlideOutNextClickListener implements View.OnClickListener
{
    final LoginPanel panel;

    SlideOutNextClickListener(LoginPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onClick (View v)
    {
        if (!panel.busy)
        {
            panel.busy = true;
            BaseMethod.applyAnimation(panel, AnimationUtils.loadAnimation(panel.panelContext, BaseMethod.getAnim("out_to_left")), new SlideOutNextEndCallback(SlideOutNextClickListener.this));
            BindAccountView register = new BindAccountView (panel.panelContext, true, false);
            ((ViewGroup)panel.getParent()).addView(register);
        }
    }
}
