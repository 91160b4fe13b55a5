package cn.com.jalnenor.azdome.model.bean.hi;

/**
 * Gson bean for an event the Hi camera pushes, e.g. {"eventid":"STATEMNG_START"} or
 * {"eventid":"MD_MOTIONSTATE_CHANGE","arg1":"1"}.
 */
public class HiSocketMessage {

    private String eventid;
    private String arg1;

    public String getEventid() {
        return eventid;
    }

    public String getArg1() {
        return arg1;
    }
}
