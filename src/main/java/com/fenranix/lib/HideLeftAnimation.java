/*
 * When an animation ends, parks the page one full screen width to the left by giving it a negative
 * left margin.
 */
package com.fenranix.lib;

import android.widget.RelativeLayout;

import com.fenranix.lib.provision.login.RotatablePage;

final class HideLeftAnimation
  implements AnimationCallback
{
  HideLeftAnimation(RotatablePage view) {
    this.view = view;
  }

  public void onAnimationEnd() {
    // The page must sit in a RelativeLayout, or this cast throws.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
    params.leftMargin = -BaseMethod.getScreenWidth();
    view.setLayoutParams(params);
  }

  private final RotatablePage view;
}
