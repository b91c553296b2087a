/*
 * Shows the time left until a target's start time, driven by a CountDownTask. The task's
 * background step starts a daemon Timer that posts to a static Handler every second. The Handler
 * advances the target's server time by 1000 ms and tells listeners to refresh, or reports
 * completion once the server time passes the start time. Each view registers a listener through
 * bindTask, recomputes the remaining time, updates its text and fires the finish,
 * under-three-minutes and under-one-day callbacks. release unregisters the listener and cancels
 * the task.
 */
package cn.privono.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.luki.x.task.base.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppInfo;
import unnamed.TimeUtils;

public class CountDownView extends TextView {

	// 3分钟
	private static final int THREE_MINUTES = 3 * 60 * 1000;
	// 1天
	private static final long ONE_DAY = 24 * 60 * 60 * 1000;

	public static int DEFAULT_TYPE = 0;
	public static int TYPE_TIME_ONLY = 1;


	public static interface OnCountDownStateListener {
		public void onStateChanged(boolean finished);
	}

	public static class CountDownTask extends AsyncTask<CountDownTarget, Void, Void> {

		/**
		 * Message 0 advances the target's clock, 1 is a refresh tick and 2 means finished.
		 * Listeners whose finished flag is already set are skipped.
		 */
		private static final Handler handler = new Handler() {
			@Override
			public synchronized void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					try {
						// Advance the server time by one second
						CountDownTarget target = (CountDownTarget) msg.obj;
						target.setServerTime(target.getServerTime() + 1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					break;
				case 1:
				case 2: {// finished
					List<OnCountDownStateListener> listeners = ((CountDownTask) msg.obj).listeners;
					List<Boolean> finisheds = ((CountDownTask) msg.obj).finishedFlags;
					for (int i = 0; i < listeners.size(); i++) {
						if (listeners.get(i) != null && !finisheds.get(i)) {
							// A tick leaves the flag false; a finish sets it true, so each
							// listener hears of finishing at most once.
							finisheds.set(i, msg.what == 2);
							listeners.get(i).onStateChanged(msg.what == 2);
						}
					}
				}
					break;
				}
			}
		};

		private CountDownTarget target;
		private Timer timer = new Timer(true);
		private List<OnCountDownStateListener> listeners = new ArrayList<OnCountDownStateListener>();
		private List<Boolean> finishedFlags = new ArrayList<Boolean>();

		public CountDownTask() {
			super();
		}

		/**
		 * Duplicates are ignored. finishedFlags matches listeners by index, so add and remove
		 * change both lists together.
		 */
		public void addListener(OnCountDownStateListener listener) {
			if (listeners.contains(listener))
				return;
			listeners.add(listener);
			finishedFlags.add(false);
		}

		public void removeListener(OnCountDownStateListener listener) {
			if (listener == null)
				return;
			for (int i = 0; i < listeners.size(); i++) {
				if (listeners.get(i) == listener) {
					listeners.remove(i);
					if (finishedFlags.size() > i)
						finishedFlags.remove(i);
					break;
				}
			}
		}

		@Override
		public CountDownTask execute(CountDownTarget... targets) {
			// Runs on the thread-pool executor.
			return (CountDownTask) executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, targets);
		}

		@Override
		protected Void doInBackground(CountDownTarget... params) {
			target = params[0];
			// start a delay, period thread
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					if (isCancelled()) {
						timer.cancel();
						return;
					}
					if (target.getStartTime() < target.getServerTime()) {
						handler.obtainMessage(2, CountDownTask.this).sendToTarget();
						CountDownTask.this.cancel(true);
					} else {
						handler.obtainMessage(0, target).sendToTarget();
						handler.obtainMessage(1, CountDownTask.this).sendToTarget();
					}

				}
			}, 10, 1000);
			return null;
		}

	}

	public CountDownView(Context context) {
		this(context, null);
	}

	/**
	 * Controls whether hide clears and hides the view; set from bindTask's visibility argument.
	 */
	private boolean hideWhenEmpty = true;
	private CountDownTask task;
	private OnCountDownStateListener taskListener;
	private OnCountDownListener countDownListener;
	private OnCenterStatusListener centerStatusListener;
	private OnLessThanTwentyFourHourListener lessThan24HourListener;

	private int type = DEFAULT_TYPE;

	public void setType(int type){
		this.type = type;
	}

	/**
	 * By default the remaining milliseconds are rendered through TimeUtils.formatTimeAgoMillis.
	 */
	private TextFormatter textFormatter = new TextFormatter() {
		@Override
		public CharSequence format(long millis) {
			return toText(millis);
		}

		public String toText(long mills) {
			return TimeUtils.formatTimeAgoMillis(mills);

		}
	};

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(AppInfo.getInstance().getBoldTypeface());
	}

	public void setTask(CountDownTask c) {
		bindTask(c, true);
	}

	public void bindTask(CountDownTask c, boolean visibility) {
		// A null task goes to hide, which obeys the hideWhenEmpty value from the previous bind.
		if (c == null) {
			hide();
			return;
		}
		task = c;
		hideWhenEmpty = visibility;
		taskListener = new OnCountDownStateListener() {
			@Override
			public void onStateChanged(boolean finished) {

				updateCountDown();
			}
		};
		task.addListener(taskListener);
		setVisibility(VISIBLE);
	}

	private boolean canNotify;

	public void setCanNotify(boolean canNotify) {
		this.canNotify = canNotify;
	}

	public void hide() {
		if (hideWhenEmpty) {
			setText("");
			setVisibility(View.GONE);
		}
	}

	private void updateCountDown() {
		if (task == null || task.target == null)
			return;
		// Remaining time is start minus server time. A gap of 90 000 ms is under three minutes, so
		// the centre-status callback fires on every tick.
		long now = task.target.getStartTime() - task.target.getServerTime();
		if (now <= 0) {
			task.cancel(true);
			int index = task.listeners.indexOf(taskListener);
			if (index >= 0)
				task.finishedFlags.set(index, true);
			// Marks this view's flag first, so the re-sent finish message notifies only the other
			// listeners that have not finished.
			CountDownTask.handler.obtainMessage(2, task).sendToTarget();
			hide();
			notifyFinished();
			return;
		} else {
			if (now < THREE_MINUTES) {
				notifyCenterStatus();
			}
			// canNotify is one-shot. setCanNotify turns it on, and it is cleared after the first
			// notification in the three-minute to one-day window.
			if (canNotify && now >= THREE_MINUTES && now < ONE_DAY) {
				notifyLessThanTwentyFourHours();
				canNotify = false;
			}
		}
		// With any other type the text is left unchanged, but the callbacks above still run.
		if(type == DEFAULT_TYPE){
			setText(textFormatter.format(now));
		}

	}

	public void setTextFormatter(TextFormatter format) {
		this.textFormatter = format;
	}

	private void notifyFinished() {
		if (countDownListener != null)
			countDownListener.onCountDownFinished(this);
	}

	private void notifyCenterStatus() {
		if (centerStatusListener != null) {
			centerStatusListener.onCenterStatusChanged();
		}
	}

	private void notifyLessThanTwentyFourHours() {
		if (lessThan24HourListener != null) {
			lessThan24HourListener.onLessThanTwentyFourHours();
		}
	}

	public void setOnCountDownListener(OnCountDownListener listener) {
		this.countDownListener = listener;
	}

	public void setOnCenterStatusListener(OnCenterStatusListener listener) {
		this.centerStatusListener = listener;
	}

	/**
	 * Cancels the task itself as well as removing this view's listener, which also stops ticks for
	 * any other view bound to the same task.
	 */
	public void release() {
		setCanNotify(false);
		if (task != null) {
			if (taskListener != null) {
				task.removeListener(taskListener);
				task.cancel(true);
			}
			task = null;
		}
		countDownListener = null;
		centerStatusListener = null;
		lessThan24HourListener = null;
	}

	public static interface OnCountDownListener {
		public void onCountDownFinished(CountDownView v);
	}

	public static interface TextFormatter {
		public CharSequence format(long millis);
	}

	/**
	 * countDownTask 监听小于二十四小时的状态
	 */
	public interface OnLessThanTwentyFourHourListener {
		void onLessThanTwentyFourHours();
	}

	public void setOnLessThanTwentyFourHourListener(OnLessThanTwentyFourHourListener listener) {
		this.lessThan24HourListener = listener;
	}

	/**
	 * 状态变更监听
	 *
	 */
	public  interface OnCenterStatusListener {
		public void onCenterStatusChanged();
	}

	/**
	 *
	 * 对象需要实现的接口
	 *
	 */
	public static interface CountDownTarget {
		public long getStartTime();

		public void setServerTime(long time);

		public long getServerTime();
	}

}
