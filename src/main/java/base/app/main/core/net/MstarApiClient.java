package base.app.main.core.net;

import calverel.lib.app.camera.command.CamCommandClient;

/**
 * The camera client under the name the MStar option screen uses.
 */
public class MstarApiClient extends CamCommandClient {
}
