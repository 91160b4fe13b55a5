/*
 * Both handles are stored as fractions from 0 to 1. toNormalized and toValue convert them to and
 * from milliseconds, and toX and xToNormalized convert them to and from pixels. On a down event
 * the touch claims the nearer handle within reach, then move and up events drag it with the grab
 * offset kept. moveThumb keeps the handles at least minSpan apart, and notifyChange reports the
 * values to the listener. onDraw shades the parts outside the range, frames the range and labels
 * its ends with startTime and endTime.
 */
package cn.com.jalnenor.azdome.ui.widgets.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

import common.modules.app.main.utils.video.VideoExporter;

/**
 * A bar with two handles over the share screen's thumbnail strip that picks a range of
 * milliseconds between the two values given at construction. The values span the view's width
 * less VideoExporter.RECYCLER_PADDING at each end, like the visible thumbnails. The range never
 * gets narrower than the minimum set with setMinShootTime. A touch away from both handles is left
 * to the views below, so the strip still scrolls.
 */
public class RangeSeekBarView extends View {

    public enum Thumb {
        MIN, MAX
    }

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBarView bar, long minValue, long maxValue, int action,
                                         boolean isMin, Thumb pressedThumb);
    }

    private final long absoluteMinValue;
    private final long absoluteMaxValue;
    /**
     * Used as pixels in toX and xToNormalized.
     */
    private final int padding = VideoExporter.RECYCLER_PADDING;
    private final float thumbWidth;
    private final float lineWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The public setters clamp these to 0..1 only; the minSpan gap is kept by moveThumb.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    private double minSpan = 0d;
    /**
     * Only drawn as labels; they are not derived from the handle positions.
     */
    private long startTime;
    private long endTime;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener listener;
    private Thumb pressedThumb;
    /**
     * Gap between the finger and the handle's edge at the press, so the handle keeps that gap
     * instead of jumping under the finger.
     */
    private float touchOffset;

    public RangeSeekBarView(Context context, long absoluteMinValue, long absoluteMaxValue) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        float density = getResources().getDisplayMetrics().density;
        thumbWidth = 12 * density;
        lineWidth = 2 * density;
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSelectedMinValue(long value) {
        normalizedMinValue = toNormalized(value);
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        normalizedMaxValue = toNormalized(value);
        invalidate();
    }

    public long getSelectedMinValue() {
        return toValue(normalizedMinValue);
    }

    public long getSelectedMaxValue() {
        return toValue(normalizedMaxValue);
    }

    /**
     * The times written at the two ends of the range, in milliseconds.
     */
    public void setStartEndTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        invalidate();
    }

    public void setMinShootTime(long minShootTime) {
        long span = absoluteMaxValue - absoluteMinValue;
        // Example: range 0..60000 and a minimum of 3000 give 0.05; a minimum larger than the range
        // caps at 1, and an empty range gives 0.
        minSpan = span > 0 ? Math.min(1d, (double) minShootTime / span) : 0d;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = thumbAt(x);
                if (pressedThumb == null) {
                    // Returning false at the down event means no further events of this gesture
                    // come here.
                    return false;
                }
                touchOffset = x - toX(pressedThumb == Thumb.MIN ? normalizedMinValue : normalizedMaxValue);
                // Keeps the parent from taking over the drag as a scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyChange(MotionEvent.ACTION_DOWN);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    moveThumb(x - touchOffset);
                    // With notifyWhileDragging off, the listener hears only the down and up
                    // events.
                    if (notifyWhileDragging) {
                        notifyChange(MotionEvent.ACTION_MOVE);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like a release: the last position is applied and reported as
            // ACTION_UP.
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    moveThumb(x - touchOffset);
                    notifyChange(MotionEvent.ACTION_UP);
                    // Cleared after notifying, so the listener still learns which handle moved.
                    pressedThumb = null;
                    invalidate();
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float minX = toX(normalizedMinValue);
        float maxX = toX(normalizedMaxValue);
        int height = getHeight();

        // Shade over the thumbnails outside the range.
        paint.setColor(0x99000000);
        // The min handle is drawn left of minX and the max handle right of maxX, so the selected
        // range lies between their inner edges.
        canvas.drawRect(0, 0, minX, height, paint);
        canvas.drawRect(maxX, 0, getWidth(), height, paint);

        // Frame of the range and its two handles.
        paint.setColor(Color.WHITE);
        canvas.drawRect(minX, 0, maxX, lineWidth, paint);
        canvas.drawRect(minX, height - lineWidth, maxX, height, paint);
        canvas.drawRect(minX - thumbWidth, 0, minX, height, paint);
        canvas.drawRect(maxX, 0, maxX + thumbWidth, height, paint);

        // ascent is negative, so the text's top sits just under the top frame line.
        float textY = lineWidth - paint.ascent();
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(format(startTime), minX + lineWidth, textY, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(format(endTime), maxX - lineWidth, textY, paint);
    }

    private Thumb thumbAt(float x) {
        // Distances are measured to each handle's centre. Example: at density 2 the handle is 24
        // px wide and the reach is 48 px. A tie, such as overlapping handles, goes to MIN.
        float minDistance = Math.abs(x - (toX(normalizedMinValue) - thumbWidth / 2));
        float maxDistance = Math.abs(x - (toX(normalizedMaxValue) + thumbWidth / 2));
        float reach = thumbWidth * 2;
        if (minDistance > reach && maxDistance > reach) {
            return null;
        }
        return minDistance <= maxDistance ? Thumb.MIN : Thumb.MAX;
    }

    private void moveThumb(float x) {
        double value = xToNormalized(x);
        if (pressedThumb == Thumb.MIN) {
            // Example: minSpan 0.05, max at 0.5, dragged to 0.6 gives 0.45.
            normalizedMinValue = Math.max(0d, Math.min(value, normalizedMaxValue - minSpan));
        } else {
            normalizedMaxValue = Math.min(1d, Math.max(value, normalizedMinValue + minSpan));
        }
        invalidate();
    }

    private void notifyChange(int action) {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(), action,
                    pressedThumb == Thumb.MIN, pressedThumb);
        }
    }

    private float toX(double normalized) {
        // Example: width 1000, padding 50, fraction 0.5 gives 50 + 0.5 * 900 = 500.
        return (float) (padding + normalized * (getWidth() - 2 * padding));
    }

    private double xToNormalized(float x) {
        int width = getWidth() - 2 * padding;
        // Before layout, when the width is zero or less, every x maps to 0.
        return width > 0 ? Math.max(0d, Math.min(1d, (x - padding) / width)) : 0d;
    }

    private double toNormalized(long value) {
        long span = absoluteMaxValue - absoluteMinValue;
        return span > 0 ? Math.max(0d, Math.min(1d, (double) (value - absoluteMinValue) / span)) : 0d;
    }

    private long toValue(double normalized) {
        return absoluteMinValue + Math.round(normalized * (absoluteMaxValue - absoluteMinValue));
    }

    private static String format(long ms) {
        // Minutes and seconds: 125000 ms gives "02:05". Minutes do not wrap, so 3600000 ms gives
        // "60:00".
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
