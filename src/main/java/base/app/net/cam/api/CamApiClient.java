package base.app.net.cam.api;

import calverel.lib.app.camera.command.CamCommandClient;

/**
 * The camera client under the name the version screen, the licence plate screen and the MStar
 * service use.
 */
public class CamApiClient extends CamCommandClient {
}
