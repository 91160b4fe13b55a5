// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout 1.x), which no
// package registry serves. Written from the app's callers: a layout around one content view. Pulling
// the content down past the header's height calls the refresh listener, pulling it up at its end
// calls the load-more listener (only while load-more is enabled); the finish calls put it back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final int touchSlop;
    private View content;
    private RefreshHeader header;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private boolean dragging;
    private boolean pullingDown;
    private int offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = refreshHeader;
        // Index 0 draws the header behind the content.
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOffset(offset);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /**
     * Puts the content back at once, with no animation or finish delay, whereas the library
     * animates the header closed.
     */
    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        setOffset(0);
        return this;
    }

    /**
     * @param success whether the refresh worked; this stand-in closes the same way either way
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh();
    }

    /**
     * Only clears the loading flag, because this stub has no footer to hide and release() has
     * already put the content back in place.
     */
    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /**
     * This stand-in has no "no more data" state (nothing sets it), so there is nothing to reset.
     */
    @Override
    public RefreshLayout resetNoMoreData() {
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        int width = content != null ? content.getMeasuredWidth() : 0;
        int height = content != null ? content.getMeasuredHeight() : 0;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (content != null) {
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
        if (header != null) {
            View view = header.getView();
            int top = header.getSpinnerStyle() == SpinnerStyle.FixedBehind ? 0 : -view.getMeasuredHeight();
            view.layout(0, top, view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startDrag(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging) {
                    startDrag(dy);
                }
                if (dragging) {
                    setOffset((int) (pullingDown ? Math.max(0, dy / 2) : Math.min(0, dy / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDrag(float dy) {
        if (refreshing || loading || content == null) {
            return;
        }
        if (dy > touchSlop && header != null && refreshListener != null && !canScroll(content, -1)) {
            dragging = true;
            pullingDown = true;
        } else if (dy < -touchSlop && enableLoadMore && loadMoreListener != null && !canScroll(content, 1)) {
            dragging = true;
            pullingDown = false;
        }
    }

    private void release() {
        int threshold = threshold();
        if (pullingDown && offset >= threshold) {
            refreshing = true;
            // Jumps straight to the header's height, whereas the library animates the content
            // there.
            setOffset(threshold);
            refreshListener.onRefresh(this);
        } else if (!pullingDown && -offset >= threshold && enableLoadMore) {
            loading = true;
            // Unlike the library, no footer stays on screen while loading, and the content snaps
            // back at once.
            setOffset(0);
            loadMoreListener.onLoadMore(this);
        } else {
            setOffset(0);
        }
    }

    private int threshold() {
        int headerHeight = header != null ? header.getView().getHeight() : 0;
        return headerHeight > 0 ? headerHeight : (int) (64 * getResources().getDisplayMetrics().density);
    }

    private void setOffset(int value) {
        offset = value;
        if (content != null) {
            content.setTranslationY(value);
        }
        if (header != null) {
            View view = header.getView();
            view.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
            view.setTranslationY(header.getSpinnerStyle() == SpinnerStyle.FixedBehind ? 0 : value);
        }
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
