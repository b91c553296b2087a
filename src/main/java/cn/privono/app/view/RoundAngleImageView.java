/*
 * Gives the image rounded corners by drawing the whole ImageView, background included, into an
 * offscreen ARGB bitmap, erasing the four corner regions outside quarter ellipses with a DST_OUT
 * paint, then copying the bitmap to the real canvas. Corner radii come from the first two styled
 * attributes in pixels, or default to 12 scaled by screen density when the view is built without
 * attributes.
 */
package cn.privono.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ResourceIds;

public class RoundAngleImageView extends ImageView {
    /**
     * Horizontal and vertical corner radii in pixels, so corners can be elliptical.
     */
    private int cornerWidth = 12; //圆角宽度
    private int cornerHeight = 12;
    private Paint cornerPaint; //画圆角的画笔
    private Paint bitmapPaint; //bitmap画笔

    public RoundAngleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int
    defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    ResourceIds.Styleable.RoundAngleImageView);
            // When an attribute is absent the fallback 12 is used as-is in pixels, with no density
            // scaling.
            cornerWidth = array.getDimensionPixelSize(
                    0, cornerWidth); //getDimensionPixelSize 返回的像素值
            cornerHeight = array.getDimensionPixelSize(1, cornerHeight);
            array.recycle();
        } else {
            float density = context.getResources().getDisplayMetrics()
                    .density; //屏幕密度比例
            // The compound assignment truncates to int: at density 2.75, 12 becomes 33.
            cornerWidth *= density; //转换成真正的宽
            cornerHeight *= density;
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT clears destination pixels wherever the path is drawn, so only the paint's alpha
        // matters and the white colour never shows.
        cornerPaint.setXfermode(new
                PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null); //bitmap不需要Xfermode
    }

    /**
     * A new full-size bitmap is made on every draw. Width or height of 0 skips the bitmap, since
     * createBitmap would throw.
     */
    @Override public void draw(Canvas canvas) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        //在一个Bitmap上绘制图片，然后在这个Bitmap的四个角用透明色画弧形
        Bitmap bitmap =
                Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // ARGB_8888 carries an alpha channel, which the corner erase needs to leave transparent
        // pixels.
        Canvas bitmapCanvas = new Canvas(bitmap);
        //调用父类的draw，把背景和图片画到bitmap上
        super.draw(bitmapCanvas);
        // Corners are erased only after super.draw has filled the bitmap; done earlier there would
        // be nothing for DST_OUT to remove.
        drawTopLeftCorner(bitmapCanvas);
        drawTopRightCorner(bitmapCanvas);
        drawBottomLeftCorner(bitmapCanvas);
        drawBottomRightCorner(bitmapCanvas);
        //把背景和图片画到原来的canvas
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // The bitmap has already been copied to the canvas, so its pixel memory can be released
        // here.
        bitmap.recycle();
    }

    /**
     * Each corner path traces the region between the corner and a quarter arc of an ellipse with
     * radii cornerWidth by cornerHeight; with 36 px radii the top-left path runs from (0,36) up to
     * (0,0), across to (36,0), then along the arc back to (0,36), so filling it removes just the
     * area outside the curve.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, cornerHeight);
        path.lineTo(0, 0);
        path.lineTo(cornerWidth, 0);
        // The oval spans twice the radii; starting at -90 degrees, its top point, and sweeping -90
        // runs counter-clockwise to its left point.
        path.arcTo(new RectF(0, 0, cornerWidth * 2, cornerHeight *
                        2), -90,
                -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - cornerHeight);
        path.lineTo(0, getHeight());
        path.lineTo(cornerWidth, getHeight());
        // The arc starts at 90 degrees, the oval's bottom point where the path already is, and
        // sweeps to its left point at 180.
        path.arcTo(
                new RectF(0, getHeight() - cornerHeight * 2, 0 + cornerWidth *
                        2, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - cornerWidth, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - cornerHeight);
        // The arc starts at 0 degrees, the oval's right point where the path already is, and
        // sweeps clockwise to its bottom point.
        path.arcTo(new RectF(getWidth() - cornerWidth * 2, getHeight() -
                cornerHeight * 2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), cornerHeight);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - cornerWidth, 0);
        // The arc starts at the oval's top point, where the path already is, and sweeps clockwise
        // to its right point.
        path.arcTo(new RectF(getWidth() - cornerWidth * 2, 0, getWidth(), 0 +
                cornerHeight * 2), -90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

}
