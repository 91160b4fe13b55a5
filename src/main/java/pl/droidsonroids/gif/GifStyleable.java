/*
 * Holds attribute IDs for two views in arrays, with constants giving each attribute's index in its
 * array.
 */
package pl.droidsonroids.gif;

public final class GifStyleable {

    public static final int[] GifTextureView = {
            R.attr.gifSource,
            R.attr.isOpaque};

    /**
     * Each index must match its ID's position in the array above, so reordering either requires
     * updating both.
     */
    public static final int GifTextureView_gifSource = 0;
    public static final int GifTextureView_isOpaque = 1;

    public static final int[] GifView = {
            R.attr.freezesAnimation,
            R.attr.loopCount};

    public static final int GifView_freezesAnimation = 0;
    public static final int GifView_loopCount = 1;
}
