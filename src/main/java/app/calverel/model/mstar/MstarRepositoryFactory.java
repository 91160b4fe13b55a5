/*
 * Returns ApiFactory's instance as the MstarRepository; ApiFactory.getInstance() decides whether
 * that instance is shared.
 */
package app.calverel.model.mstar;

import app.calverel.contract.mstar.MstarRepository;
import app.core.dashcam.client.model.cam.album.mstar.ApiFactory;

public class MstarRepositoryFactory {

    public static MstarRepository getInstance() {
        return ApiFactory.getInstance();
    }
}
