package unnamed;

import android.graphics.Bitmap;

/**
 * A change made to a loaded picture before ImageLoader2 shows it.
 */
public abstract class ImageTransformation {

    /** Returns the changed picture (a new bitmap, or the source itself). */
    public abstract Bitmap transform(Bitmap source);
}
