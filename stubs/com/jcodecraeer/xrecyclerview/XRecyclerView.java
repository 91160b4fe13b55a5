// Stand-in for com.jcodecraeer.xrecyclerview.XRecyclerView, which no package registry serves.
// Written from the app's callers: a RecyclerView whose adapter is wrapped so that the header views
// come first and the foot view follows the items.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;

    private final List<View> headerViews = new ArrayList<>();
    private View footView;
    private WrapAdapter wrapAdapter;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This stand-in has no pull-to-refresh row (no refresh listener can be set), so there is
     * nothing to switch.
     */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The callback reports load-more progress; this stand-in has no load-more, so it is never
     * called.
     */
    public void setFootView(View view, CustomFooterViewCallBack callBack) {
        footView = view;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    private boolean isItem(int position) {
        return wrapAdapter != null && position >= headerViews.size()
                && position < headerViews.size() + wrapAdapter.inner.getItemCount();
    }

    /**
     * Draws the divider below each item, not below the header views or the foot view.
     */
    public class DividerItemDecoration extends ItemDecoration {

        private final Drawable divider;

        public DividerItemDecoration(Drawable divider) {
            this.divider = divider;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            if (isItem(parent.getChildAdapterPosition(view))) {
                outRect.bottom = divider.getIntrinsicHeight();
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (isItem(parent.getChildAdapterPosition(child))) {
                    int top = child.getBottom() + ((LayoutParams) child.getLayoutParams()).bottomMargin;
                    divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                            top + divider.getIntrinsicHeight());
                    divider.draw(c);
                }
            }
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The foot view is counted only after setFootView has supplied one, so with no foot
            // view set the items end the list. The real XRecyclerView builds its own loading-more
            // footer and appends it whenever load-more is on, which it is by default.
            return headerViews.size() + inner.getItemCount() + (footView != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return TYPE_HEADER_BASE + position;
            }
            if (isItem(position)) {
                return inner.getItemViewType(position - headerViews.size());
            }
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View fixed = null;
            if (viewType == TYPE_FOOTER) {
                fixed = footView;
            } else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                fixed = headerViews.get(viewType - TYPE_HEADER_BASE);
            }
            if (fixed == null) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // Each header or foot view exists once, so its holder is never recycled into another
            // position.
            ViewHolder holder = new ViewHolder(fixed) {
            };
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isItem(position)) {
                inner.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isItem(position)) {
                inner.onBindViewHolder(holder, position - headerViews.size(), payloads);
            }
        }
    }
}
