/*
 * Binds views from a settings layout into fields of MStarM17SettingsFragment and sends clicks on
 * many of them to the fragment's single onViewClicked method, using ButterKnife's lookup helpers.
 * The constructor does every lookup at once under the given source view. Any required id that is
 * absent, or a view of the wrong type, makes construction throw, so the layout and the bound
 * fields must change together. Each view given a listener is also kept in a private field so that
 * unbind can detach it. unbind is meant to run once: it nulls the fragment's fields and drops
 * every listener, and a second call throws.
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
 * As an Unbinder, the class has one duty beyond construction: undoing the binding through unbind.
 */
public class MStarM17SettingsFragment_ViewBinding implements Unbinder {

    /**
     * Fragment whose fields get written; unbind sets this to null and treats a null value as the
     * sign that bindings were already cleared.
     */
    private MStarM17SettingsFragment target;

    /**
     * This and each View field below keep a view that received a click listener, so unbind can
     * remove it. For clicks such as cl_res, the fragment has no field, so this is the only
     * reference kept.
     */
    private View viewTime;

    private View viewSpeed;

    private View viewGps;

    private View viewAdas;

    private View viewKeyTone;

    private View viewLanguage;

    private View viewRadar;

    private View viewReset;

    private View viewVoiceControl;

    private View viewPark;

    private View viewSpeedUnit;

    private View viewRes;

    private View viewLoop;

    private View viewGSensor;

    private View viewExp;

    private View viewVolume;

    private View viewWifi;

    private View viewFormat;

    private View viewLcdPower;

    private View viewFlicker;

    private View viewPowerSaving;

    /**
     * source is the root of the inflated layout, and every id is searched beneath it. The result
     * is all or nothing: if any lookup throws, construction fails and no half-filled binding is
     * returned.
     */
    public MStarM17SettingsFragment_ViewBinding(MStarM17SettingsFragment target, View source) {
        this.target = target;

        // Reused holder for each click target in turn: it is found as a plain View, then cast,
        // stored and given a listener.
        View view;
        // findRequiredViewAsType finds and casts in one step. The quoted text names the field in
        // the exception raised when the id is missing or the view is of another type.
        target.tivRes = Utils.findRequiredViewAsType(source, R.id.tiv_res, "field 'tivRes'", TextImageView.class);
        target.tivExp = Utils.findRequiredViewAsType(source, R.id.tiv_exp, "field 'tivExp'", TextImageView.class);
        target.tivLoop = Utils.findRequiredViewAsType(source, R.id.tiv_loop, "field 'tivLoop'", TextImageView.class);
        target.tivGSenor = Utils.findRequiredViewAsType(source, R.id.tiv_g_sensor, "field 'tivGSenor'", TextImageView.class);
        // A view that is both a field and a click target is found only once. Its description names
        // both uses, so a lookup failure points at the field and at the handler together.
        view = Utils.findRequiredView(source, R.id.sc_time, "field 'scTimeStamp' and method 'onViewClicked'");
        // castView checks the type here. If sc_time were not a SwitchCompat, binding would fail at
        // this point, not later when the fragment uses scTimeStamp.
        target.scTimeStamp = Utils.castView(view, R.id.sc_time, "field 'scTimeStamp'", SwitchCompat.class);
        viewTime = view;
        // DebouncingOnClickListener lets through one click and drops any further click that comes
        // before its reset, which ButterKnife posts to the main thread. Repeated taps therefore
        // reach the fragment once per reset, not once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The constructor parameter is captured here, not the field, so a listener still
                // reaches the fragment after unbind nulls this.target. Removing the listeners in
                // unbind is what prevents late clicks. The clicked view is passed on so the
                // fragment can tell the sources apart by id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sc_speed, "field 'scSpeedStamp' and method 'onViewClicked'");
        target.scSpeedStamp = Utils.castView(view, R.id.sc_speed, "field 'scSpeedStamp'", SwitchCompat.class);
        viewSpeed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sc_gps, "field 'scGPSStamp' and method 'onViewClicked'");
        target.scGPSStamp = Utils.castView(view, R.id.sc_gps, "field 'scGPSStamp'", SwitchCompat.class);
        viewGps = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sc_adas, "field 'scADAS' and method 'onViewClicked'");
        target.scADAS = Utils.castView(view, R.id.sc_adas, "field 'scADAS'", SwitchCompat.class);
        viewAdas = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tivEDog = Utils.findRequiredViewAsType(source, R.id.tiv_e_dog, "field 'tivEDog'", TextImageView.class);
        target.tivLanguage = Utils.findRequiredViewAsType(source, R.id.tiv_language, "field 'tivLanguage'", TextImageView.class);
        target.tivVolume = Utils.findRequiredViewAsType(source, R.id.tiv_volume, "field 'tivVolume'", TextImageView.class);
        view = Utils.findRequiredView(source, R.id.sc_key_tone, "field 'scKeyTone' and method 'onViewClicked'");
        target.scKeyTone = Utils.castView(view, R.id.sc_key_tone, "field 'scKeyTone'", SwitchCompat.class);
        viewKeyTone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tivSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tiv_speed_unit, "field 'tivSpeedUnit'", TextImageView.class);
        // Ids are mapped to fields by value, not by name, so an id such as tv_version_star can
        // feed tvVersion.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version_star, "field 'tvVersion'", TextView.class);
        target.clADAS = Utils.findRequiredViewAsType(source, R.id.cl_adas, "field 'clADAS'", ConstraintLayout.class);
        target.clKeyTone = Utils.findRequiredViewAsType(source, R.id.cl_key_tone, "field 'clKeyTone'", ConstraintLayout.class);
        // clLanguage is both a field and a click target, while clADAS and clKeyTone just above are
        // only fields and receive no listener here.
        view = Utils.findRequiredView(source, R.id.cl_language, "field 'clLanguage' and method 'onViewClicked'");
        target.clLanguage = Utils.castView(view, R.id.cl_language, "field 'clLanguage'", ConstraintLayout.class);
        viewLanguage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.clSpeedStamp = Utils.findRequiredViewAsType(source, R.id.cl_speed_stamp, "field 'clSpeedStamp'", ConstraintLayout.class);
        // The id cl_e_dog feeds the field clRadar, and viewRadar keeps the same view for unbind.
        view = Utils.findRequiredView(source, R.id.cl_e_dog, "field 'clRadar' and method 'onViewClicked'");
        target.clRadar = Utils.castView(view, R.id.cl_e_dog, "field 'clRadar'", ConstraintLayout.class);
        viewRadar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tivReset is a TextImageView that is also clickable, unlike the other tiv fields bound
        // just before and after it.
        view = Utils.findRequiredView(source, R.id.tiv_reset_star, "field 'tivReset' and method 'onViewClicked'");
        target.tivReset = Utils.castView(view, R.id.tiv_reset_star, "field 'tivReset'", TextImageView.class);
        viewReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Plain field lookups: these views get no listener, so unbind only needs to null their
        // fields.
        target.clDVersion = Utils.findRequiredViewAsType(source, R.id.cl_d_version, "field 'clDVersion'", ConstraintLayout.class);
        target.tivLCDPower = Utils.findRequiredViewAsType(source, R.id.tiv_lcd_power, "field 'tivLCDPower'", TextImageView.class);
        target.tivFlicker = Utils.findRequiredViewAsType(source, R.id.tiv_flicker, "field 'tivFlicker'", TextImageView.class);
        target.clVoiceControl = Utils.findRequiredViewAsType(source, R.id.cl_voice_control, "field 'clVoiceControl'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.sc_voice_control, "field 'scVoiceControl' and method 'onViewClicked'");
        target.scVoiceControl = Utils.castView(view, R.id.sc_voice_control, "field 'scVoiceControl'", SwitchCompat.class);
        viewVoiceControl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_park, "field 'clPark' and method 'onViewClicked'");
        target.clPark = Utils.castView(view, R.id.cl_park, "field 'clPark'", ConstraintLayout.class);
        viewPark = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.clGpsStamp = Utils.findRequiredViewAsType(source, R.id.cl_gps_stamp, "field 'clGpsStamp'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.cl_speed_unit, "field 'clSpeedUnit' and method 'onViewClicked'");
        target.clSpeedUnit = Utils.castView(view, R.id.cl_speed_unit, "field 'clSpeedUnit'", ConstraintLayout.class);
        viewSpeedUnit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tivPowerSaving = Utils.findRequiredViewAsType(source, R.id.tiv_power_saving, "field 'tivPowerSaving'", TextImageView.class);
        target.tivPark = Utils.findRequiredViewAsType(source, R.id.tiv_park, "field 'tivPark'", TextImageView.class);
        // From here to the end, views are bound only for clicks. The description names just the
        // method, and no fragment field is set.
        view = Utils.findRequiredView(source, R.id.cl_res, "method 'onViewClicked'");
        viewRes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_loop, "method 'onViewClicked'");
        viewLoop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_g_sensor, "method 'onViewClicked'");
        viewGSensor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_exp, "method 'onViewClicked'");
        viewExp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_volume, "method 'onViewClicked'");
        viewVolume = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Despite the tiv prefix, tiv_wifi_star is bound as a plain View with only a click
        // handler, so no type check is made.
        view = Utils.findRequiredView(source, R.id.tiv_wifi_star, "method 'onViewClicked'");
        viewWifi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tiv_format_star, "method 'onViewClicked'");
        viewFormat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_lcd_power, "method 'onViewClicked'");
        viewLcdPower = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_flicker, "method 'onViewClicked'");
        viewFlicker = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last lookup. Every View field declared above has now been assigned, which unbind relies
        // on when it dereferences them without null checks.
        view = Utils.findRequiredView(source, R.id.cl_power_saving, "method 'onViewClicked'");
        viewPowerSaving = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Copies target to a local and clears the field before any other work. A second call then
     * finds null and throws IllegalStateException, instead of failing on the listener fields that
     * have already been cleared.
     */
    @Override

    public void unbind() {
        MStarM17SettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every fragment field set by the constructor, so the fragment stops holding views
        // once they are released. Fragment code must not use these fields after unbind.
        target.tivRes = null;
        target.tivExp = null;
        target.tivLoop = null;
        target.tivGSenor = null;
        target.scTimeStamp = null;
        target.scSpeedStamp = null;
        target.scGPSStamp = null;
        target.scADAS = null;
        target.tivEDog = null;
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
        target.clPark = null;
        target.clGpsStamp = null;
        target.clSpeedUnit = null;
        target.tivPowerSaving = null;
        target.tivPark = null;

        // Each listener is removed before its reference is dropped. Because the listeners captured
        // the fragment, a view that outlives the binding would otherwise keep calling
        // onViewClicked.
        viewTime.setOnClickListener(null);
        viewTime = null;
        viewSpeed.setOnClickListener(null);
        viewSpeed = null;
        viewGps.setOnClickListener(null);
        viewGps = null;
        viewAdas.setOnClickListener(null);
        viewAdas = null;
        viewKeyTone.setOnClickListener(null);
        viewKeyTone = null;
        viewLanguage.setOnClickListener(null);
        viewLanguage = null;
        viewRadar.setOnClickListener(null);
        viewRadar = null;
        viewReset.setOnClickListener(null);
        viewReset = null;
        viewVoiceControl.setOnClickListener(null);
        viewVoiceControl = null;
        viewPark.setOnClickListener(null);
        viewPark = null;
        viewSpeedUnit.setOnClickListener(null);
        viewSpeedUnit = null;
        // The click-only views are released the same way. The fragment has no fields for them, so
        // these lines are their only cleanup.
        viewRes.setOnClickListener(null);
        viewRes = null;
        viewLoop.setOnClickListener(null);
        viewLoop = null;
        viewGSensor.setOnClickListener(null);
        viewGSensor = null;
        viewExp.setOnClickListener(null);
        viewExp = null;
        viewVolume.setOnClickListener(null);
        viewVolume = null;
        viewWifi.setOnClickListener(null);
        viewWifi = null;
        viewFormat.setOnClickListener(null);
        viewFormat = null;
        viewLcdPower.setOnClickListener(null);
        viewLcdPower = null;
        viewFlicker.setOnClickListener(null);
        viewFlicker = null;
        viewPowerSaving.setOnClickListener(null);
        viewPowerSaving = null;
    }
}
