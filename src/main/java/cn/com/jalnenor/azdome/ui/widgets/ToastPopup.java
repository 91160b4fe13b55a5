/*
 * Builder collects a text resource, a duration in milliseconds and a vertical gravity; show maps
 * the duration onto Toast's two lengths and places the toast with that gravity, centred
 * horizontally.
 */
package cn.com.jalnenor.azdome.ui.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A short message shown over the screen: text, how long it stays (ms) and where it sits.
 */
public class ToastPopup {

    public static class Builder {
        private final Context context;
        private int textRes;
        /**
         * The default of 2000 ms maps to LENGTH_SHORT in show.
         */
        private long duration = 2000L;
        private int gravity = Gravity.BOTTOM;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setText(int textRes) {
            this.textRes = textRes;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public void show() {
            // Toast has only two lengths: any duration over 2000 ms, e.g. 3000, becomes
            // LENGTH_LONG; 2000 or less becomes LENGTH_SHORT.
            Toast toast = Toast.makeText(context, textRes, duration > 2000L ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            // CENTER_HORIZONTAL is ORed in, and the toast keeps its default y offset.
            toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, toast.getYOffset());
            toast.show();
        }
    }
}
