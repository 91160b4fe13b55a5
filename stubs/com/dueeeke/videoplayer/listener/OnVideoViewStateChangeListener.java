// Stand-in for com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener (DKPlayer 2.x), which
// no package registry serves. Written from the app's callers.
package com.dueeeke.videoplayer.listener;

public interface OnVideoViewStateChangeListener {

    /**
     * Normal, full-screen or small-window mode; the stand-in view has only the normal mode and never
     * reports a change.
     */
    void onPlayerStateChanged(int playerState);

    /**
     * -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed.
     */
    void onPlayStateChanged(int playState);
}
