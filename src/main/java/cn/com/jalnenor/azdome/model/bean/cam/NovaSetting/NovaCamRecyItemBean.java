/*
 * Turns an option code into a list item holding a position index, a localized label and a
 * selection flag. The constructor maps the code once through setIdItem, which looks up a string
 * resource via ResourceUtils or keeps the code unchanged when it is not recognised; only the label
 * is stored, not the raw code.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import support.app.base.util.ResourceUtils;

import com.blackview.calverel.vietmap.R;

import java.io.Serializable;

public class NovaCamRecyItemBean implements Serializable {

    /**
     * Position given by the caller; it is unboxed from the Integer constructor argument, so a null
     * index throws NullPointerException.
     */
    private int mIndex = 0;
    /**
     * Holds the display label, not the raw code, once the constructor has run.
     */
    private String mId = "";
    private boolean isSelected = false;

    public NovaCamRecyItemBean(Integer mIndex, String id, boolean isSelected) {
        this.mIndex = mIndex;
        setIdItem(id);
        this.isSelected = isSelected;
    }

    /**
     * Matching is exact and case-sensitive, including the spaces in the multi-word codes; a null
     * id throws NullPointerException from the switch.
     */
    private void setIdItem(String id){
        switch (id){
            case "1T1F":
                mId = ResourceUtils.getString(R.string.nova_1T1F);
                break;
            case "2T2F":
                mId = ResourceUtils.getString(R.string.nova_2T2F);
                break;
            case "1T1B2S":
                mId = ResourceUtils.getString(R.string.nova_1T1B2S);
                break;
            case "1T1S2B":
                mId = ResourceUtils.getString(R.string.nova_1T1S2S);
                break;
            case "VIE":
                mId = ResourceUtils.getString(R.string.nova_vn);
                break;
            case "OFF":
                mId = ResourceUtils.getString(R.string.settings_off);
                break;
            case "1MIN":
                mId = ResourceUtils.getString(R.string.settings_minute_1);
                break;
            case "2MIN":
                mId = ResourceUtils.getString(R.string.nova_setting_twomin);
                break;
            case "3MIN":
                mId = ResourceUtils.getString(R.string.settings_minute_3);
                break;
            case "5MIN":
                mId = ResourceUtils.getString(R.string.settings_minute_5);
                break;
            case "10MIN":
                mId = ResourceUtils.getString(R.string.nova_setting_tensmin);
                break;
            case "LOW":
                mId = ResourceUtils.getString(R.string.settings_audio_low);
                break;
            case "MED":
                mId = ResourceUtils.getString(R.string.settings_audio_mid);
                break;
            case "HIGH":
                mId = ResourceUtils.getString(R.string.settings_audio_high);
                break;
            case "FRONT":
                mId = ResourceUtils.getString(R.string.nova_setting_record_f);
                break;
            case "BEHIND":
                mId = ResourceUtils.getString(R.string.nova_setting_record_b);
                break;
            case "FRONT IS MAJOR":
                mId = ResourceUtils.getString(R.string.nova_setting_record_fm);
                break;
            case "BEHIND IS MAJOR":
                mId = ResourceUtils.getString(R.string.nova_setting_record_bm);
                break;
            // Unrecognised codes, e.g. "4MIN", are stored as given.
            default:
                mId = id;
                break;
        }
    }

    public int getmIndex() {
        return mIndex;
    }

    public String getmId() {
        return mId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Sets the label directly; the value does not pass through setIdItem, so a raw code given here
     * is shown unchanged.
     */
    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setmIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    @Override
    public String toString() {
        return "NovaCamRecyItemBean{" +
                "mIndex=" + mIndex +
                ", mId='" + mId + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
