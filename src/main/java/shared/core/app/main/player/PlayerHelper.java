/*
 * Draws the GPS track that sits beside a local video as a line over the player's map view, with a
 * dot that follows the play position. init reads the track file into points, adds a TrackView that
 * shares that same list, and posts the follower. The follower polls the video position every 500
 * ms on the main thread and hands it to the view, which moves the dot to the matching point. The
 * loop stops once the position stops changing; resume restarts it, and release stops it and
 * removes the view.
 */
package shared.core.app.main.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.mapbox.mapboxsdk.maps.MapView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the GPS track recorded with a local video in the player's map view and keeps a marker on
 * the point of the current play position. The track is the NMEA file beside the video with the
 * same base name (".NMEA" or ".nmea"): one point per valid RMC sentence, timed from the first one.
 * A video without that file shows no track. The marker follows while the position moves; resume
 * starts it again after a pause.
 */
public class PlayerHelper {

    /**
     * The follower polls twice a second, so the dot lags the video by at most about half a second.
     */
    private static final long FOLLOW_INTERVAL_MS = 500;

    private final String filePath;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each entry is {latitude, longitude, milliseconds since the first fix}. TrackView holds this
     * same list object, so the clear in release also empties what the view would draw.
     */
    private final List<double[]> points = new ArrayList<>();
    private MapView mapView;
    private IjkVideoView videoView;
    private TrackView trackView;
    /**
     * Starts at -1 so the first poll never matches a real position and always schedules the next
     * one.
     */
    private long lastPosition = -1;

    private final Runnable follower = new Runnable() {
        @Override
        public void run() {
            long position = videoView.getCurrentPosition();
            // An unchanged position, as when paused or ended, returns without reposting, which
            // ends the polling loop until resume posts it again.
            if (position == lastPosition) {
                return;
            }
            lastPosition = position;
            trackView.setPosition(position);
            handler.postDelayed(this, FOLLOW_INTERVAL_MS);
        }
    };

    public PlayerHelper(String filePath) {
        this.filePath = filePath;
    }

    /**
     * readTrack must fill points before the TrackView is built on them. mapView and trackView are
     * only set here, so call this before resume or release.
     */
    public void init(Activity activity, MapView mapView, IjkVideoView videoView) {
        this.mapView = mapView;
        this.videoView = videoView;
        readTrack();
        trackView = new TrackView(activity, points);
        mapView.addView(trackView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(follower);
    }

    public void resume() {
        handler.removeCallbacks(follower);
        // Reset so the first poll after resume reposts even when the position equals the one
        // polling stopped on.
        lastPosition = -1;
        handler.post(follower);
    }

    public void release() {
        handler.removeCallbacks(follower);
        mapView.removeView(trackView);
        points.clear();
    }

    private void readTrack() {
        // The extension is cut only when the last dot comes after the last slash. "/sd/a.MP4"
        // gives "/sd/a", but "/sd/v.1/a" keeps the whole path.
        String base = filePath.lastIndexOf('.') > filePath.lastIndexOf('/')
                ? filePath.substring(0, filePath.lastIndexOf('.')) : filePath;
        File file = new File(base + ".NMEA");
        if (!file.isFile()) {
            file = new File(base + ".nmea");
        }
        if (!file.isFile()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            double firstSeconds = -1;
            double lastSeconds = 0;
            double dayOffset = 0;
            while ((line = reader.readLine()) != null) {
                // $GPRMC,hhmmss.ss,A,ddmm.mmmm,N,dddmm.mmmm,E,...
                String[] fields = line.trim().split(",");
                // Fewer than 7 fields would break the read of fields[6]. Status "A" marks a valid
                // fix, and the time needs at least "hhmmss".
                if (fields.length < 7 || !fields[0].endsWith("RMC") || !"A".equals(fields[2])
                        || fields[1].length() < 6 || fields[3].isEmpty() || fields[5].isEmpty()) {
                    continue;
                }
                try {
                    // "123045.50" gives 12*3600 + 30*60 + 45.5 = 45045.5 s, plus the day offset
                    // collected so far.
                    double seconds = Integer.parseInt(fields[1].substring(0, 2)) * 3600
                            + Integer.parseInt(fields[1].substring(2, 4)) * 60
                            + Double.parseDouble(fields[1].substring(4)) + dayOffset;
                    // A time earlier than the previous one means the day rolled over. If the last
                    // fix was 86399 and the next reads "000001", then 1 < 86399, and both this fix
                    // and later ones get 86400 added, giving 86401.
                    if (seconds < lastSeconds) {
                        // past midnight
                        dayOffset += 86400;
                        seconds += 86400;
                    }
                    lastSeconds = seconds;
                    if (firstSeconds < 0) {
                        firstSeconds = seconds;
                    }
                    double lat = degrees(fields[3], 2) * ("S".equals(fields[4]) ? -1 : 1);
                    double lon = degrees(fields[5], 3) * ("W".equals(fields[6]) ? -1 : 1);
                    // A fix taken 2.5 s after the first is stored at 2500 ms, the same unit as the
                    // video position.
                    points.add(new double[]{lat, lon, (seconds - firstSeconds) * 1000});
                } catch (NumberFormatException ignored) {
                    // a damaged sentence is skipped
                }
            }
        } catch (IOException ignored) {
            // what was read so far is kept
        }
    }

    /**
     * "ddmm.mmmm" (or "dddmm.mmmm") to degrees.
     */
    private static double degrees(String value, int degreeDigits) {
        // "4807.038" with 2 degree digits gives 48 + 7.038/60 ≈ 48.1173 degrees.
        return Integer.parseInt(value.substring(0, degreeDigits)) + Double.parseDouble(value.substring(degreeDigits)) / 60;
    }

    /**
     * The track fitted into the view, north up, with the marker on the point of the play position.
     */
    private static class TrackView extends View {

        private final List<double[]> points;
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float margin;
        private int current;

        TrackView(Context context, List<double[]> points) {
            super(context);
            this.points = points;
            float density = context.getResources().getDisplayMetrics().density;
            margin = 16 * density;
            linePaint.setColor(Color.BLUE);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(3 * density);
            markerPaint.setColor(Color.RED);
        }

        void setPosition(long positionMs) {
            int index = 0;
            // The loop picks the last point whose time is at or before the position, or 0 when
            // none is. With times 0, 1000 and 2000, a position of 1500 gives 1.
            while (index + 1 < points.size() && points.get(index + 1)[2] <= positionMs) {
                index++;
            }
            // Only a changed index triggers a redraw, so polls that stay on the same point cost
            // nothing.
            if (index != current) {
                current = index;
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (points.isEmpty()) {
                return;
            }
            double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
            double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
            for (double[] point : points) {
                minLat = Math.min(minLat, point[0]);
                maxLat = Math.max(maxLat, point[0]);
                minLon = Math.min(minLon, point[1]);
                maxLon = Math.max(maxLon, point[1]);
            }
            // Longitude degrees shrink towards the poles.
            double lonFactor = Math.cos(Math.toRadians((minLat + maxLat) / 2));
            // Both spans are floored so a single point, or a track along one meridian or parallel,
            // never divides by zero.
            double spanX = Math.max((maxLon - minLon) * lonFactor, 1e-9);
            double spanY = Math.max(maxLat - minLat, 1e-9);
            // The smaller axis scale keeps the shape undistorted. On a 1000×800 view at density 2
            // (margin 32), the room is 936×736 and the tighter fit wins; offsetX and offsetY then
            // centre the track.
            double scale = Math.min((getWidth() - 2 * margin) / spanX, (getHeight() - 2 * margin) / spanY);
            float offsetX = (float) (getWidth() - spanX * scale) / 2;
            float offsetY = (float) (getHeight() - spanY * scale) / 2;

            Path path = new Path();
            float markerX = 0, markerY = 0;
            for (int i = 0; i < points.size(); i++) {
                float x = offsetX + (float) ((points.get(i)[1] - minLon) * lonFactor * scale);
                // Latitude is measured down from maxLat, so north is at the top of the view.
                float y = offsetY + (float) ((maxLat - points.get(i)[0]) * scale);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                // The dot sits on point current, which is 0 until setPosition moves it.
                if (i == current) {
                    markerX = x;
                    markerY = y;
                }
            }
            canvas.drawPath(path, linePaint);
            canvas.drawCircle(markerX, markerY, margin / 2, markerPaint);
        }
    }
}
