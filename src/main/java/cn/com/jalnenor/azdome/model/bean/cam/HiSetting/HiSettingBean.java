/*
 * Turns the raw setting keys and values that a camera reports into localized display text for one
 * entry in a settings list. The single-string constructor builds a section header: applyTopic maps
 * known topic keys to a fixed id and a string resource, and keeps the raw text for any other key.
 * The five-argument constructor builds a setting row: applyItemName localizes the name, and
 * applyCurrentValue looks up the current value by cmd in CalveRelApplication.hiCurrentValues and
 * passes it through initText. The six-argument form takes the shown value directly and does
 * neither the lookup nor the translation.
 */
package cn.com.jalnenor.azdome.model.bean.cam.HiSetting;

import android.util.Log;

import calverel.modules.app.core.util.ResponseParser;
import support.app.base.util.ResourceUtils;

import cn.com.jalnenor.azdome.global.CalveRelApplication;

import com.blackview.calverel.vietmap.R;

public class HiSettingBean {

    /**
     * For headers this is the section number from applyTopic; for rows it is the caller's value.
     */
    private int id;
    private String SubTopic;
    private int item;
    private int cmd;
    private String Name;
    /**
     * Switch is stored exactly as passed and is never translated in this class.
     */
    private String Switch;
    private String Item_title;

    /**
     * A null subTopic throws NullPointerException, because Java's switch on a String dereferences
     * it.
     */
    public HiSettingBean(String subTopic) {
        applyTopic(subTopic);
    }

    private void applyTopic(String topic) {
        // Matching is exact and case-sensitive. Example: "Alert" gives id 5 and the
        // hi_setting_alert text; "alert" falls to default, becomes the SubTopic as is and leaves
        // id at 0, the same id as "Video".
        switch (topic) {
            case "Video":
                this.id = 0;
                this.SubTopic = ResourceUtils.getString(R.string.settings_video_settings);
                break;
            case "Voice":
                this.id = 1;
                this.SubTopic = ResourceUtils.getString(R.string.settings_audio_settings);
                break;
            // Both spellings of the parking topic share id 2 and one string.
            case "Parking monitoring":
            case "Parking Monitor":
                this.id = 2;
                this.SubTopic = ResourceUtils.getString(R.string.settings_parking_mode);
                break;
            case "Administration":
                this.id = 3;
                this.SubTopic = ResourceUtils.getString(R.string.settings_system_settings);
                break;
            case "Record":
                this.id = 4;
                this.SubTopic = ResourceUtils.getString(R.string.hi_setting_record);
                break;
            case "Alert":
                this.id = 5;
                this.SubTopic = ResourceUtils.getString(R.string.hi_setting_alert);
                break;
            case "System":
                this.id = 6;
                this.SubTopic = ResourceUtils.getString(R.string.hi_setting_system);
                break;
            default:
                this.SubTopic = topic;
            break;
        }
    }

    /**
     * Fills Item_title from CalveRelApplication.hiCurrentValues, so that list must already hold the
     * camera's current values. The loop does not stop at a match, so the last entry with this cmd
     * wins. With no match or an empty list, Item_title stays null.
     */
    private void applyCurrentValue(int cmd) {
        for (HiGetSettingBean.CurrentValuesBean currentValuesBean : CalveRelApplication.hiCurrentValues) {
            if (currentValuesBean.getCmd() == cmd) {
                // For cmd 1027 the stored id goes through ResponseParser.parse before initText;
                // for every other cmd it goes to initText unchanged and is logged under tag test.
                if (currentValuesBean.getCmd() == 1027) {
                    this.Item_title = initText(ResponseParser.parse(currentValuesBean.getId()));
                } else {
                    Log.d("test","item text = " + currentValuesBean.getId());
                    this.Item_title = initText(currentValuesBean.getId());
                }
                 }
        }
    }

    /**
     * Turns a raw value code into display text. null returns null. A listed code returns its
     * localized string through the application context, so CalveRelApplication.instance must
     * already be set. Anything else comes back unchanged. Example: "5MIN" and "5MINS" both give
     * settings_minute_5, while "7MIN" comes back as "7MIN".
     */
    private String initText(String value) {
        if (value == null) {
            return null;
        }
        // Matching is case-sensitive: "1min" and "1MIN" each have their own label, and any other
        // casing, such as "1Min", falls through unchanged.
        switch (value) {
            case "no data":
                return CalveRelApplication.getAppContext().getString(R.string.nova_no_data);
            case "vn":
                return CalveRelApplication.getAppContext().getString(R.string.nova_vn);
            case "MUTE":
                return CalveRelApplication.getAppContext().getString(R.string.settings_audio_mute);
            case "LOW":
                return CalveRelApplication.getAppContext().getString(R.string.settings_audio_low);
            // "Mid" and "MIDDLE" lead to the same mid-volume text.
            case "Mid":
            case "MIDDLE":
                return CalveRelApplication.getAppContext().getString(R.string.settings_audio_mid);
            case "HIGH":
                return CalveRelApplication.getAppContext().getString(R.string.settings_audio_high);
            case "OFF":
                return CalveRelApplication.getAppContext().getString(R.string.settings_off);
            case "1/5S":
                return CalveRelApplication.getAppContext().getString(R.string.settings_second_0_2);
            case "1/2S":
                return CalveRelApplication.getAppContext().getString(R.string.settings_second_0_5);
            case "1S":
                return CalveRelApplication.getAppContext().getString(R.string.settings_second_1);
            case "1min":
            case "1MIN":
                return CalveRelApplication.getAppContext().getString(R.string.settings_minute_1);
            case "3MIN":
            case "3MINS":
                return CalveRelApplication.getAppContext().getString(R.string.settings_minute_3);
            case "5MIN":
            case "5MINS":
                return CalveRelApplication.getAppContext().getString(R.string.settings_minute_5);
            case "10mins":
            case "10MINS":
                return CalveRelApplication.getAppContext().getString(R.string.settings_minute_10);
            case "NORMAL":
                return CalveRelApplication.getAppContext().getString(R.string.settings_normal);
            case "TIMELAPSE":
                return CalveRelApplication.getAppContext().getString(R.string.settings_timelapse);
            case "en":
                return CalveRelApplication.getAppContext().getString(R.string.settings_language_en);
            case "cz":
                return CalveRelApplication.getAppContext().getString(R.string.settings_language_cz);
            case "de":
                return CalveRelApplication.getAppContext().getString(R.string.settings_language_de);
            case "pl":
                return CalveRelApplication.getAppContext().getString(R.string.settings_language_pl);
            case "hu":
                return CalveRelApplication.getAppContext().getString(R.string.settings_language_hu);
            case "sk":
                return CalveRelApplication.getAppContext().getString(R.string.settings_language_sk);
            case "10DAYS":
                return CalveRelApplication.getAppContext().getString(R.string.hi_setting_10days);
            case "15DAYS":
                return CalveRelApplication.getAppContext().getString(R.string.hi_setting_15days);
            case "30DAYS":
                return CalveRelApplication.getAppContext().getString(R.string.hi_setting_30days);
            case "60DAYS":
                return CalveRelApplication.getAppContext().getString(R.string.hi_setting_60days);
        }
        // Reached for values with no case, such as numbers and free text, so they are shown as
        // received.
        return value;
    }


    /**
     * Maps a raw item key to its localized label; when no case matches, the key itself becomes
     * Name. Like applyTopic, it throws on null.
     */
    private void applyItemName(String itemName) {
        switch (itemName) {
            case "Fatigue Drive":
                this.Name = ResourceUtils.getString(R.string.is_edgSound_fatigue);
                break;
            case "Total Space":
                this.Name = ResourceUtils.getString(R.string.is_edgSound_total);
                break;
            case "Date/Time Settings":
                this.Name = ResourceUtils.getString(R.string.is_edgSound_time);
                break;
            case "EdogVersionInfo":
                this.Name = ResourceUtils.getString(R.string.is_edgSound_info);
                break;
            case "MIRROR":
                this.Name = ResourceUtils.getString(R.string.nova_mirror);
                break;
            case "ADAS_SPEED":
                this.Name = ResourceUtils.getString(R.string.nova_adas_speed);
                break;
            case "LdwsSensitivity":
                this.Name = ResourceUtils.getString(R.string.nova_ldwssensitivity);
                break;
            case "ADAS_LDWS":
                this.Name = ResourceUtils.getString(R.string.nova_adas_ldws);
                break;
            case "ADAS_FVSA":
                this.Name = ResourceUtils.getString(R.string.nova_adas_fvsa);
                break;
            case "EdgSound":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_edgSound);
                break;
            case "SPEEDOSD":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_speedosd);
                break;
            case "BackRec":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_back_rec);
                break;
            case "TIMEOSD":
                this.Name = ResourceUtils.getString(R.string.settings_time_stamp);
                break;
            case "CARNUMOSD":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_car_osd);
                break;
            case "BITMAPOSD":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_bitmap_osd);
                break;
            case "GPSOSD":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_gps_osd);
                break;
            case "ModeOsd":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_mode_osd);
                break;
            case "VoltageOsd":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_voltage_osd);
                break;
            // Same resource as "GPSOSD" above, reached by a different spelling; "gpsosd" would
            // match neither case.
            case "GpsOsd":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_gps_osd);
                break;
            case "temperatureOsd":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_temperature_osd);
                break;
            case "WorkMode":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_work_mode);
                break;
            case "Resolution":
                this.Name = ResourceUtils.getString(R.string.settings_resolution);
                break;
            case "VideoEncode":
                this.Name = ResourceUtils.getString(R.string.settings_encoding_format);
                break;
            case "DistortionCorrection":
                this.Name = ResourceUtils.getString(R.string.settings_distortion_correction);
                break;
            case "WDR":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_wdr);
                break;
            case "WaterMark":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_water_mark);
                break;
            case "LuminaireFrequency":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_luminaire_frequency);
                break;
            case "PictureInPicture":
                this.Name = ResourceUtils.getString(R.string.live_pip);
                break;
            case "Audio":
                this.Name = ResourceUtils.getString(R.string.settings_audio_settings);
                break;
            case "Volume":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_volume);
                break;
            case "KeyTone":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_key_tone);
                break;
            case "BootSound":
                this.Name = ResourceUtils.getString(R.string.settings_boot_up_tone);
                break;
            // Keys can hold spaces and punctuation, as here and in "Format SD" and "Date/Time
            // Settings"; they must match character for character.
            case "G-Sensor sensitivity":
                this.Name = ResourceUtils.getString(R.string.settings_g_sensor_sensitivity);
                break;
            case "ParkingMonitor":
                this.Name = ResourceUtils.getString(R.string.settings_parking_mode);
                break;
            case "MotionDetection":
                this.Name = ResourceUtils.getString(R.string.cam_settings_detection);
                break;
            case "RecordType":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_record_type);
                break;
            case "LapseInterval":
                this.Name = ResourceUtils.getString(R.string.settings_time_lapse);
                break;
            case "LoopRecord":
                this.Name = ResourceUtils.getString(R.string.settings_loop_recording);
                break;
            case "UsbMode":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_usb_mode);
                break;
            case "SpeedUnit":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_speed_unit);
                break;
            case "ScreenDormant":
                this.Name = ResourceUtils.getString(R.string.settings_auto_sleep);
                break;
            case "AutoPowerOff":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_auto_power_off);
                break;
            case "DateTimeSetting":
                this.Name = ResourceUtils.getString(R.string.settings_date_time);
                break;
            case "TimeZoneSetting":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_timezone_setting);
                break;
            case "Language":
                this.Name = ResourceUtils.getString(R.string.dash_language);
                break;
            case "GpsInfo":
                this.Name = ResourceUtils.getString(R.string.settings_gps_info);
                break;
            case "AdjustGPSSpeed":
                this.Name = ResourceUtils.getString(R.string.settings_adjustgps_speed);
                break;
            case "PlateNumber":
                this.Name = ResourceUtils.getString(R.string.dash_plate_car);
                break;
            case "Charging":
                this.Name = ResourceUtils.getString(R.string.settings_tf_charging);
                break;
            case "Storage":
                this.Name = ResourceUtils.getString(R.string.settings_tf_storage);
                break;
            case "StorageSpace":
                this.Name = ResourceUtils.getString(R.string.settings_tf_card_storage);
                break;
            case "Format SD":
                this.Name = ResourceUtils.getString(R.string.settings_format_tf_card);
                break;
            case "ResetSystem":
                this.Name = ResourceUtils.getString(R.string.settings_reset_device);
                break;
            case "Wifi":
                this.Name = ResourceUtils.getString(R.string.settings_wifi);
                break;
            case "About":
                this.Name = ResourceUtils.getString(R.string.main_about);
                break;
            case "parkingVoltage":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_park_voltage);
                break;
            case "parkingTime":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_park_time);
                break;
            case "AdasSensitivity":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_adas_sen);
                break;
            case "ScreenDormantType":
                this.Name = ResourceUtils.getString(R.string.hi_setting_bean_screen_d_type);
                break;
            case "Streaming Rear":
                this.Name = ResourceUtils.getString(R.string.hi_setting_StreamingRear);
                break;
            case "Format Remind":
                this.Name = ResourceUtils.getString(R.string.hi_setting_FormatRemind);
                break;
            // An unknown key becomes Name unchanged, so the row still shows, untranslated.
            default:
                this.Name = itemName;
                break;
        }
    }

    /**
     * Row constructor. cmd is stored before applyCurrentValue(cmd) runs, and Item_title reflects
     * what hiCurrentValues holds at this moment; later changes to that list do not update this
     * object. SubTopic stays null.
     */
    public HiSettingBean(int id, int item, int cmd, String name, String aSwitch) {
        this.id = id;
        this.item = item;
        this.cmd = cmd;
        Switch = aSwitch;
        applyItemName(name);
        applyCurrentValue(cmd);
    }

    /**
     * Like the five-argument constructor, but the caller supplies Item_title: there is no
     * hiCurrentValues lookup and no initText translation, so a raw code such as "OFF" stays "OFF".
     * SubTopic stays null here too.
     */
    public HiSettingBean(int id, int item, int cmd, String name, String aSwitch, String itemTitle) {
        this.id = id;
        this.item = item;
        this.cmd = cmd;
        Switch = aSwitch;
        Item_title = itemTitle;
        applyItemName(name);
    }

    public int getCmd() {
        return cmd;
    }

    /**
     * Only the stored number changes; Item_title keeps the value that was found for the old cmd.
     */
    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public String getItem_title() {
        return Item_title;
    }

    /**
     * Stored as given, without initText translation.
     */
    public void setItem_title(String item_title) {
        Item_title = item_title;
    }

    public String getName() {
        return Name;
    }

    /**
     * Stored as given; unlike the constructors, it does not map the text through applyItemName.
     */
    public void setName(String name) {
        Name = name;
    }

    public String getSubTopic() {
        return SubTopic;
    }

    /**
     * Stored as given, without applyTopic mapping, and id is left unchanged.
     */
    public void setSubTopic(String subTopic) {
        SubTopic = subTopic;
    }

    public String getSwitch() {
        return Switch;
    }

    public void setSwitch(String aSwitch) {
        Switch = aSwitch;
    }

    /**
     * Prints all seven fields, with the string ones in single quotes; a null string prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "HiSettingBean{" +
                "id=" + id +
                ", SubTopic='" + SubTopic + '\'' +
                ", item=" + item +
                ", cmd=" + cmd +
                ", Name='" + Name + '\'' +
                ", Switch='" + Switch + '\'' +
                ", Item_title='" + Item_title + '\'' +
                '}';
    }
}
