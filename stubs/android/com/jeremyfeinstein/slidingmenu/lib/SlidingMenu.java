// A small replacement for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), written
// from its callers: the menu layout sits in the activity's window over the left part of the
// content, below the action bar, and toggle() shows or hides it. The behind offset stays
// uncovered on the right. Touch modes, shadow and fade are not drawn.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_WINDOW = 0;

    private final Activity activity;
    private int behindOffset;

    public SlidingMenu(Activity activity) {
        super(activity);
        this.activity = activity;
        // Taps on the open menu stay in the menu instead of reaching the list below it.
        setClickable(true);
        setVisibility(GONE);
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = activity.getResources().getDimensionPixelSize(resId);
    }

    public void setFadeDegree(float degree) {
    }

    /**
     * Adds the menu to the window's decor view, next to the content, so setContentView keeps it
     * and Activity.findViewById finds the views of the menu layout.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored; the real library moves the window content into the menu.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP));
    }

    public void setMenu(int layoutRes) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Shows or hides at once; the real menu slides with an animation.
     */
    public void toggle() {
        if (isMenuShowing()) {
            setVisibility(GONE);
            return;
        }
        // The menu starts where the content starts (below the action bar) and leaves the
        // behind offset free on the right.
        int[] xy = new int[2];
        activity.findViewById(android.R.id.content).getLocationInWindow(xy);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.width = getResources().getDisplayMetrics().widthPixels - behindOffset;
        lp.topMargin = xy[1];
        setLayoutParams(lp);
        setVisibility(VISIBLE);
        bringToFront();
    }
}
