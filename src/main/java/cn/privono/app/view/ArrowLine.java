/*
 * Draws one horizontal line across the screen width with an upward caret notch near its left end.
 * init fixes the paint colour and all geometry once from display metrics, and onDraw builds the
 * line segments from those stored values.
 */
package cn.privono.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import unnamed.ToastUtils;

/**
 * 带箭头的横线
 */
public class ArrowLine extends View {

	private final Context              context;
	private int                       lineY;
	private int                       arrowWidth;
	private int                       screenWidth;
	private int                       screenHeight;
	private Paint                     linePaint;

	//当在Java代码里新建控件的时候，调用此方法
	public ArrowLine(Context context) {
		super(context);
		this.context = context;
		init();
	}

	//在XML文件中使用了这个控件的时候，会调用此方法
	public ArrowLine(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#FFD0D0D0"));
		linePaint.setAntiAlias(true);
		// 设置画笔风格（空心或者实心）
		linePaint.setStyle(Paint.Style.STROKE);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;              //显示器像素密度
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// arrowWidth is the flat run before the notch. lineY is both the baseline and the notch
		// depth, because the peak sits at y 0.
		arrowWidth = ToastUtils.dip2px(context, 30.0F); // 箭头左边线的长度
		lineY = ToastUtils.dip2px(context, 10.0F);      // 线的y坐标

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Four segments given as x0,y0,x1,y1 groups: flat to arrowWidth, up 20 px to the peak,
		// down 20 px to the baseline, then on to screenWidth. With arrowWidth 90 px the peak is at
		// x 110 and the line resumes at x 130. The 20 and 40 are raw pixels, not dip.
		float[] pts = new float[]{
				0,lineY,arrowWidth,lineY,
				arrowWidth,lineY,arrowWidth+20,0,
				arrowWidth+20,0, arrowWidth+40,lineY,
				arrowWidth+40,lineY,screenWidth,lineY
		};
		canvas.drawLines(pts, linePaint);
	}
}
