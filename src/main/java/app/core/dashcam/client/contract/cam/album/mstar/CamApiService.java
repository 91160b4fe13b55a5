package app.core.dashcam.client.contract.cam.album.mstar;

import io.reactivex.Observable;

/**
 * The listing plus file actions (e.g. "del" with the camera path written with '$' for '/'). The
 * text reply is not read; a failed request ends in onError.
 */
public interface CamApiService extends EventApiService {

    Observable<String> sendFileAction(String action, String property);
}
