/*
 * Requests a lottery draw through ServerApi.drawLottery and reacts to the reply. When the reply
 * marks an award, a modal message dialog shows its description. Otherwise, or once that dialog's
 * button closes it, the registered Listener is told, provided mode equals MODE_SHOW_HINT. A
 * failure with error code 21013 in that mode shows a toast.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import cn.privono.app.bean.Lotter;

import com.luki.x.XLog;

public class LotteryOperate {

    private final String TAG = "ObtainLotterOperate";
    private Listener listener;

    public static final int STATE_IDLE = 1;
    public static final int STATE_QUERYING = 2;
    public static final int STATE_DONE = 3;
    public static final int MODE_SILENT = 1;
    public static final int MODE_SHOW_HINT = MODE_SILENT;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void obtainLottery(final Context context, final int mode) {

        RequestTask<Lotter> loader = new RequestTask<Lotter>(context);
        ServerApi.drawLottery(loader, mode, new RequestTask.ResultCallback<Lotter>() {
            @Override
            public void onSuccess(Lotter lotter) {
                XLog.i(TAG, "Query lottery result back, have award:" + lotter.isAwards);
                // Only isAwards equal to 1 counts as an award; any other value takes the else
                // branch.
                if (1 == lotter.isAwards) {
                    final MessageDialog2 dialog = new MessageDialog2(context);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setTitleVisibility(View.GONE);
                    // show() runs before the button text, message and listeners are set, so those
                    // are applied to a dialog that is already visible.
                    dialog.show();

                    dialog.setPositiveButtonHighlight("知道了", context);
                    dialog.setMessageText(lotter.desc);
                    dialog.setButtonClickListener(new MessageDialog2.ButtonClickListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                            // The listener is optional; with a null listener or a different mode,
                            // the button only dismisses the dialog.
                            if (MODE_SHOW_HINT == mode && null != listener) {
                                listener.onClosed();
                            }
                        }
                    });

                    // 屏蔽返回键，只能通过按钮关闭
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Consumes back-key events whose repeat count is 0, so back does not
                            // close the dialog. Every other key event returns false and falls
                            // through to the dialog's default handling.
                            if (keyCode == KeyEvent.KEYCODE_BACK
                                    && event.getRepeatCount() == 0) {
                                return true;
                            }
                            return false;
                        }
                    });
                } else if (MODE_SHOW_HINT == mode && null != listener) {
                    listener.onClosed();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Runs ResultCallback's own failure handling before the extra error-code check.
                super.onFailure(errorCode, errorMessage);
                if (21013 == errorCode && MODE_SHOW_HINT == mode) {
                    ToastUtils.showToast("登录失败，重新登录");
                }
            }
        });
    }

    public interface Listener {
        void onClosed();
    }
}
