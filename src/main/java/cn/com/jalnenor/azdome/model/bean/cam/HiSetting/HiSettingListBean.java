package cn.com.jalnenor.azdome.model.bean.cam.HiSetting;

import java.util.List;

/**
 * Gson bean for the Hi camera's settings menu: one MainTopic per section, each with its items.
 * {"MainTopic":[{"SubTopic":"Video","SubItem":[{"Item":3,"Cmd":1002,"Name":"Resolution",
 * "Switch":"0"}, ...]}, ...]}
 */
public class HiSettingListBean {

    private List<MainTopicBean> MainTopic;

    public List<MainTopicBean> getMainTopic() {
        return MainTopic;
    }

    /**
     * A section: its name (as HiSettingBean(String) takes it) and its rows.
     */
    public static class MainTopicBean {

        private String SubTopic;
        private List<SubItemBean> SubItem;

        public String getSubTopic() {
            return SubTopic;
        }

        public List<SubItemBean> getSubItem() {
            return SubItem;
        }
    }

    /**
     * A row, with the values HiSettingBean(id, item, cmd, name, switch) takes.
     */
    public static class SubItemBean {

        private int Item;
        private int Cmd;
        private String Name;
        private String Switch;

        public int getItem() {
            return Item;
        }

        public int getCmd() {
            return Cmd;
        }

        public String getName() {
            return Name;
        }

        public String getSwitch() {
            return Switch;
        }
    }
}
