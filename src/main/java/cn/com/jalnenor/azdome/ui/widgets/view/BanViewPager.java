/*
 * Returns false from both touch hooks while noScroll is set, so the pager neither takes swipes
 * from its children nor drags pages; setCurrentItem still changes pages.
 */
package cn.com.jalnenor.azdome.ui.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off; pages can still be changed in code.
 */
public class BanViewPager extends ViewPager {

    private boolean noScroll;

    public BanViewPager(Context context) {
        super(context);
    }

    public BanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Checking noScroll first skips ViewPager's handling entirely.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
