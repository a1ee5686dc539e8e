/*
 * Shows a short message in a dark strip that slides down from above the top edge, stays for three
 * seconds, slides back up and is then taken out of the view tree. Each slide is an animateOffset
 * call, and its BannerSlideListener moves the top margin when the slide ends. The hide and removal
 * steps are posted runnables.
 */
package com.fenranix.lib.provision.account;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenranix.lib.BaseMethod;

public class MessageBanner extends RelativeLayout {
    private Context context;
    private TextView messageView;

    public MessageBanner(Context _context) {
        super(_context);
        this.context = _context;
        // starts hidden just above the top edge
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseMethod.getScaleSize(40));
        params.topMargin = -BaseMethod.getScaleSize(40);
        this.setLayoutParams(params);
        ImageView icon = new ImageView(context);
        icon.setImageResource(BaseMethod.getDrawable("icon_top"));
        int size = 20;
        icon.setLayoutParams(new LayoutParams(BaseMethod.getScaleSize(size), BaseMethod.getScaleSize(size)));
        setPadding(BaseMethod.getScaleSize(10), BaseMethod.getScaleSize(10), 0, 0);
        this.setBackgroundColor(BaseMethod.colorWithAlpha(0, 0, 0, 0.8f));
        addView(icon);
        messageView = new TextView(context);
        messageView.setTextColor(0xFFFFFFFF);
        // The text starts 40 scaled units from the left, past the 20-unit icon and the 10-unit
        // padding, and takes the remaining screen width.
        params = new LayoutParams(BaseMethod.getScreenSize().x - BaseMethod.getScaleSize(40), BaseMethod.getScaleSize(20));
        params.leftMargin = BaseMethod.getScaleSize(40);
        messageView.setLayoutParams(params);
        addView(messageView);
    }

    final void animateOffset(int offset, int duration) {
        Animation anim = new TranslateAnimation(0, 0, 0, offset);
        anim.setDuration(duration);
        // fillAfter keeps the banner drawn at the end position until BannerSlideListener clears
        // the animation and moves the real margin.
        anim.setFillAfter(true);
        anim.setAnimationListener(new BannerSlideListener(this, offset));
        startAnimation(anim);
    }

    public void showMessage(String message) {
        messageView.setText(message);
        int offset = BaseMethod.getScaleSize(40);
        int duration = 300;
        animateOffset(offset, duration);
        // The hide is posted 3000 ms after the slide-down starts, so each call schedules its own
        // hide and removal.
        postDelayed(new BannerHideRunnable(this), 3000);
    }
}
