/*
 * Crops the largest centred square of the source and paints it as a circle into a new ARGB_8888
 * bitmap, so the corners outside the circle stay transparent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Cuts the largest centred circle out of a picture, for avatars.
 */
public class AvatarTransformation extends ImageTransformation {

    public AvatarTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // For a 300×200 source, size is 200, left is 50 and top is 0, so the middle 200 columns
        // are kept.
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The shader reads the source from its own origin. Shifting it by -left,-top moves the
        // centred square to the result's corner, and with no offset the matrix is skipped.
        if (left != 0 || top != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-left, -top);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        // A circle centred at (radius, radius) with radius size/2 touches all four edges of the
        // square result.
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        return result;
    }
}
