/*
 * Draws a four-slice pie with a white centre, so it shows as a ring. setData turns four amounts
 * into sweep angles that sum to about 360. onMeasure sets the arc bounds and the centre radius,
 * and onDraw draws the wedges one after another, then covers the middle with a white circle.
 */
package cn.privono.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CircleRatioView extends View {

    private float                   startAngle;
    private float[]                 angles;
    /**
     * Colour per slice index; setData and onDraw both rely on exactly four slices, matching the
     * length of angles.
     */
    private int[]                   colors;
    private Paint                   paint;
    private float                   strokeWidth;
    private RectF                   arcBounds;
    private int                     radius;



    public CircleRatioView(Context context) {
        super(context);
        init(context);
    }

    public CircleRatioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleRatioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CircleRatioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;              //显示器像素密度

        startAngle = 0;
        colors = new int[]{Color.parseColor("#FFFDBF34"), Color.parseColor("#FF4989FE"), Color.parseColor("#FFF86B6B"), Color.parseColor("#FF039C03")};
        // strokeWidth insets the arc bounds on each side and reduces the centre-circle radius.
        strokeWidth = 25 * density;
        arcBounds = new RectF();
        angles = new float[4];
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float percent;
        for (int i = 0; i < angles.length; i++) {
            paint.setColor(colors[i]);
            percent = 0;
            // Each slice starts at the sum of the earlier sweeps. Sweeps of 90, 180, 45 and 45
            // give starts of 0, 90, 270 and 315.
            for (int k = 0; k<i ; k++){
                percent = percent + angles[k];
            }
            Log.d("percent", "onDraw: " + "" + percent);
            Log.d("percent", "onDraw: " + "" + angles[i]);
            canvas.drawArc(arcBounds, percent, angles[i], true,paint);
            try{
                // 所有数值为0时画一个完整的圆
                if (angles.length == 4) {
                    // Covers the case named in the comment above. When every amount is 0, total is
                    // 0 and each share is 0/0. A NaN cumulative start at the last slice then
                    // triggers a full circle in the second colour.
                    if (new Double(percent).isNaN() && i == 3) {
                        paint.setColor(Color.parseColor("#FF4989FE"));
                        canvas.drawArc(arcBounds, 0, 360.0f, true,paint);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        paint.setColor(Color.parseColor("#FFFFFFFF"));
        canvas.drawCircle(arcBounds.centerX(),arcBounds.centerY(),radius, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Bounds sit strokeWidth inside the padding on every side.
        arcBounds.set(getPaddingLeft() + strokeWidth, getPaddingTop() + strokeWidth, getPaddingLeft() + width - strokeWidth, getPaddingTop() + height - strokeWidth);

        // Half the content width minus twice strokeWidth. With density 2, strokeWidth is 50 and a
        // 300 px content gives a pie radius of 100 and a centre radius of 50, leaving a 50 px
        // ring.
        radius = (int) (((getMeasuredWidth() - getPaddingRight() - getPaddingLeft()) / 2) - (2 * strokeWidth));

    }

    /**
     * Needs at least four values. Any extra values add to the total but get no slice.
     */
    public void setData(double... amount) {
        double total = 0;
        for (double a : amount) {
            total += a;
        }
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // 保留两位小数
        for (int i = 0; i < angles.length; i++) {
            // Rounded to two decimals with US symbols so the decimal point parses back. An amount
            // that is 1 of a total of 3 gives 120.00.
            angles[i] = Float.parseFloat(df.format(amount[i]/ total * 360));
        }
        invalidate();
    }
}
