// Stand-in for com.dueeeke.videoplayer.player.ExoMediaPlayer (DKPlayer 2.x), which no package
// registry serves. Written from the app's callers: the ExoPlayer engine choice for IjkVideoView.
package com.dueeeke.videoplayer.player;

import android.content.Context;

public class ExoMediaPlayer extends AbstractPlayer {

    public ExoMediaPlayer(Context context) {
    }
}
