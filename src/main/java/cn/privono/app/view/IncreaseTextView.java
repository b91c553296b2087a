/*
 * Counts the displayed number up from 0 to a target, taking about 500 ms in total. A static
 * Handler, shared by all instances, runs each step, with the view as token so that a new call to
 * setTextNumber cancels the steps still pending.
 */
package cn.privono.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

public class IncreaseTextView extends TextView{
	private int mCurrentNumber;
	private int mTargetNumber;
	private long mDelay;
	private static Handler mHandler = new Handler();

	public IncreaseTextView(Context context) {
		this(context, null);
	}
	public IncreaseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextNumber(int number) {
		mHandler.removeCallbacksAndMessages(this);
		mCurrentNumber = 0;
		mTargetNumber = number;
		setText("0");
		if (number == 0) {
			return;
		}
		// Example: 50 gives 10 ms per step; 1000 gives 0.5, truncated to 0 ms.
		mDelay = (long) (500/((float)number));
		scheduleNextIncrement();
	}

	private void scheduleNextIncrement() {
		mHandler.postAtTime(new Runnable() {
			@Override
			public void run() {
				mCurrentNumber++;
				setText(mCurrentNumber+"");
					
				// For a negative target this is false after the first step, leaving "1" shown.
				if (mTargetNumber > mCurrentNumber) {
					scheduleNextIncrement();
				}
			}
		}, IncreaseTextView.this, SystemClock.uptimeMillis() + mDelay);
	}

}
