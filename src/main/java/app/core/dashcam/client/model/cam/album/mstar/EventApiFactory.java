/*
 * Gives event lists the shared MStar file service, typed as its listing calls only.
 */
package app.core.dashcam.client.model.cam.album.mstar;

import app.core.dashcam.client.contract.cam.album.mstar.EventApiService;

public class EventApiFactory {

    public static EventApiService getInstance() {
        return ApiFactory.getInstance();
    }
}
