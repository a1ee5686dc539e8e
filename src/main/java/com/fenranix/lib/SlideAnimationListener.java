/*
 * Makes a finished slide animation permanent by adding fixed x and y offsets to the page's
 * margins. If a notification name was given, it then fires that notification. It works whether the
 * page's layout params are RelativeLayout or FrameLayout params.
 */
package com.fenranix.lib;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenranix.lib.provision.login.RotatablePage;

final class SlideAnimationListener
    implements Animation.AnimationListener {

  SlideAnimationListener(RotatablePage view, int offsetX, int offsetY, String notificationName) {
    this.view = view;

    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.notificationName = notificationName;
  }

  public void onAnimationEnd(Animation animation) {
    // Drops the animation's transform before moving the margins, so the shift is not shown twice
    // when the animation keeps its end state.
    view.clearAnimation();
    // If the params are FrameLayout ones, the RelativeLayout cast throws before any margin
    // changes, and the catch applies the same offsets. Example: leftMargin 0 with offsetX -300
    // becomes -300.
    try {
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
      params.leftMargin += offsetX;
      params.topMargin += offsetY;
      view.setLayoutParams(params);
      ViewGroup parent = (ViewGroup)view.getParent();
      // Asks the parent to lay the view out again with the shifted margins.
      parent.updateViewLayout(view, params);
    } catch(Exception e) {
    	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
      params.leftMargin += offsetX;
      params.topMargin += offsetY;
      view.setLayoutParams(params);
      ViewGroup parent = (ViewGroup)view.getParent();
      parent.updateViewLayout(view, params);
    }

    // A null name means the caller wants only the move, with no notification.
    if (notificationName != null) {
      BaseMethod.fireNotification(notificationName, null);
    }
  }

  public void onAnimationRepeat(Animation animation) {}
  public void onAnimationStart(Animation animation) {}

  private final RotatablePage view;
  private final String notificationName;
  private final int offsetX;
  private final int offsetY;
}
