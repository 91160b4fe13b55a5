// Stand-in for com.scwang.smartrefresh.layout.constant.SpinnerStyle (SmartRefreshLayout 1.x), which
// no package registry serves. Written from the app's callers.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The header moves down with the content. */
    Translate,
    /** The header stays in place behind the content, which slides off it. */
    FixedBehind
}
