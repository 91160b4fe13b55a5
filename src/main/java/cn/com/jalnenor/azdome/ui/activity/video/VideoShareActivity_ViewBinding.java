/*
 * Connects the views of VideoShareActivity's layout to its package-private fields and sends clicks
 * on the complete and back buttons to the activity's onViewClicked. The constructor looks up each
 * required view once against the inflated layout. unbind clears the target first, so a second
 * unbind call throws. It then nulls the fields and detaches both listeners.
 */
package cn.com.jalnenor.azdome.ui.activity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.ui.widgets.video.ZVideoView;

import com.blackview.calverel.vietmap.R;

public class VideoShareActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null marks the bindings as cleared.
     */
    private VideoShareActivity target;

    /**
     * Kept only so that unbind can remove the click listeners; neither button has a field on the
     * activity.
     */
    private View completeButtonView;

    private View backButtonView;

    public VideoShareActivity_ViewBinding(final VideoShareActivity target, View source) {
        this.target = target;

        // Each lookup fails when the id is missing or of the wrong type; the quoted text names the
        // field in the error.
        target.mVideoThumbRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_frames_recyclerView, "field 'mVideoThumbRecyclerView'", RecyclerView.class);
        target.mRedProgressIcon = Utils.findRequiredViewAsType(source, R.id.positionIcon, "field 'mRedProgressIcon'", ImageView.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_loader, "field 'mVideoView'", ZVideoView.class);
        target.mVideoShootTipTv = Utils.findRequiredViewAsType(source, R.id.video_shoot_tip, "field 'mVideoShootTipTv'", TextView.class);
        target.mLinearVideo = Utils.findRequiredViewAsType(source, R.id.layout_surface_view, "field 'mLinearVideo'", RelativeLayout.class);
        target.mSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.seekBarLayout, "field 'mSeekBarLayout'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.ijk_complete, "method 'onViewClicked'");
        completeButtonView = view;
        // Debounced so that rapid repeat taps on complete do not trigger repeated calls to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_back, "method 'onViewClicked'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        VideoShareActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoThumbRecyclerView = null;
        target.mRedProgressIcon = null;
        target.mVideoView = null;
        target.mVideoShootTipTv = null;
        target.mLinearVideo = null;
        target.mSeekBarLayout = null;

        // Detaching the listeners drops their captured reference to the activity.
        completeButtonView.setOnClickListener(null);
        completeButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
