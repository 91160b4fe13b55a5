// Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable), whose decoder is a native
// library that cannot run here. Written from the app's callers: it shows the resource's first frame,
// or a solid red dot when the resource cannot be decoded as an image.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.IOException;

public class GifDrawable extends Drawable {

    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        frame = BitmapFactory.decodeResource(res, id);
        paint.setColor(Color.RED);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (frame != null) {
            canvas.drawBitmap(frame, null, bounds, paint);
        } else {
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                    Math.min(bounds.width(), bounds.height()) / 2f, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return frame != null ? frame.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return frame != null ? frame.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
