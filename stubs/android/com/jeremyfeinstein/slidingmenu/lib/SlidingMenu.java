// Stands in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu), which
// no registry serves. Written from StartActivity's calls: a working side drawer with only the
// members the app uses.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A side menu behind the activity's content. Attached to an activity it takes the window's
 * content in, with a menu panel behind it; opening slides the content aside and leaves
 * {@link #setBehindOffset(int)} pixels of it visible.
 */
public class SlidingMenu extends FrameLayout {

    /** The whole window, action bar included, slides. */
    public static final int SLIDING_WINDOW = 0;

    /** The menu is on the left of the content. */
    public static final int LEFT = 0;

    /** Touches near the edge of the screen move the menu. */
    public static final int TOUCHMODE_MARGIN = 0;

    /** Holds the menu, behind the content. */
    private final FrameLayout mBehind;

    /** Holds the activity's content. */
    private final FrameLayout mAbove;

    private boolean mMenuShowing = false;

    private int mBehindOffset = 0;

    // Settings kept as given; the drawer itself does not use them.
    private int mSlideStyle;
    private boolean mAttachOption;
    private int mMode;
    private int mTouchModeAbove;
    private int mTouchModeBehind;
    private float mFadeDegree;
    private int mShadowWidth;
    private int mShadowDrawableRes;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        mBehind.setVisibility(View.INVISIBLE);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves the window's content into this view and puts this view in its place, so that the
     * menu is part of the activity's view hierarchy.
     */
    public void attachToActivity(Activity activity, int slideStyle, boolean option) {
        mSlideStyle = slideStyle;
        mAttachOption = option;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        mAbove.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflates the menu layout into the panel behind the content at once.
     */
    public void setMenu(int layoutRes) {
        mBehind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, mBehind, true);
    }

    /**
     * Opens the menu when closed and closes it when open.
     */
    public void toggle(boolean animate) {
        mMenuShowing = !mMenuShowing;
        mBehind.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
        updateOffsets();
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    /**
     * How many pixels of the content stay visible beside the open menu.
     */
    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
        updateOffsets();
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setTouchModeBehind(int touchMode) {
        mTouchModeBehind = touchMode;
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public void setShadowWidth(int width) {
        mShadowWidth = width;
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawableRes = resId;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateOffsets();
    }

    /**
     * The menu is as wide as this view less the offset; the open menu pushes the content aside by
     * that width.
     */
    private void updateOffsets() {
        LayoutParams params = (LayoutParams) mBehind.getLayoutParams();
        params.rightMargin = mBehindOffset;
        mBehind.setLayoutParams(params);
        mAbove.setTranslationX(mMenuShowing ? Math.max(getWidth() - mBehindOffset, 0) : 0);
    }
}
