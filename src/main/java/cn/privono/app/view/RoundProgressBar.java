/*
 * Draws a circular progress gauge: an optional background ring, up to three centred text lines, a
 * percentage label and a progress arc that starts at twelve o'clock and covers progress/max of the
 * full circle. Appearance is read by index from styled attributes in the constructor, and one
 * shared Paint is reset between drawing sections. setProgress clamps the value and calls
 * postInvalidate so it can be used from any thread, setProjectText supplies the three text lines,
 * and setProgressAnim hands a target to a ProgressAnimTask on the AsyncTask thread pool after
 * flagging any earlier task to stop.
 */
package cn.privono.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import unnamed.BasicUtil;
import unnamed.ResourceIds;

/**
 * 自定义圆形进度条
 *
 */
public class RoundProgressBar extends View
{

    /**
     * 画笔
     */
    private Paint paint = new Paint();

    private int roundColor; // 圆环的颜色
    private int textColor; // 文字的颜色
    private float lineWidth; // 短线的宽度

    private float smallTextSize; // 上下行文字的字体大小
    private int max; // 最大进度
    private int firstLineColor; // 第一条短线的颜色
    private int secondLineColor;
    private boolean textVisible;
    private float progress; // 当前进度
    private float largeTextSize;// 中间行整数部分及进度百分比的字体大小
    private float decimalTextSize;// 中间行小数部分的字体大小
    private int centerColor; // 中间背景色
    /**
     * Reused oval for drawArc, set again on each draw so no RectF is allocated while drawing.
     */
    private RectF arcBounds;
    private int roundProgressColor;
    private float roundWidth;

    private boolean percentVisible;
    /**
     * STYLE_STROKE draws the progress as an arc with the percentage text, STYLE_FILL as a pie
     * wedge without it.
     */
    private int style;
    private float extraSpacing;
    private String topText;
    private String valueText;
    private String bottomText;
    private boolean fillStyle;

    /**
     * 外环圆圈样式
     */
    public static final int STYLE_STROKE = 0;
    /**
     * 内部圆圈样式
     */
    public static final int STYLE_FILL = 1;
    private ProgressAnimTask progressTask;

    public RoundProgressBar(Context context)
    {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // 获取自定义属性和默认值

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
            ResourceIds.Styleable.RoundProgressBar);

        firstLineColor = styledAttributes.getColor(2, 0);
        secondLineColor = styledAttributes.getColor(1, 0);
        lineWidth = styledAttributes.getDimension(5, 0);
        roundColor = styledAttributes.getColor(0, 0);
        roundProgressColor = styledAttributes.getColor(8, 0);
        textColor = styledAttributes.getColor(11, 0);
        // Defaults apply when an attribute is missing: max 100, percent and text shown, stroke
        // style and a raw 12 px large text size; colours default to 0, which is fully transparent.
        largeTextSize = styledAttributes.getDimension(12, 12);
        roundWidth = styledAttributes.getDimension(9, 0);

        max = styledAttributes.getInteger(14, 100);

        percentVisible = styledAttributes.getBoolean(17, true);
        style = styledAttributes.getInt(18, STYLE_STROKE);
        centerColor = styledAttributes.getColor(7, 0);
        extraSpacing = styledAttributes.getDimension(10, 0);
        decimalTextSize = styledAttributes.getDimension(13, 0);
        smallTextSize = styledAttributes.getDimension(6, 0);
        fillStyle = styledAttributes.getBoolean(16, false);
        textVisible = styledAttributes.getBoolean(15, true);

        styledAttributes.recycle();
        arcBounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
         /*
         * 画最外层的大圆环
         */
        int centre = this.getWidth() / 2; // 获取圆心的x坐标
        // centre serves as both x and y, so the gauge assumes the height is at least the width.
        // With width 200 and roundWidth 10, centre is 100 and radius 90, and the stroke straddles
        // the radius from 85 to 95.
        int radius = (int)(centre - roundWidth); // 圆环的半径
        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setAntiAlias(true); // 设置抗锯齿
        if (fillStyle) {
            paint.setStyle(Paint.Style.FILL); // 设置内部实心
        } else {
            paint.setStyle(Paint.Style.STROKE); // 设置空心
            paint.setStrokeWidth(roundWidth);
        }

        // The background ring is drawn only when centerColor is set: first in roundColor, filled
        // or stroked per fillStyle, then a centerColor stroke at the same radius over it.
        if (centerColor != 0) {
            // 画圆心
            canvas.drawCircle(centre, centre, radius, paint);

            paint.setStyle(Paint.Style.STROKE); // 设置空心
            paint.setColor(centerColor); // 设置圆环的颜色
            paint.setStrokeWidth(roundWidth);
            canvas.drawCircle(centre, centre, radius, paint);
        }

        // reset clears colour, size, style and typeface, so each following section sets everything
        // it uses.
        paint.reset();

        // 画上半行
        if (!TextUtils.isEmpty(topText)) {
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(smallTextSize);
            float measureText = paint.measureText(topText);
            // radius * 2 / 5 is integer arithmetic: radius 90 puts the top baseline 36 px above
            // the centre, and the bottom line sits radius * 3 / 5 = 54 px below it.
            canvas.drawText(topText, centre - measureText / 2, centre
                    - radius * 2 / 5, paint);
        }

        paint.reset();

        // 画中间行
        if (!TextUtils.isEmpty(valueText)) {
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(largeTextSize);
            // valueText must contain a '.', since lastIndexOf returns -1 otherwise and substring
            // throws. It is split at the last dot: for "8.50", "8" uses largeTextSize and ".50"
            // uses decimalTextSize, and their combined width is centred on the circle.
            float largeTextWidht = paint.measureText(valueText.substring(0, valueText.lastIndexOf(".")));
            // textHeight is measured at the large size and sets both the shared baseline at centre
            // + textHeight / 3 and the underline position.
            float textHeight = (float) Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);

            paint.setTextSize(decimalTextSize);
            float decimalTextWidth = paint.measureText(valueText.substring(valueText.lastIndexOf(".")));

            paint.setTextSize(largeTextSize);
            canvas.drawText(valueText.substring(0,valueText.lastIndexOf(".")), centre - (largeTextWidht + decimalTextWidth) / 2,
                    centre + textHeight / 3, paint);

            paint.setTextSize(decimalTextSize);
            canvas.drawText(valueText.substring(valueText.lastIndexOf(".")), centre + (largeTextWidht + decimalTextWidth) / 2 - decimalTextWidth,
                    centre + textHeight / 3, paint);

            // 画短线
            paint.setStrokeWidth(lineWidth);
            paint.setColor(firstLineColor);
            // Two underlines of lineWidth are stacked one lineWidth apart just below the value,
            // each extending 6 px past the text on both sides.
            canvas.drawLine(centre - (largeTextWidht + decimalTextWidth) / 2 - 6, centre + textHeight / 2 , centre + (largeTextWidht + decimalTextWidth) / 2 + 6 , centre + textHeight / 2, paint);
            paint.setStrokeWidth(lineWidth);
            paint.setColor(secondLineColor);
            canvas.drawLine(centre - (largeTextWidht + decimalTextWidth) / 2 - 6, centre + textHeight / 2 + lineWidth , centre + (largeTextWidht + decimalTextWidth) / 2 + 6 , centre + textHeight / 2 + lineWidth, paint);
        }

        paint.reset();

        // 画下半行
        if (!TextUtils.isEmpty(bottomText)) {
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(smallTextSize);
            float measureText = paint.measureText(bottomText);
            canvas.drawText(bottomText, centre - measureText / 2, centre + radius * 3 / 5, paint);
        }

        paint.reset();

        // 画进度百分比
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(largeTextSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

        // The cast truncates toward zero: progress 33 with max 90 gives 36.66, shown as 36%.
        int percent = (int)(((float)progress / (float)max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%");   // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间


        // The label needs both visibility flags and the stroke style; the filled wedge gets no
        // percentage.
        if (textVisible && percentVisible && style == STYLE_STROKE) {
            canvas.drawText(percent + "%", centre - textWidth / 2, centre
                    + largeTextSize / 2, paint); // 画出进度百分比
        }

        paint.reset();

        // 画圆弧 ，画圆环的进度
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(roundProgressColor); // 设置进度的颜色

        arcBounds.set(centre - radius, centre - radius, centre + radius, centre + radius);

        switch (style)
        {
            case STYLE_STROKE:
            {
                paint.setStyle(Paint.Style.STROKE);
                // Starting at 270 degrees puts the arc start at twelve o'clock and the sweep runs
                // clockwise: progress 25 of max 100 sweeps 90 degrees to three o'clock.
                canvas.drawArc(arcBounds, 270, 360 * progress / max, false,
                        paint); // 根据进度画圆弧
                break;
            }
            case STYLE_FILL:
            {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // useCenter is true, so the arc closes through the centre as a pie wedge; nothing
                // is drawn at zero progress.
                if (progress != 0)
                {
                    canvas.drawArc(arcBounds, 270, 360 * progress / max,
                            true, paint); // 根据进度画圆弧
                }
                break;
            }
        }

    }

    public synchronized int getMax()
    {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max)
    {
        // Only negative values are rejected; the current progress is not re-clamped to the new max
        // and no redraw is requested.
        if (max < 0)
        {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized float getProgress()
    {
        return progress;
    }

    /**
     * 带动画设置进度.需要同步
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public synchronized void setProgressAnim(int progress)
    {
        // The earlier task only has its stop flag set before a new one is created and run on the
        // shared thread pool.
        if (progressTask != null) {
            progressTask.requestStop();
        }
        progressTask = new ProgressAnimTask(progress, this);
        progressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress)
    {
        // Any pending animation task is flagged to stop first; values above max are clamped, so
        // 150 with max 100 becomes 100.
        if (progressTask != null) {
            progressTask.requestStop();
        }
        if (progress < 0)
        {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max)
        {
            progress = max;
        }
        setProgressInter(progress);
    }

    private void setProgressInter(int progress) {
        // Called from setProgress and from the animation task; values above max are ignored, and
        // postInvalidate lets the redraw be requested off the UI thread.
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    /**
     * productText becomes the top line, projectText the middle value line, which must contain a
     * '.', and rateText the bottom line.
     */
    public synchronized void setProjectText(String productText, String projectText, String rateText) {
        this.topText = productText;
        this.valueText = projectText;
        this.bottomText = rateText;
        postInvalidate();
    }

    /**
     * 设置进度条颜色
     */
    public void setRoundProgressColor(int progressColor) {
        // This and the following setters only store the value; the change shows at the next
        // redraw.
        this.roundProgressColor = progressColor;
    }

    /**
     * 设置进度区域颜色
     */
    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * 设置进度区域线条宽度
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }


    /**
     * Holds the target and its owner; currentProgress starts at 0, so stepping counts up from zero
     * rather than from the bar's current value.
     */
    class ProgressAnimTask extends AsyncTask<String, Void, String>
    {

        private RoundProgressBar owner;
        private float targetProgress;
        private int currentProgress = 0;

        private boolean stopRequested;

        public ProgressAnimTask(float targetProgress, RoundProgressBar owner)
        {
            this.targetProgress = targetProgress;
            this.owner = owner;
        }

        private void requestStop() {
            this.stopRequested = true;
        }

        @Override
        protected String doInBackground(String... params)
        {
            return runInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
            animateProgress(values);
        }

        protected void animateProgress(Void... values)
        {
            // Each pass raises the progress by 1 and pauses 10 ms, so a target of 60 takes 60
            // steps and at least 600 ms of sleeping.
            while (currentProgress < targetProgress) {
                currentProgress++;
                owner.setProgressInter(currentProgress);

                BasicUtil.sleepQuietly(10L);
            }
        }

        protected String runInBackground(String... params)
        {

            return null;

        }

    }
}
