// Stand-in for com.dueeeke.videoplayer.player.AbstractPlayer (DKPlayer 2.x), which no package
// registry serves. Written from the app's callers: the type of the decoder handed to PlayerConfig.
// The stand-in IjkVideoView decodes nothing, so a decoder here only names the engine chosen.
package com.dueeeke.videoplayer.player;

public abstract class AbstractPlayer {
}
