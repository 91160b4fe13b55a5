// Stand-in for com.dueeeke.videoplayer.player.PlayerConfig (DKPlayer 2.x), which no package registry
// serves. Written from the app's callers: the options IjkVideoView plays with.
package com.dueeeke.videoplayer.player;

public class PlayerConfig {

    public final AbstractPlayer player;
    public final boolean autoRotate;
    public final boolean usingSurfaceView;

    private PlayerConfig(Builder builder) {
        player = builder.player;
        autoRotate = builder.autoRotate;
        usingSurfaceView = builder.usingSurfaceView;
    }

    public static class Builder {

        private AbstractPlayer player;
        private boolean autoRotate;
        private boolean usingSurfaceView;

        /**
         * Turns the video with the device in full-screen mode.
         */
        public Builder autoRotate() {
            autoRotate = true;
            return this;
        }

        public Builder usingSurfaceView() {
            usingSurfaceView = true;
            return this;
        }

        public Builder setCustomMediaPlayer(AbstractPlayer abstractPlayer) {
            player = abstractPlayer;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
