/*
 * Wires MStarNewSettingsFragment's layout to the fragment. The constructor looks up each required
 * view in the source hierarchy and writes it into a package-visible field of the fragment. Every
 * clickable control gets a debounced listener that forwards the clicked view to
 * fragment.onViewClicked. Views that carry a listener are also kept in this binding's own fields,
 * because unbind() needs them to detach those listeners after it has cleared the fragment's
 * fields. unbind() may run only once per binding; a second call throws.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.ui.widgets.TextImageView;

import com.blackview.calverel.vietmap.R;

/**
 * Binds the views and click handlers of {@link MStarNewSettingsFragment}.
 */
public class MStarNewSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value marks a binding that has already
   * been released.
   */
  private MStarNewSettingsFragment target;

  /**
   * Each View field in this list keeps one view that received a click listener, so unbind() can
   * remove that listener; views bound only to a fragment field, such as tiv_res or
   * tv_version_star, get no entry here.
   */
  private View scTimeView;

  private View scSpeedView;

  private View scGpsView;

  private View scAdasView;

  private View scParkingView;

  private View scKeyToneView;

  private View clLanguageView;

  private View clEDogView;

  private View tivResetView;

  private View scVoiceControlView;

  /**
   * From here on, clResView and the fields after it hold views that only forward clicks and have
   * no matching field in the fragment.
   */
  private View clResView;

  private View clLoopView;

  private View clGSensorView;

  private View clVolumeView;

  private View clSpeedUnitView;

  private View tivWifiView;

  private View tivFormatView;

  private View clLcdPowerView;

  private View clFlickerView;

  private View clExpView;

  private View clParkView;

  /**
   * Every lookup uses Butterknife's required variants, so an id missing from the inflated layout
   * throws IllegalStateException with the quoted description in its message, and a view of another
   * type fails the cast; fields assigned before the failure stay set on the fragment.
   */
  public MStarNewSettingsFragment_ViewBinding(final MStarNewSettingsFragment fragment, View source) {
    this.target = fragment;

    // Display-only views are type-checked and written straight into fragment fields, with no
    // listener attached.
    fragment.tivRes = Utils.findRequiredViewAsType(source, R.id.tiv_res, "field 'tivRes'", TextImageView.class);
    fragment.tivExp = Utils.findRequiredViewAsType(source, R.id.tiv_exp, "field 'tivExp'", TextImageView.class);
    fragment.tivLoop = Utils.findRequiredViewAsType(source, R.id.tiv_loop, "field 'tivLoop'", TextImageView.class);
    fragment.tivGSenor = Utils.findRequiredViewAsType(source, R.id.tiv_g_sensor, "field 'tivGSenor'", TextImageView.class);
    // The local view is reused for each clickable control: find it once, optionally cast it into
    // the fragment field, remember it for unbind(), then attach the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.sc_time, "field 'scTimeStamp' and method 'onViewClicked'");
    fragment.scTimeStamp = Utils.castView(view, R.id.sc_time, "field 'scTimeStamp'", SwitchCompat.class);
    scTimeView = view;
    // The listener captures the constructor's fragment parameter rather than the target field, so
    // it keeps reaching the fragment after unbind() nulls target; removing the listener in
    // unbind() is what breaks that link. Butterknife's DebouncingOnClickListener shares one
    // enabled flag across all its instances and re-enables it on a later main-thread post, so a
    // second tap on any bound control in the same frame is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the clicked view, so the same method is reached for every control and only the view
        // id separates sc_time from the others.
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sc_speed, "field 'scSpeedStamp' and method 'onViewClicked'");
    fragment.scSpeedStamp = Utils.castView(view, R.id.sc_speed, "field 'scSpeedStamp'", SwitchCompat.class);
    scSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sc_gps, "field 'scGPSStamp' and method 'onViewClicked'");
    fragment.scGPSStamp = Utils.castView(view, R.id.sc_gps, "field 'scGPSStamp'", SwitchCompat.class);
    scGpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sc_adas, "field 'scADAS' and method 'onViewClicked'");
    fragment.scADAS = Utils.castView(view, R.id.sc_adas, "field 'scADAS'", SwitchCompat.class);
    scAdasView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // tiv_e_dog is bound for display only, while the separate cl_e_dog view below carries the
    // click.
    fragment.tivEDog = Utils.findRequiredViewAsType(source, R.id.tiv_e_dog, "field 'tivEDog'", TextImageView.class);
    view = Utils.findRequiredView(source, R.id.sc_parking, "field 'scParking' and method 'onViewClicked'");
    fragment.scParking = Utils.castView(view, R.id.sc_parking, "field 'scParking'", SwitchCompat.class);
    scParkingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    fragment.tivLanguage = Utils.findRequiredViewAsType(source, R.id.tiv_language, "field 'tivLanguage'", TextImageView.class);
    fragment.tivVolume = Utils.findRequiredViewAsType(source, R.id.tiv_volume, "field 'tivVolume'", TextImageView.class);
    view = Utils.findRequiredView(source, R.id.sc_key_tone, "field 'scKeyTone' and method 'onViewClicked'");
    fragment.scKeyTone = Utils.castView(view, R.id.sc_key_tone, "field 'scKeyTone'", SwitchCompat.class);
    scKeyToneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    fragment.tivSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tiv_speed_unit, "field 'tivSpeedUnit'", TextImageView.class);
    // The version text comes from tv_version_star, which is a plain TextView rather than a
    // TextImageView.
    fragment.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version_star, "field 'tvVersion'", TextView.class);
    fragment.clADAS = Utils.findRequiredViewAsType(source, R.id.cl_adas, "field 'clADAS'", ConstraintLayout.class);
    fragment.clKeyTone = Utils.findRequiredViewAsType(source, R.id.cl_key_tone, "field 'clKeyTone'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.cl_language, "field 'clLanguage' and method 'onViewClicked'");
    fragment.clLanguage = Utils.castView(view, R.id.cl_language, "field 'clLanguage'", ConstraintLayout.class);
    clLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    fragment.clSpeedStamp = Utils.findRequiredViewAsType(source, R.id.cl_speed_stamp, "field 'clSpeedStamp'", ConstraintLayout.class);
    // The field named clRadar is filled from the cl_e_dog id, and its listener view is stored as
    // clEDogView, so searching by the field name will not find the layout id.
    view = Utils.findRequiredView(source, R.id.cl_e_dog, "field 'clRadar' and method 'onViewClicked'");
    fragment.clRadar = Utils.castView(view, R.id.cl_e_dog, "field 'clRadar'", ConstraintLayout.class);
    clEDogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // tiv_reset_star is both a fragment field and a click source, unlike tiv_wifi_star and
    // tiv_format_star further down, which only forward clicks.
    view = Utils.findRequiredView(source, R.id.tiv_reset_star, "field 'tivReset' and method 'onViewClicked'");
    fragment.tivReset = Utils.castView(view, R.id.tiv_reset_star, "field 'tivReset'", TextImageView.class);
    tivResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    fragment.clDVersion = Utils.findRequiredViewAsType(source, R.id.cl_d_version, "field 'clDVersion'", ConstraintLayout.class);
    fragment.tivLCDPower = Utils.findRequiredViewAsType(source, R.id.tiv_lcd_power, "field 'tivLCDPower'", TextImageView.class);
    fragment.tivFlicker = Utils.findRequiredViewAsType(source, R.id.tiv_flicker, "field 'tivFlicker'", TextImageView.class);
    fragment.clVoiceControl = Utils.findRequiredViewAsType(source, R.id.cl_voice_control, "field 'clVoiceControl'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.sc_voice_control, "field 'scVoiceControl' and method 'onViewClicked'");
    fragment.scVoiceControl = Utils.castView(view, R.id.sc_voice_control, "field 'scVoiceControl'", SwitchCompat.class);
    scVoiceControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // tvPark_ holds the tiv_park_ view for display; clicks on the park setting come through
    // cl_park_ at the end of the constructor.
    fragment.tvPark_ = Utils.findRequiredViewAsType(source, R.id.tiv_park_, "field 'tvPark_'", TextImageView.class);
    // For the remaining ids only the listener is bound, so findRequiredView is called without
    // castView and the description names only the method.
    view = Utils.findRequiredView(source, R.id.cl_res, "method 'onViewClicked'");
    clResView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_loop, "method 'onViewClicked'");
    clLoopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_g_sensor, "method 'onViewClicked'");
    clGSensorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_exp, "method 'onViewClicked'");
    clExpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_volume, "method 'onViewClicked'");
    clVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_speed_unit, "method 'onViewClicked'");
    clSpeedUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_wifi_star, "method 'onViewClicked'");
    tivWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_format_star, "method 'onViewClicked'");
    tivFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_lcd_power, "method 'onViewClicked'");
    clLcdPowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_flicker, "method 'onViewClicked'");
    clFlickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_park_, "method 'onViewClicked'");
    clParkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
  }

  /**
   * Clears in a fixed order: target first, so a repeated call fails at the null check, then every
   * fragment field, then each stored view's listener. The listeners must be removed because they
   * hold the fragment directly.
   */
  @Override
  public void unbind() {
    // A local copy lets the fragment fields be cleared after the binding's own reference is
    // already null.
    MStarNewSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tivRes = null;
    target.tivExp = null;
    target.tivLoop = null;
    target.tivGSenor = null;
    target.scTimeStamp = null;
    target.scSpeedStamp = null;
    target.scGPSStamp = null;
    target.scADAS = null;
    target.tivEDog = null;
    target.scParking = null;
    target.tivLanguage = null;
    target.tivVolume = null;
    target.scKeyTone = null;
    target.tivSpeedUnit = null;
    target.tvVersion = null;
    target.clADAS = null;
    target.clKeyTone = null;
    target.clLanguage = null;
    target.clSpeedStamp = null;
    target.clRadar = null;
    target.tivReset = null;
    target.clDVersion = null;
    target.tivLCDPower = null;
    target.tivFlicker = null;
    target.clVoiceControl = null;
    target.scVoiceControl = null;
    target.tvPark_ = null;

    // All listener fields are assigned before the constructor can return, so none of these calls
    // sees null on the first unbind(); afterwards the binding holds no views.
    scTimeView.setOnClickListener(null);
    scTimeView = null;
    scSpeedView.setOnClickListener(null);
    scSpeedView = null;
    scGpsView.setOnClickListener(null);
    scGpsView = null;
    scAdasView.setOnClickListener(null);
    scAdasView = null;
    scParkingView.setOnClickListener(null);
    scParkingView = null;
    scKeyToneView.setOnClickListener(null);
    scKeyToneView = null;
    clLanguageView.setOnClickListener(null);
    clLanguageView = null;
    clEDogView.setOnClickListener(null);
    clEDogView = null;
    tivResetView.setOnClickListener(null);
    tivResetView = null;
    scVoiceControlView.setOnClickListener(null);
    scVoiceControlView = null;
    clResView.setOnClickListener(null);
    clResView = null;
    clLoopView.setOnClickListener(null);
    clLoopView = null;
    clGSensorView.setOnClickListener(null);
    clGSensorView = null;
    clExpView.setOnClickListener(null);
    clExpView = null;
    clVolumeView.setOnClickListener(null);
    clVolumeView = null;
    clSpeedUnitView.setOnClickListener(null);
    clSpeedUnitView = null;
    tivWifiView.setOnClickListener(null);
    tivWifiView = null;
    tivFormatView.setOnClickListener(null);
    tivFormatView = null;
    clLcdPowerView.setOnClickListener(null);
    clLcdPowerView = null;
    clFlickerView.setOnClickListener(null);
    clFlickerView = null;
    clParkView.setOnClickListener(null);
    clParkView = null;
  }
}
