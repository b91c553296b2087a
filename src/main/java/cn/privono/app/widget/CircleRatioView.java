/*
 * A ring chart drawn as four filled pie wedges in fixed colors, with a white disc drawn over their
 * center. setData turns the values into wedge angles in proportion to their sum and redraws.
 * onMeasure sets the wedge bounds and the disc radius from the view size, padding and stroke
 * width, so the wedges only appear as a ring after measuring.
 */
package cn.privono.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 环形比例图，按setData传入的各项数值所占比例绘制4个扇形
 */

public class CircleRatioView extends View{

    //每个扇形所占角度
    private float[]sweepAngles;
    //宽度
    private float strokeWidth;
    //颜色表
    private int[] colors;
    //矩形
    private RectF arcBounds;
    //圆半径
    private int centerRadius;
    //画笔
    private Paint paint;
    //彩色进度条总进度
    private float progress = 0f;

    public CircleRatioView(Context context) {
        super(context);
        initialize(context);
    }

    public CircleRatioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CircleRatioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CircleRatioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context){

        float density = context.getResources().getDisplayMetrics().density;

        colors = new int[]{
            0xFFFDBF34,//杏色
            0XFF4989FE,//蓝色
            0XFFF86B6B,//珊瑚色
            0XFF039C03//绿色
        };

        // The stroke width is 25dp, or 50 px at density 2. It insets the wedges and, doubled, sets
        // the size of the hole.
        strokeWidth = density * 25;

        arcBounds = new RectF();

        sweepAngles = new float[4];
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each wedge starts where the earlier ones end. With angles 36, 72, 108 and 144, the
        // starts are 0, 36, 108 and 216.
        for (int i = 0; i < sweepAngles.length; i++) {
            paint.setColor(colors[i]);
            float start = 0;
            for (int j=0; j<i; j++){
                start += sweepAngles[j];
            }
            Log.d("percent","onDraw: "+start);
            Log.d("percent","onDraw: "+sweepAngles[i]);
            // With useCenter true, each arc is drawn as a filled wedge reaching the center.
            canvas.drawArc(arcBounds, start, sweepAngles[i], true, paint);

            try{
                // When the angles come out NaN, the summed start for the fourth wedge is NaN, and
                // this branch covers the whole circle.
                if (sweepAngles.length == 4 && new Double(start).isNaN() && i == 3){
                    //如果比例为0，屏幕上显示为全环形
                    paint.setColor(Color.parseColor("#4989FE"));
                    canvas.drawArc(arcBounds, 0, 360, true, paint);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // This disc is drawn last and hides the wedges' inner part, which leaves a ring.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getMeasuredWidth()/2,getMeasuredHeight()/2,centerRadius,paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int compassHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int compassWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        // The wedge box is the padded area inset by strokeWidth on every side.
        arcBounds.set(strokeWidth + getPaddingLeft(), strokeWidth+getPaddingTop(),
                getPaddingLeft()+compassWidth - strokeWidth, getPaddingTop()+compassHeight - strokeWidth);

        // With a 300 px width, no padding and a strokeWidth of 50, this gives a radius of 150 −
        // 100 = 50. The wedges reach 100, so the ring is 50 px wide.
        centerRadius = (int) (((getMeasuredWidth()-getPaddingRight()-getPaddingLeft())/2-2.0f*strokeWidth));

    }

    /**
     * 按各项数值占总和的比例换算为扇形角度，保留两位小数。数据个数不少于扇形个数
     */
    public void setData(double... data) {
        double total = 0.0;
        for (double i : data) {
            total += i;
        }
        // Locale.US fixes '.' as the decimal separator, so parseFloat can read the formatted text
        // on any device locale.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        for (int i=0; i<sweepAngles.length; i++){
            // data must have at least four values. For 1, 2, 3 and 4 the total is 10, and the
            // angles are 36.00, 72.00, 108.00 and 144.00.
            sweepAngles[i] = Float.parseFloat(df.format(data[i]/total * 360));
        }
        invalidate();
    }
}
