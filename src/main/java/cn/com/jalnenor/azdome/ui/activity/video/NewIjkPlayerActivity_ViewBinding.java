/*
 * Connects the views of NewIjkPlayerActivity's layout to its fields and sends clicks on the
 * delete, download, share and back controls to the activity's single onViewClicked. The
 * constructor looks up every view once against the inflated layout. unbind reverses this work.
 * unbind clears the target first, so a second unbind call throws instead of running twice.
 */
package cn.com.jalnenor.azdome.ui.activity.video;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.ui.widgets.TextImageView;

import com.blackview.calverel.vietmap.R;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.mapbox.mapboxsdk.maps.MapView;

public class NewIjkPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; a null value marks the bindings as cleared.
     */
    private NewIjkPlayerActivity target;

    /**
     * The clickable views are kept so that unbind can detach their listeners, because the back
     * button has no field on the activity that could reach it.
     */
    private View delButtonView;

    private View downButtonView;

    private View shareButtonView;

    private View backButtonView;

    public NewIjkPlayerActivity_ViewBinding(final NewIjkPlayerActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or has another type; the quoted
        // description names the field in that error.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", IjkVideoView.class);
        target.tvPathName = Utils.findRequiredViewAsType(source, R.id.ijk_path_name, "field 'tvPathName'", TextView.class);
        // One looked-up view serves as both the mVideoDel field and the click source, so its
        // description names both uses.
        View view = Utils.findRequiredView(source, R.id.video_del, "field 'mVideoDel' and method 'onViewClicked'");
        target.mVideoDel = Utils.castView(view, R.id.video_del, "field 'mVideoDel'", RelativeLayout.class);
        delButtonView = view;
        // DebouncingOnClickListener drops rapid repeat clicks. All four buttons share
        // onViewClicked, which must tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_down, "field 'video_down' and method 'onViewClicked'");
        target.video_down = Utils.castView(view, R.id.video_down, "field 'video_down'", RelativeLayout.class);
        downButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Bound as a field only; no click listener is attached to it.
        target.videoViewdown = Utils.findRequiredViewAsType(source, R.id.video_down_textimage, "field 'videoViewdown'", TextImageView.class);
        view = Utils.findRequiredView(source, R.id.ijk_share, "field 'ijk_share' and method 'onViewClicked'");
        target.ijk_share = Utils.castView(view, R.id.ijk_share, "field 'ijk_share'", RelativeLayout.class);
        shareButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mMapbox = Utils.findRequiredViewAsType(source, R.id.mapbox_view, "field 'mMapbox'", MapView.class);
        // The back button is bound for its click only, so no activity field receives it.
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
        NewIjkPlayerActivity target = this.target;
        // Guards against a second unbind, when target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
        target.tvPathName = null;
        target.mVideoDel = null;
        target.video_down = null;
        target.videoViewdown = null;
        target.ijk_share = null;
        target.mMapbox = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // anonymous listener classes, which capture target.
        delButtonView.setOnClickListener(null);
        delButtonView = null;
        downButtonView.setOnClickListener(null);
        downButtonView = null;
        shareButtonView.setOnClickListener(null);
        shareButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
