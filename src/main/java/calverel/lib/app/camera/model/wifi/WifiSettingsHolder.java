package calverel.lib.app.camera.model.wifi;

/**
 * Camera state shared between screens: the Hi camera's Wi-Fi settings, written by the live screen
 * and read by the Wi-Fi settings screen, and the Nova card size text.
 */
public class WifiSettingsHolder {

    public static final WifiSettings wifiSettings = new WifiSettings();

    public static String sdSize;

    public static class WifiSettings {
        private String wifissid;
        private String wifiPassword;
        private String wifichannel;

        public String getWifissid() {
            return wifissid;
        }

        public void setWifissid(String wifissid) {
            this.wifissid = wifissid;
        }

        public String getWifiPassword() {
            return wifiPassword;
        }

        public void setWifiPassword(String wifiPassword) {
            this.wifiPassword = wifiPassword;
        }

        public String getWifichannel() {
            return wifichannel;
        }

        public void setWifichannel(String wifichannel) {
            this.wifichannel = wifichannel;
        }
    }
}
