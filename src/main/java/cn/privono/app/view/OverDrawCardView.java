/*
 * Draws a small label icon over the top-right corner of a card, after the card's children, with
 * the icon picked from an integer label type. setLabelType stores the type and invalidates. Each
 * dispatchDraw then decodes the matching bitmap resource and scales it into a fixed box sized in
 * dp.
 */
package cn.privono.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.privono.app.R;

public class OverDrawCardView extends CardView {

    private Paint paint;
    /**
     * Screen density, used to turn the dp offsets of the label box into pixels.
     */
    private float density;


    /**
     * 0 draws no label; values 1 to 6 and 9 each pick an icon, with 4 and 9 picking the same one,
     * and any other value draws nothing.
     */
    private int labelType = 0;

    public OverDrawCardView(Context context) {
        this(context, null);
    }

    public OverDrawCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        labelType = 0;
        density = getResources().getDisplayMetrics().density;

        // Used only as the paint for drawBitmap; the text size and alignment set below play no
        // part in drawing a bitmap.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setTextSize(60);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Logs every size change to standard output.
        System.out.println("w = [" + w + "], h = [" + h + "], oldw = [" + oldw + "], oldh = [" + oldh + "]");
    }

    /**
     * 设置标签类型
     *
     * @param labelType 标签类型
     */
    public void setLabelType(int labelType) {
        this.labelType = labelType;
        System.out.println("labelType = [" + labelType + "]");
        // Redraws so dispatchDraw picks up the new label.
        invalidate();
    }

    private int status;

    /**
     * Stores the value and requests a redraw.
     */
    public void setStatus(int status) {
        this.status = status;

        invalidate();
    }

    /**
     * The bounds and bitmap state below are recomputed on every dispatchDraw rather than kept
     * between frames.
     */
    private int left;
    private int right;
    private int top;
    private int bottom;
    private Bitmap bitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    private Rect srcRect;
    private RectF dstRect;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Calling super first draws the icon over the card's children rather than under them.
        super.dispatchDraw(canvas);
        left = getPaddingLeft();
        right = getMeasuredWidth() - getPaddingRight();
        top = getPaddingTop();
        bottom = getMeasuredHeight() - getPaddingBottom();
        switch (labelType) {
            case 1:
                // Decodes the bitmap on every draw; srcRect covers the whole image, so the image
                // is scaled to fit dstRect.
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.home_novicemarkgrey);
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
                // The box is 24 dp wide, 22 dp tall and 10 dp in from the right padding edge: at
                // density 2 with right 300, it spans x 232 to 280 and y from top to top + 44.
                dstRect = new RectF(right - 24 * density - 10 * density, top, right - 10 * density, top + 22 * density);
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.home_bursting_grey);
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
                dstRect = new RectF(right - 24 * density - 10 * density, top, right - 10 * density, top + 22 * density);
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.financing_hotgrey);
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
                dstRect = new RectF(right - 24 * density - 10 * density, top, right - 10 * density, top + 22 * density);
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                break;
            case 4:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.home_privilege_grey);
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
                dstRect = new RectF(right - 24 * density - 10 * density, top, right - 10 * density, top + 22 * density);
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                break;
            case 5:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.home_presale_grey);
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
                dstRect = new RectF(right - 24 * density - 10 * density, top, right - 10 * density, top + 22 * density);
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                break;
            case 6:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.home_activity_grey);
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
                dstRect = new RectF(right - 24 * density - 10 * density, top, right - 10 * density, top + 22 * density);
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                break;
            case 9:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.home_privilege_grey);
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
                dstRect = new RectF(right - 24 * density - 10 * density, top, right - 10 * density, top + 22 * density);
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                break;
        }
        // Prints the box; when no case matched, this is the box from an earlier draw, or null if
        // none was drawn.
        System.out.println("dst = " + dstRect);


    }

    private Rect cachedSrcRect;
    private RectF cachedDstRect;
    private Bitmap cachedBitmap;
}
