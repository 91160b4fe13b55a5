/*
 * Wraps one option value of a camera setting as a raw code, a display label and a selection flag,
 * for use in option lists. The constructors that take a code pass it to initText, which matches it
 * exactly and case-sensitively against known codes and stores a localized string, or the code
 * itself when nothing matches. Some codes are resolved through the context given to the
 * three-argument constructor and others through the application context, so the constructor used
 * decides which codes can be labelled.
 */
package cn.com.jalnenor.azdome.model.bean.cam.HiSetting;

import android.content.Context;
import android.util.Log;

import cn.com.jalnenor.azdome.global.CalveRelApplication;

import com.blackview.calverel.vietmap.R;

public class ResolutionBean {

    /**
     * Raw option code that initText matches on; stays null with the one-argument constructor.
     */
    private String resolution;

    private boolean isSelected = false;

    /**
     * Label derived once from resolution at construction; setResolution does not refresh it, and
     * it stays null with the one-argument constructor.
     */
    private String resolutionText;
    /**
     * Only set by the three-argument constructor; the codes initText resolves through this field,
     * such as OFF, the minute values, the audio levels and the second intervals, need it to be
     * non-null.
     */
    private Context context;


    /**
     * Builds an entry with no code and no label, so getResolution and getResolutionText both
     * return null.
     */
    public ResolutionBean(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Leaves context null, so only codes that initText resolves through the application context,
     * or codes that match no case, can be labelled through this constructor.
     */
    public ResolutionBean(String resolution, boolean isSelected) {
        this.resolution = resolution;
        this.isSelected = isSelected;
        initText(resolution);
    }

    public ResolutionBean(Context context, String resolution, boolean isSelected) {
        this.context = context;
        this.resolution = resolution;
        this.isSelected = isSelected;
        Log.d("test", "iitem = " + resolution);
        initText(resolution);
    }

    private void initText(String resolution) {
        // A null code makes this String switch throw NullPointerException before any case is
        // tried.
        switch (resolution) {
            case "OFF":
                resolutionText = context.getString(R.string.settings_off);
                break;
            case "NORMAL":
                resolutionText = CalveRelApplication.getAppContext().getString(R.string.settings_normal);
                break;
            case "TIMELAPSE":
                resolutionText = CalveRelApplication.getAppContext().getString(R.string.settings_timelapse);
                break;
            case "1MIN":
                resolutionText = context.getString(R.string.settings_minute_1);
                break;
            // Singular and plural spellings share one label, so "3MIN" and "3MINS" both yield the
            // three-minute text.
            case "3MIN":
            case "3MINS":
                resolutionText = context.getString(R.string.settings_minute_3);
                break;
            case "5MIN":
            case "5MINS":
                resolutionText = context.getString(R.string.settings_minute_5);
                break;
            case "10MIN":
            case "10MINS":
                resolutionText = context.getString(R.string.settings_minute_10);
                break;
            case "10DAYS":
                resolutionText = CalveRelApplication.getAppContext().getString(R.string.hi_setting_10days);
                break;
            case "15DAYS":
                resolutionText = CalveRelApplication.getAppContext().getString(R.string.hi_setting_15days);
                break;
            case "30DAYS":
                resolutionText = CalveRelApplication.getAppContext().getString(R.string.hi_setting_30days);
                break;
            case "60DAYS":
                resolutionText = CalveRelApplication.getAppContext().getString(R.string.hi_setting_60days);
                break;
            case "MUTE":
                resolutionText = context.getString(R.string.settings_audio_mute);
                break;
            case "LOW":
                resolutionText = context.getString(R.string.settings_audio_low);
                break;
            case "MIDDLE":
                resolutionText = context.getString(R.string.settings_audio_mid);
                break;
            case "HIGH":
                resolutionText = context.getString(R.string.settings_audio_high);
                break;
            // Language codes are matched in lower case; because matching is exact, "EN" would miss
            // this case and fall to the default.
            case "en":
                resolutionText = CalveRelApplication.getAppContext().getString(R.string.settings_language_en);
                break;
            case "cz":
                resolutionText = CalveRelApplication.getAppContext().getString(R.string.settings_language_cz);
                break;
            case "de":
                resolutionText = CalveRelApplication.getAppContext().getString(R.string.settings_language_de);
                break;
            case "pl":
                resolutionText = CalveRelApplication.getAppContext().getString(R.string.settings_language_pl);
                break;
            case "hu":
                resolutionText = CalveRelApplication.getAppContext().getString(R.string.settings_language_hu);
                break;
            case "sk":
                resolutionText = CalveRelApplication.getAppContext().getString(R.string.settings_language_sk);
                break;
            case "1S":
                resolutionText = context.getString(R.string.settings_second_1);
                break;
            case "1/5S":
                resolutionText = context.getString(R.string.settings_second_0_2);
                break;
            case "1/2S":
                resolutionText = context.getString(R.string.settings_second_0_5);
                break;
            case "vn":
                resolutionText = CalveRelApplication.getAppContext().getString(R.string.nova_vn);
                break;
            // Unknown codes are shown unchanged, e.g. "ON" becomes the label "ON".
            default:
                resolutionText = resolution;
                break;

        }
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getResolutionText() {
        return resolutionText;
    }

    @Override
    public String toString() {
        return "ResolutionBean{" +
                "resolution='" + resolution + '\'' +
                ", isSelected=" + isSelected +
                ", resolutionText='" + resolutionText + '\'' +
                '}';
    }
}
