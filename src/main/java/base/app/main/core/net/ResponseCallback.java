package base.app.main.core.net;

import calverel.lib.app.camera.command.CommandCallback;

/**
 * The callback under the name the MStar settings screens and the Hi settings presenter use.
 */
public abstract class ResponseCallback<T> extends CommandCallback<T> {
}
