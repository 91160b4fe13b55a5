// Stand-in for com.dueeeke.videoplayer.player.IjkPlayer (DKPlayer 2.x, with the app's own
// setVideoConfiguration), which no package registry serves. Written from the app's callers: the
// ijkplayer engine choice for IjkVideoView, holding the stream options given to it.
package com.dueeeke.videoplayer.player;

import android.content.Context;

public class IjkPlayer extends AbstractPlayer {

    private Object videoConfiguration;

    public IjkPlayer(Context context) {
    }

    /**
     * @param configuration the decoder options (AppConstants.videoConfig)
     */
    public void setVideoConfiguration(Object configuration) {
        videoConfiguration = configuration;
    }
}
