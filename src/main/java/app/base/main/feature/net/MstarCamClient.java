package app.base.main.feature.net;

import calverel.lib.app.camera.command.CamCommandClient;

/**
 * The camera client under the name the MStar settings screen uses.
 */
public class MstarCamClient extends CamCommandClient {
}
