/*
 * Adapts an Android animation listener to an AnimationCallback, forwarding only the end event and
 * ignoring start and repeat.
 */
package com.fenranix.lib;

import android.view.animation.Animation;

final class AnimationEndCallback
    implements Animation.AnimationListener
{
  AnimationEndCallback(AnimationCallback callback)
  {
    this.callback = callback;
  }

  public void onAnimationEnd(Animation animation)
  {
    // With a null callback, the end event does nothing.
    if (callback != null) {
      callback.onAnimationEnd();
    }
  }

  public void onAnimationRepeat(Animation animation) {}

  public void onAnimationStart(Animation animation) {}

  private final AnimationCallback callback;
}
