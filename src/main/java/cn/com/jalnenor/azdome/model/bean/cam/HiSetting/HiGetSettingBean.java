package cn.com.jalnenor.azdome.model.bean.cam.HiSetting;

import java.util.List;

/**
 * Gson bean for the Hi camera's current setting values:
 * {"CurrentValues":[{"Cmd":1002,"Id":"1080P30"}, ...]}.
 */
public class HiGetSettingBean {

    private List<CurrentValuesBean> CurrentValues;

    public List<CurrentValuesBean> getCurrentValues() {
        return CurrentValues;
    }

    /**
     * One setting: its cmd code and the value code it is set to, e.g. "3MIN", "MUTE", "no data".
     */
    public static class CurrentValuesBean {

        private int Cmd;
        private String Id;

        public int getCmd() {
            return Cmd;
        }

        public String getId() {
            return Id;
        }
    }
}
