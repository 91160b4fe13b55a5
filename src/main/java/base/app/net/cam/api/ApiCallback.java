package base.app.net.cam.api;

import calverel.lib.app.camera.command.CommandCallback;

/**
 * The callback under the name the version screen and the MStar service use.
 */
public abstract class ApiCallback<T> extends CommandCallback<T> {
}
