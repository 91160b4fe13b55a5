/*
 * Wraps SystemShare behind the builder names the share screen calls. Each Builder setter forwards
 * to SystemShare.Builder (type, stream URI, chooser title) and returns itself for chaining. build
 * makes the SystemShare once, and shareBySystem starts its chooser.
 */
package sharing.system.intent;

import android.app.Activity;
import android.net.Uri;

import share.system.util.SystemShare;

/**
 * The names the share screen uses for SystemShare; shareBySystem opens the system chooser.
 */
public class ShareIntent {

    private final SystemShare share;

    private ShareIntent(SystemShare share) {
        this.share = share;
    }

    public void shareBySystem() {
        share.startChooser();
    }

    public static class Builder {
        private final SystemShare.Builder builder;

        public Builder(Activity activity) {
            builder = new SystemShare.Builder(activity);
        }

        public Builder setContentType(String contentType) {
            builder.setType(contentType);
            return this;
        }

        public Builder setShareFileUri(Uri uri) {
            builder.setStream(uri);
            return this;
        }

        public Builder setTitle(String title) {
            builder.setChooserTitle(title);
            return this;
        }

        public ShareIntent build() {
            return new ShareIntent(builder.build());
        }
    }
}
