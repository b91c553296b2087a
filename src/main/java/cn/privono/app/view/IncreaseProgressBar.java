/*
 * Animates progress changes by stepping one unit every 5 ms through a static Handler shared by all
 * instances. Each message carries the bar in obj and the value just shown in arg1; a what of 0
 * steps up and any other value steps down. setProgress(int) cancels this bar's pending steps and
 * counts up from 0 to the target.
 */
package cn.privono.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class IncreaseProgressBar extends ProgressBar {

	public IncreaseProgressBar(Context context) {
		this(context, null);
	}

	public IncreaseProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IncreaseProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Handler() binds to the Looper of the thread that initializes the class.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			IncreaseProgressBar pb = (IncreaseProgressBar) msg.obj;
			if (msg.what == 0) {
				pb.animateIncrease(msg.arg1);
			} else {
				pb.animateDecrease(msg.arg1);
			}
		}
	};

	private int mTargetProgress;

	public synchronized void setProgress(double progress) {
		this.setProgress((int) progress);
	}

	/**
	 * Calls ProgressBar's setter directly, skipping the stepping and leaving any pending steps
	 * queued.
	 */
	public synchronized void setProgressWithOutAnim(double progress) {
		super.setProgress((int) progress);
	}

	@Override
	public synchronized void setProgress(int progress) {
		// Messages use the bar as obj, so this removes only this bar's pending steps.
		mHandler.removeCallbacksAndMessages(this);
		if (progress > 0) {
			mTargetProgress = progress;
			// Counting always restarts at 0. Example: a target of 3 shows 1 now, then 2 and 3 from
			// two delayed messages, and stops when the target is no longer above the value shown.
			animateIncrease(0);
		} else {
			super.setProgress(0);
		}
	}

	private void animateIncrease(int p) {
		int target = p + 1;
		super.setProgress(target);
		if (mTargetProgress > target) {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(0, target, 0, this), 5);
		}
	}

	private void animateDecrease(int p) {
		int target = p - 1;
		super.setProgress(target);
		if (mTargetProgress < target) {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(-1, target, 0, this), 5);
		}
	}

}
