// Stand-in for com.dueeeke.videocontroller.StandardVideoController (DKPlayer 2.x, with the app's own
// setVideoEdit), which no package registry serves. Written from the app's callers: the layer over
// IjkVideoView; it holds the clip-edit button, which reports the play position to the view's edit
// listener.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.dueeeke.videoplayer.player.IjkVideoView;

public class StandardVideoController extends FrameLayout {

    private final ImageButton editButton;
    private IjkVideoView videoView;

    public StandardVideoController(Context context) {
        super(context);
        editButton = new ImageButton(context);
        editButton.setImageResource(android.R.drawable.ic_menu_edit);
        editButton.setVisibility(GONE);
        editButton.setOnClickListener(v -> {
            if (videoView != null) {
                videoView.onVideoEdit();
            }
        });
        addView(editButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    /**
     * Called by IjkVideoView when this controller is set on it.
     */
    public void setMediaPlayer(IjkVideoView view) {
        videoView = view;
    }

    /**
     * Shows or hides the clip-edit button.
     */
    public void setVideoEdit(boolean enable) {
        editButton.setVisibility(enable ? VISIBLE : GONE);
    }
}
