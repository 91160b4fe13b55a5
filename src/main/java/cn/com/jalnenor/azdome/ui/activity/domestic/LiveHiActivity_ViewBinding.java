/*
 * Binds LiveHiActivity to its inflated layout. The constructor resolves each view ID in source,
 * fills the activity's view fields, and gives eighteen clickable views a debounced listener that
 * forwards every click to the one method target.onViewClicked(v), which has to branch on the
 * clicked view. Each clickable view is also kept in a private field here, because ten of them have
 * no activity field and unbind() still needs them to remove listeners. unbind() may run once: it
 * nulls the activity's fields first, then detaches and forgets every listener.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.ui.widgets.TextImageView;

import com.blackview.calverel.vietmap.R;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.google.android.material.appbar.AppBarLayout;

import pl.droidsonroids.gif.GifImageView;

public class LiveHiActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value marks the binding as already
   * released.
   */
  private LiveHiActivity target;

  /**
   * Kept for unbind(); the same view is also stored in target.frameLayout, which unbind() clears
   * separately.
   */
  private View viewFrameLayout;

  private View viewSwitchMode;

  private View viewSwitchCamera;

  private View viewResolutionH;

  private View viewSnap;

  private View viewShotH;

  private View viewRecordH;

  private View viewMirror;

  private View viewHorizontalScreen;

  private View viewVerticalScreen;

  private View viewGallery;

  private View viewRecord;

  private View viewMicV;

  private View viewResolution;

  private View viewSettings;

  private View viewIjkBack;

  private View viewMicH;

  private View viewLiveBack;

  public LiveHiActivity_ViewBinding(final LiveHiActivity target, View source) {
    this.target = target;

    View view;
    // A missing ID or mismatched class throws IllegalStateException and stops binding at that
    // point, leaving the later fields and listeners unset.
    target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
    target.mFunction = Utils.findRequiredViewAsType(source, R.id.cl_live_function, "field 'mFunction'", ConstraintLayout.class);
    // The description names both the field and the method, so an error message for a missing
    // frameLayout shows both uses; castView then checks the type of the one view found instead of
    // searching again.
    view = Utils.findRequiredView(source, R.id.frameLayout, "field 'frameLayout' and method 'onViewClicked'");
    target.frameLayout = Utils.castView(view, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    viewFrameLayout = view;
    // Every listener in this constructor has the same body, so onViewClicked is the only place
    // that decides what a click on frameLayout does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLive = Utils.findRequiredViewAsType(source, R.id.domestic_live_view, "field 'mLive'", LinearLayout.class);
    target.mLinearHead = Utils.findRequiredViewAsType(source, R.id.linearLayout_head, "field 'mLinearHead'", LinearLayout.class);
    target.mLinearBottom = Utils.findRequiredViewAsType(source, R.id.linearLayout_bottom, "field 'mLinearBottom'", LinearLayout.class);
    target.mMic_pic = Utils.findRequiredViewAsType(source, R.id.live_ll_mic_pic, "field 'mMic_pic'", LinearLayout.class);
    // No listener is attached to video_view itself; it is bound as a field only.
    target.video_view = Utils.findRequiredViewAsType(source, R.id.live_video, "field 'video_view'", IjkVideoView.class);
    // The card cv_live_s_mode is the click target stored as mSwitch, while its text tv_live_s_mode
    // is bound below as mTvModel with no listener.
    view = Utils.findRequiredView(source, R.id.cv_live_s_mode, "field 'mSwitch' and method 'onViewClicked'");
    target.mSwitch = Utils.castView(view, R.id.cv_live_s_mode, "field 'mSwitch'", CardView.class);
    viewSwitchMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The camera card follows the same split: cv_live_s_camera takes the click as mPicInPic, and
    // tv_live_s_camera is only the text field mTvLiveText.
    view = Utils.findRequiredView(source, R.id.cv_live_s_camera, "field 'mPicInPic' and method 'onViewClicked'");
    target.mPicInPic = Utils.castView(view, R.id.cv_live_s_camera, "field 'mPicInPic'", CardView.class);
    viewSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.live_progress, "field 'mProgress'", ImageView.class);
    target.ijk_img_sd = Utils.findRequiredViewAsType(source, R.id.live_iv_sd_card, "field 'ijk_img_sd'", ImageView.class);
    // ijk_img_sd and ijk_img_sd_no are distinct views of different classes, ImageView and
    // TextImageView; requesting the wrong class for either makes binding throw.
    target.ijk_img_sd_no = Utils.findRequiredViewAsType(source, R.id.live_iv_sd_card_no, "field 'ijk_img_sd_no'", TextImageView.class);
    target.ijk_record = Utils.findRequiredViewAsType(source, R.id.tv_live_record, "field 'ijk_record'", TextImageView.class);
    // mTimer and mLiveVideoTimeH further down are two separate Chronometer views, and neither gets
    // a listener here.
    target.mTimer = Utils.findRequiredViewAsType(source, R.id.live_tv_video_time, "field 'mTimer'", Chronometer.class);
    target.linear_rec = Utils.findRequiredViewAsType(source, R.id.linear_gif_rec, "field 'linear_rec'", LinearLayout.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.giv_domestic, "field 'gifImageView'", GifImageView.class);
    target.ijk_voice = Utils.findRequiredViewAsType(source, R.id.tv_live_mic_v, "field 'ijk_voice'", TextImageView.class);
    // tv_live_resolution_h is clickable and kept as tvRes, while cv_live_resolution further down
    // is a second, click-only view that reaches the same method.
    view = Utils.findRequiredView(source, R.id.tv_live_resolution_h, "field 'tvRes' and method 'onViewClicked'");
    target.tvRes = Utils.castView(view, R.id.tv_live_resolution_h, "field 'tvRes'", TextImageView.class);
    viewResolutionH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMicImage = Utils.findRequiredViewAsType(source, R.id.iv_live_mic, "field 'mMicImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_live_snap, "field 'tvSnapshot' and method 'onViewClicked'");
    target.tvSnapshot = Utils.castView(view, R.id.tv_live_snap, "field 'tvSnapshot'", TextImageView.class);
    viewSnap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // liveSnapshot is a LinearLayout, unlike tvSnapshot above, yet both forward to onViewClicked
    // with their own view as v.
    view = Utils.findRequiredView(source, R.id.ll_live_shot_h, "field 'liveSnapshot' and method 'onViewClicked'");
    target.liveSnapshot = Utils.castView(view, R.id.ll_live_shot_h, "field 'liveSnapshot'", LinearLayout.class);
    viewShotH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_live_record_h, "field 'mLiveRecordH' and method 'onViewClicked'");
    target.mLiveRecordH = Utils.castView(view, R.id.tv_live_record_h, "field 'mLiveRecordH'", TextImageView.class);
    viewRecordH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLiveVideoTimeH = Utils.findRequiredViewAsType(source, R.id.live_tv_video_time_h, "field 'mLiveVideoTimeH'", Chronometer.class);
    target.mResolutionText = Utils.findRequiredViewAsType(source, R.id.live_resolution_text, "field 'mResolutionText'", TextView.class);
    target.mTvLiveText = Utils.findRequiredViewAsType(source, R.id.tv_live_s_camera, "field 'mTvLiveText'", TextImageView.class);
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.tv_live_s_mode, "field 'mTvModel'", TextImageView.class);
    view = Utils.findRequiredView(source, R.id.domestic_mirror, "field 'mMirror' and method 'onViewClicked'");
    target.mMirror = Utils.castView(view, R.id.domestic_mirror, "field 'mMirror'", ImageView.class);
    viewMirror = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on, views are bound for clicks only, so the activity gets no field and
    // viewHorizontalScreen is the single reference unbind() can use.
    view = Utils.findRequiredView(source, R.id.live_horizontal_screen, "method 'onViewClicked'");
    viewHorizontalScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_vertical_screen, "method 'onViewClicked'");
    viewVerticalScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_live_galley, "method 'onViewClicked'");
    viewGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_live_record, "method 'onViewClicked'");
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_live_mic_v, "method 'onViewClicked'");
    viewMicV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_live_resolution, "method 'onViewClicked'");
    viewResolution = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_settings, "method 'onViewClicked'");
    viewSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ijk_back goes to onViewClicked like the rest, and live_back below is a separate back view
    // with its own listener; neither calls finish() here.
    view = Utils.findRequiredView(source, R.id.ijk_back, "method 'onViewClicked'");
    viewIjkBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_live_mic_h, "method 'onViewClicked'");
    viewMicH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_back, "method 'onViewClicked'");
    viewLiveBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading the field into a local before clearing it lets the rest of unbind() keep using the
    // activity while this.target is already null.
    LiveHiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting this.target to null first means a second unbind() throws at the check above rather
    // than running again on cleared views.
    this.target = null;

    // Only the activity's references are cleared here; the views themselves stay in the layout, so
    // their listeners must be removed below.
    target.app_bar = null;
    target.mFunction = null;
    target.frameLayout = null;
    target.mLive = null;
    target.mLinearHead = null;
    target.mLinearBottom = null;
    target.mMic_pic = null;
    target.video_view = null;
    target.mSwitch = null;
    target.mPicInPic = null;
    target.mProgress = null;
    target.ijk_img_sd = null;
    target.ijk_img_sd_no = null;
    target.ijk_record = null;
    target.mTimer = null;
    target.linear_rec = null;
    target.gifImageView = null;
    target.ijk_voice = null;
    target.tvRes = null;
    target.mMicImage = null;
    target.tvSnapshot = null;
    target.liveSnapshot = null;
    target.mLiveRecordH = null;
    target.mLiveVideoTimeH = null;
    target.mResolutionText = null;
    target.mTvLiveText = null;
    target.mTvModel = null;
    target.mMirror = null;

    // Each listener is set to null before its view reference is dropped, because the anonymous
    // listener holds the final target and would otherwise still call into the activity on a later
    // click.
    viewFrameLayout.setOnClickListener(null);
    viewFrameLayout = null;
    viewSwitchMode.setOnClickListener(null);
    viewSwitchMode = null;
    viewSwitchCamera.setOnClickListener(null);
    viewSwitchCamera = null;
    viewResolutionH.setOnClickListener(null);
    viewResolutionH = null;
    viewSnap.setOnClickListener(null);
    viewSnap = null;
    viewShotH.setOnClickListener(null);
    viewShotH = null;
    viewRecordH.setOnClickListener(null);
    viewRecordH = null;
    viewMirror.setOnClickListener(null);
    viewMirror = null;
    viewHorizontalScreen.setOnClickListener(null);
    viewHorizontalScreen = null;
    viewVerticalScreen.setOnClickListener(null);
    viewVerticalScreen = null;
    viewGallery.setOnClickListener(null);
    viewGallery = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewMicV.setOnClickListener(null);
    viewMicV = null;
    viewResolution.setOnClickListener(null);
    viewResolution = null;
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewIjkBack.setOnClickListener(null);
    viewIjkBack = null;
    viewMicH.setOnClickListener(null);
    viewMicH = null;
    // The last pair mirrors the last binding in the constructor; every field bound there has a
    // matching clear here, so a view added to one must be added to the other.
    viewLiveBack.setOnClickListener(null);
    viewLiveBack = null;
  }
}
