// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.widget;

import android.os.CountDownTimer;

/** The countdown before another SMS code may be asked for. */
public class SendSmsTimeCount extends CountDownTimer {

    public interface OnTimeTick {
        void onFinish();

        void onTick(long millisUntilFinished);
    }

    private boolean finished;

    private SendSmsTimeCount() {
        super(60 * 1000, 1000);
    }

    /** The countdown of the given kind. */
    public static SendSmsTimeCount getTimeCount(int kind) {
        return new SendSmsTimeCount();
    }

    public boolean isFinish() {
        return finished;
    }

    public void finish() {
        cancel();
        finished = true;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        finished = true;
    }
}
