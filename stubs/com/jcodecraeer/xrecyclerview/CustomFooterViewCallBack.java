// Stand-in for com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack (XRecyclerView), which no
// package registry serves. Written from the app's callers.
package com.jcodecraeer.xrecyclerview;

import android.view.View;

public interface CustomFooterViewCallBack {

    void onLoadingMore(View footView);

    void onLoadMoreComplete(View footView);

    void onSetNoMore(View footView, boolean noMore);
}
