/*
 * A single no-argument hook that BaseMethod.applyAnimation passes into the animation's listener.
 */
package com.fenranix.lib;

public interface AnimationCallback {

  void onAnimationEnd();
}
