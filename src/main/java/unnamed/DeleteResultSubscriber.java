package unnamed;

import com.luki.x.XLog;

/**
 * Receives the number of rows a delete removed, and logs it.
 */
public class DeleteResultSubscriber extends BaseSubscriber<Integer> {

    @Override
    public void onNext(Integer count) {
        XLog.d("DeleteResultSubscriber", "deleted " + count);
    }
}
