/*
 * Describes one setting entry: a command number, an item value, the command name, a display title
 * and a display text for the current value. Both constructors store the numbers and the name, then
 * call resetName, which derives the title from the command number through the application
 * context's resources. The first constructor takes the value text ready-made; the second receives
 * a list of option beans but leaves the text unassigned. Setters change single fields and never
 * recompute the title.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean;

import calverel.lib.base.util.PrefsHelper;

import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;

import com.blackview.calverel.vietmap.R;

import java.io.Serializable;
import java.util.List;

public class NovaCamGetItem implements Serializable {

    /**
     * Command number that resetName switches on; values such as 2002 or 3008 pick fixed titles.
     */
    private int Nova_Cmd;
    private int Nova_Item;
    private String Nova_CmdName;
    /**
     * Title shown for the setting, set once at construction from Nova_Cmd or, for unmatched
     * numbers, from Nova_CmdName.
     */
    private String Nova_Name;
    /**
     * Display text of the current value; null after the list-taking constructor unless
     * setNova_Name_Text is called.
     */
    private String Nova_Name_Text;


    public NovaCamGetItem(int nova_Cmd, String nova_CmdName, int nova_Item, String nova_Name_Text) {
        Nova_Cmd = nova_Cmd;
        Nova_Item = nova_Item;
        Nova_CmdName = nova_CmdName;
        Nova_Name_Text = nova_Name_Text;
        resetName(nova_Cmd, nova_CmdName);
    }

    /**
     * No field of this object is set from the list, so Nova_Name_Text stays null after this
     * constructor.
     */
    public NovaCamGetItem(int nova_Cmd, String nova_CmdName, int nova_Item, List<NovaCamSettingItemBean> list) {
        Nova_Cmd = nova_Cmd;
        Nova_Item = nova_Item;
        Nova_CmdName = nova_CmdName;
        NovaItemText(nova_Cmd, list);
        resetName(nova_Cmd, nova_CmdName);
    }

    private void NovaItemText(int Nova_Cmd, List<NovaCamSettingItemBean> list) {
        new PrefsHelper(CalveRelApplication.getAppContext(), true);
    }

    /**
     * Maps the command number to a localized title. 2003 and 2012 both give the loop-recording
     * title. Any other number falls back to cmdName, which may be null. The method reads its
     * parameters rather than the fields, so it does not depend on the fields being assigned first.
     */
    private void resetName(int cmd, String cmdName) {
        // For example cmd 2011 gives the G-sensor sensitivity title, while cmd 2010 has no case
        // and yields cmdName.
        switch (cmd) {
            case 2002://resolution
                Nova_Name = CalveRelApplication.getAppContext().getResources().getString(R.string.settings_resolution);
                break;
            case 2003:
                Nova_Name = CalveRelApplication.getAppContext().getResources().getString(R.string.settings_loop_recording);
                break;
            case 2004:
                Nova_Name = CalveRelApplication.getAppContext().getResources().getString(R.string.hi_setting_bean_wdr);
                break;
            case 2005:
                Nova_Name = CalveRelApplication.getAppContext().getResources().getString(R.string.settings_exposure);
                break;
            case 2006:
                Nova_Name = CalveRelApplication.getAppContext().getResources().getString(R.string.cam_settings_detection);
                break;
            case 2007:
                Nova_Name = CalveRelApplication.getAppContext().getResources().getString(R.string.cam_settings_record);
                break;
            case 2008:
                Nova_Name = CalveRelApplication.getAppContext().getResources().getString(R.string.settings_time_stamp);
                break;
            case 2011:
                Nova_Name = CalveRelApplication.getAppContext().getResources().getString(R.string.settings_g_sensor_sensitivity);
                break;
            case 2012:
                Nova_Name = CalveRelApplication.getAppContext().getResources().getString(R.string.settings_loop_recording);
                break;
            case 3007:
                Nova_Name = CalveRelApplication.getAppContext().getResources().getString(R.string.hi_setting_bean_auto_power_off);
                break;
            case 3008:
                Nova_Name = CalveRelApplication.getAppContext().getResources().getString(R.string.dash_language);
                break;
            case 3009:
                Nova_Name = CalveRelApplication.getAppContext().getResources().getString(R.string.settings_tv_system);
                break;
            case 3028:
                Nova_Name = CalveRelApplication.getAppContext().getResources().getString(R.string.live_pip);
                break;
            case 3101:
                Nova_Name = CalveRelApplication.getAppContext().getResources().getString(R.string.settings_parking_mode);
                break;
            // 1002 is the only number here below 2000; it maps to the photo quality title.
            case 1002:
                Nova_Name = CalveRelApplication.getAppContext().getResources().getString(R.string.dash_setting_photo_quality);
                break;
            default:
                Nova_Name = cmdName;
                break;
        }
    }


    public int getNova_Cmd() {
        return Nova_Cmd;
    }

    public int getNova_Item() {
        return Nova_Item;
    }

    public String getNova_CmdName() {
        return Nova_CmdName;
    }

    public String getNova_Name() {
        return Nova_Name;
    }

    public String getNova_Name_Text() {
        return Nova_Name_Text;
    }

    /**
     * Does not rerun resetName, so Nova_Name keeps the title of the number given at construction.
     */
    public void setNova_Cmd(int nova_Cmd) {
        Nova_Cmd = nova_Cmd;
    }

    public void setNova_Item(int nova_Item) {
        Nova_Item = nova_Item;
    }

    public void setNova_CmdName(String nova_CmdName) {
        Nova_CmdName = nova_CmdName;
    }

    /**
     * Overrides the derived title directly; a later setNova_Cmd does not replace it.
     */
    public void setNova_Name(String nova_Name) {
        Nova_Name = nova_Name;
    }

    public void setNova_Name_Text(String nova_Name_Text) {
        Nova_Name_Text = nova_Name_Text;
    }
}
