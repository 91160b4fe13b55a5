/*
 * Connects LiveNovaActivity to the views of its layout. The constructor looks up each id in source
 * and stores the view in the matching activity field. Each clickable view gets a debouncing
 * listener that calls target.onViewClicked with that view. Seventeen views get listeners; ijk_back
 * and ll_live_mic_h have no activity field and are kept only here. unbind undoes all of it and may
 * run only once: it detaches the activity, nulls every view field it set and removes every
 * listener.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * Binds LiveNovaActivity's fields to activity_live, the layout it shares with LiveHiActivity, and
 * sends every click source to onViewClicked, which tells them apart by id.
 */
public class LiveNovaActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private LiveNovaActivity target;

  /**
   * This field and the sixteen after it keep each view that got a click listener, so that unbind
   * can remove those listeners again.
   */
  private View viewIjkSettings;

  private View viewFrameLayout;

  private View viewCvLiveSMode;

  private View viewCvLiveSCamera;

  private View viewTvLiveResolutionH;

  private View viewTvLiveSnap;

  private View viewLlLiveShotH;

  private View viewTvLiveRecordH;

  private View viewLiveHorizontalScreen;

  private View viewLiveVerticalScreen;

  private View viewLiveBack;

  private View viewCvLiveGalley;

  private View viewCvLiveRecord;

  private View viewCvLiveMicV;

  private View viewCvLiveResolution;

  /**
   * ijk_back has no field on the activity, so this is the only reference to it.
   */
  private View viewIjkBack;

  /**
   * The same holds for ll_live_mic_h: it is a click source with no activity field.
   */
  private View viewLlLiveMicH;

  /**
   * Each lookup throws IllegalStateException, quoting the field description, when source lacks the
   * id or the view has another type. The layout must therefore contain every id below, each with a
   * compatible class.
   */
  public LiveNovaActivity_ViewBinding(final LiveNovaActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one call; it is used for views that are fields
    // only.
    target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
    // A view that is both a field and a click source is found once as a plain View and then cast.
    // The same instance then receives both the field and the listener.
    view = Utils.findRequiredView(source, R.id.ijk_settings, "field 'mSettings' and method 'onViewClicked'");
    target.mSettings = Utils.castView(view, R.id.ijk_settings, "field 'mSettings'", RelativeLayout.class);
    viewIjkSettings = view;
    // ButterKnife's DebouncingOnClickListener drops clicks on any debounced view until the current
    // click has been handled and re-enabled on the next main-thread turn. A double tap therefore
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the clicked view, so onViewClicked can branch on its id.
        target.onViewClicked(v);
      }
    });
    // cl_live_function is field only; it gets no listener.
    target.mFunction = Utils.findRequiredViewAsType(source, R.id.cl_live_function, "field 'mFunction'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.frameLayout, "field 'frameLayout' and method 'onViewClicked'");
    target.frameLayout = Utils.castView(view, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    viewFrameLayout = view;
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
    // Bound as IjkVideoView exactly, so the layout must declare that class for this id.
    target.video_view = Utils.findRequiredViewAsType(source, R.id.live_video, "field 'video_view'", IjkVideoView.class);
    view = Utils.findRequiredView(source, R.id.cv_live_s_mode, "field 'mSwitch' and method 'onViewClicked'");
    target.mSwitch = Utils.castView(view, R.id.cv_live_s_mode, "field 'mSwitch'", CardView.class);
    viewCvLiveSMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_live_s_camera, "field 'mPicInPic' and method 'onViewClicked'");
    target.mPicInPic = Utils.castView(view, R.id.cv_live_s_camera, "field 'mPicInPic'", CardView.class);
    viewCvLiveSCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.live_progress, "field 'mProgress'", ImageView.class);
    target.ijk_img_sd = Utils.findRequiredViewAsType(source, R.id.live_iv_sd_card, "field 'ijk_img_sd'", ImageView.class);
    // The SD card has two separate views, live_iv_sd_card and live_iv_sd_card_no, each bound to
    // its own field with a different type.
    target.ijk_img_sd_no = Utils.findRequiredViewAsType(source, R.id.live_iv_sd_card_no, "field 'ijk_img_sd_no'", TextImageView.class);
    // tv_live_record is field only. Record clicks come from cv_live_record and tv_live_record_h
    // further down.
    target.ijk_record = Utils.findRequiredViewAsType(source, R.id.tv_live_record, "field 'ijk_record'", TextImageView.class);
    // mTimer and mLiveVideoTimeH, below, are two separate Chronometer views with different ids.
    target.mTimer = Utils.findRequiredViewAsType(source, R.id.live_tv_video_time, "field 'mTimer'", Chronometer.class);
    target.linear_rec = Utils.findRequiredViewAsType(source, R.id.linear_gif_rec, "field 'linear_rec'", LinearLayout.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.giv_domestic, "field 'gifImageView'", GifImageView.class);
    target.ijk_voice = Utils.findRequiredViewAsType(source, R.id.tv_live_mic_v, "field 'ijk_voice'", TextImageView.class);
    // tv_live_resolution_h is a click source, while tv_live_resolution, bound last as
    // mLiveResolution, is field only.
    view = Utils.findRequiredView(source, R.id.tv_live_resolution_h, "field 'tvRes' and method 'onViewClicked'");
    target.tvRes = Utils.castView(view, R.id.tv_live_resolution_h, "field 'tvRes'", TextImageView.class);
    viewTvLiveResolutionH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMicImage = Utils.findRequiredViewAsType(source, R.id.iv_live_mic, "field 'mMicImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_live_snap, "field 'tvSnapshot' and method 'onViewClicked'");
    target.tvSnapshot = Utils.castView(view, R.id.tv_live_snap, "field 'tvSnapshot'", TextImageView.class);
    viewTvLiveSnap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both ll_live_shot_h and tv_live_snap route to onViewClicked, so the handler must accept both
    // ids.
    view = Utils.findRequiredView(source, R.id.ll_live_shot_h, "field 'liveSnapshot' and method 'onViewClicked'");
    target.liveSnapshot = Utils.castView(view, R.id.ll_live_shot_h, "field 'liveSnapshot'", LinearLayout.class);
    viewLlLiveShotH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_live_record_h, "field 'mLiveRecordH' and method 'onViewClicked'");
    target.mLiveRecordH = Utils.castView(view, R.id.tv_live_record_h, "field 'mLiveRecordH'", TextImageView.class);
    viewTvLiveRecordH = view;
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
    target.mMirror = Utils.findRequiredViewAsType(source, R.id.domestic_mirror, "field 'mMirror'", ImageView.class);
    // The two screen-direction views share one handler and are told apart only by id.
    view = Utils.findRequiredView(source, R.id.live_horizontal_screen, "field 'mHorizontal' and method 'onViewClicked'");
    target.mHorizontal = Utils.castView(view, R.id.live_horizontal_screen, "field 'mHorizontal'", LinearLayout.class);
    viewLiveHorizontalScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_vertical_screen, "field 'mVertical' and method 'onViewClicked'");
    target.mVertical = Utils.castView(view, R.id.live_vertical_screen, "field 'mVertical'", LinearLayout.class);
    viewLiveVerticalScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // live_back and ijk_back are different ids with the same handler.
    view = Utils.findRequiredView(source, R.id.live_back, "field 'mLiveBack' and method 'onViewClicked'");
    target.mLiveBack = Utils.castView(view, R.id.live_back, "field 'mLiveBack'", LinearLayout.class);
    viewLiveBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The ids cv_live_galley, cv_live_record, cv_live_mic_v and cv_live_resolution are CardViews;
    // castView fails if the layout gives any of them another class.
    view = Utils.findRequiredView(source, R.id.cv_live_galley, "field 'mGalley' and method 'onViewClicked'");
    target.mGalley = Utils.castView(view, R.id.cv_live_galley, "field 'mGalley'", CardView.class);
    viewCvLiveGalley = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_live_record, "field 'mRecord' and method 'onViewClicked'");
    target.mRecord = Utils.castView(view, R.id.cv_live_record, "field 'mRecord'", CardView.class);
    viewCvLiveRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_live_mic_v, "field 'mVoice' and method 'onViewClicked'");
    target.mVoice = Utils.castView(view, R.id.cv_live_mic_v, "field 'mVoice'", CardView.class);
    viewCvLiveMicV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_live_resolution, "field 'mResolution' and method 'onViewClicked'");
    target.mResolution = Utils.castView(view, R.id.cv_live_resolution, "field 'mResolution'", CardView.class);
    viewCvLiveResolution = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLiveResolution = Utils.findRequiredViewAsType(source, R.id.tv_live_resolution, "field 'mLiveResolution'", TextImageView.class);
    // The description names only the method, so the activity gets no field; the view is kept just
    // in viewIjkBack.
    view = Utils.findRequiredView(source, R.id.ijk_back, "method 'onViewClicked'");
    viewIjkBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Listener only, like ijk_back; viewLlLiveMicH is the only reference.
    view = Utils.findRequiredView(source, R.id.ll_live_mic_h, "method 'onViewClicked'");
    viewLlLiveMicH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local so the check and all the clearing below work on the same activity.
    LiveNovaActivity target = this.target;
    // A second unbind stops here, before it could reach view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer points at the activity.
    this.target = null;

    // Each field assigned in the constructor is nulled, so the activity keeps no views after
    // unbind. A field added to the constructor needs a matching line here.
    target.app_bar = null;
    target.mSettings = null;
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
    target.mHorizontal = null;
    target.mVertical = null;
    target.mLiveBack = null;
    target.mGalley = null;
    target.mRecord = null;
    target.mVoice = null;
    target.mResolution = null;
    target.mLiveResolution = null;

    // Each listener is removed before its reference is dropped. The listeners capture target, so a
    // view that outlived the activity would otherwise keep it reachable.
    viewIjkSettings.setOnClickListener(null);
    viewIjkSettings = null;
    viewFrameLayout.setOnClickListener(null);
    viewFrameLayout = null;
    viewCvLiveSMode.setOnClickListener(null);
    viewCvLiveSMode = null;
    viewCvLiveSCamera.setOnClickListener(null);
    viewCvLiveSCamera = null;
    viewTvLiveResolutionH.setOnClickListener(null);
    viewTvLiveResolutionH = null;
    viewTvLiveSnap.setOnClickListener(null);
    viewTvLiveSnap = null;
    viewLlLiveShotH.setOnClickListener(null);
    viewLlLiveShotH = null;
    viewTvLiveRecordH.setOnClickListener(null);
    viewTvLiveRecordH = null;
    viewLiveHorizontalScreen.setOnClickListener(null);
    viewLiveHorizontalScreen = null;
    viewLiveVerticalScreen.setOnClickListener(null);
    viewLiveVerticalScreen = null;
    viewLiveBack.setOnClickListener(null);
    viewLiveBack = null;
    viewCvLiveGalley.setOnClickListener(null);
    viewCvLiveGalley = null;
    viewCvLiveRecord.setOnClickListener(null);
    viewCvLiveRecord = null;
    viewCvLiveMicV.setOnClickListener(null);
    viewCvLiveMicV = null;
    viewCvLiveResolution.setOnClickListener(null);
    viewCvLiveResolution = null;
    viewIjkBack.setOnClickListener(null);
    viewIjkBack = null;
    // ll_live_mic_h is the last one. A new click source needs its own field, its listener in the
    // constructor and its clearing here.
    viewLlLiveMicH.setOnClickListener(null);
    viewLlLiveMicH = null;
  }
}
