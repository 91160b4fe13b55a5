package app.calverel.api;

import calverel.lib.app.camera.command.CamCommandClient;

/**
 * The camera client under the name the Hi settings presenter uses.
 */
public class CalveRelSettingService extends CamCommandClient {
}
