/*
 * The Builder collects the settings and build copies them into fixed fields. startChooser makes a
 * new intent on each call, so one instance can share the same file again.
 */
package share.system.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares one file with another app through ACTION_SEND, granting it read access to the file's
 * content Uri. With the chooser enabled (the default) the system chooser opens under the title;
 * without it the intent goes straight to the system.
 */
public class SystemShare {

    private final Activity activity;
    private final String type;
    private final Uri stream;
    private final String chooserTitle;
    private final boolean chooserEnabled;

    private SystemShare(Builder builder) {
        activity = builder.activity;
        type = builder.type;
        stream = builder.stream;
        chooserTitle = builder.chooserTitle;
        chooserEnabled = builder.chooserEnabled;
    }

    public void startChooser() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, stream);
        // Lets the receiving app read a content Uri, such as one from FileProviderUtils, without
        // holding a permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (chooserEnabled) {
            activity.startActivity(Intent.createChooser(intent, chooserTitle));
        } else {
            // With no chooser, startActivity throws ActivityNotFoundException when no app accepts
            // this type.
            activity.startActivity(intent);
        }
    }

    public static class Builder {
        private final Activity activity;
        private String type;
        private Uri stream;
        private String chooserTitle;
        /**
         * The chooser is on unless setChooserEnabled(false) is called; the title is only used when
         * it is on.
         */
        private boolean chooserEnabled = true;

        /**
         * The activity starts the share intent, so it must still be alive when startChooser runs.
         */
        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setStream(Uri stream) {
            this.stream = stream;
            return this;
        }

        public Builder setChooserTitle(String chooserTitle) {
            this.chooserTitle = chooserTitle;
            return this;
        }

        public Builder setChooserEnabled(boolean chooserEnabled) {
            this.chooserEnabled = chooserEnabled;
            return this;
        }

        public SystemShare build() {
            return new SystemShare(this);
        }
    }
}
