package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Counts quick taps on a text view: each tap within WINDOW_MILLIS of the previous one counts on
 * (onCount), and the TRIGGER_COUNT-th tap in a row calls onTrigger and starts over. A pause
 * longer than the window starts the count again.
 */
public class CountClickDelegate implements View.OnClickListener {

    private static final int TRIGGER_COUNT = 10;
    private static final long WINDOW_MILLIS = 500L;

    /**
     * Both hooks do nothing unless overridden.
     */
    public interface Callback {
        default void onCount() {
        }

        default void onTrigger() {
        }
    }

    private final TextView view;
    private final Callback callback;
    private int count;
    private final Runnable reset = new Runnable() {
        @Override
        public void run() {
            count = 0;
        }
    };

    public CountClickDelegate(TextView view, Callback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        view.removeCallbacks(reset);
        count++;
        if (count >= TRIGGER_COUNT) {
            count = 0;
            callback.onTrigger();
        } else {
            callback.onCount();
            view.postDelayed(reset, WINDOW_MILLIS);
        }
    }
}
