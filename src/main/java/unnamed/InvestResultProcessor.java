/*
 * Routes an investment result by its payWay and errorCode to toasts, success callbacks, a
 * confirmation dialog or a pay handler. Way 1 starts a pay handler through dispatchPay when the
 * code is success or empty. Way 2 goes to handlePayError, way 3 reports success or shows the
 * error, and ways 4 and 5 go to processCode. The retry and pending codes open a MakeSureDialog
 * kept in a field, so a later success result can dismiss it and showError can clear it.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import cn.privono.app.bean.InvestResultBean;

/**
 * 处理投资结果
 */
public class InvestResultProcessor {

    public static final String SUCCESS_CODE = "0000";// 支付代码成功
    /**
     * For pay way 4, showError returns after the toast on this code, leaving the dialog open.
     */
    private static final String CODE_CANCELLED = "3069";
    /**
     * Retry code: a MakeSureDialog with last argument 0 is shown and its countdown started.
     */
    private static final String CODE_RETRY = "600326";
    private static final String CODE_PENDING = "600999";
    /**
     * Latest dialog opened; replaced on each retry or pending code and dismissed on a later
     * success.
     */
    private MakeSureDialog dialog;
    private ResultCallback resultCallback;

    private PayHandler payHandler;
    /**
     * Called from every dialog's dismiss listener without a null check, so it must be set before
     * any dialog can be dismissed.
     */
    private DialogListener dialogListener;
    private InvestCallback callback;
    private Activity activity;

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public InvestResultProcessor(InvestCallback callback, Activity activity, ResultCallback resultCallback) {
        this.callback = callback;
        this.activity = activity;
        this.resultCallback = resultCallback;
    }

    public interface DialogListener {
        public void onDismiss(MakeSureDialog dialog);
    }

    public interface ResultCallback {
        public void run();
    }

    /**
     * directSuccess matters only on pay way 1, where it selects the direct handler instead of the
     * mode-1 handler.
     */
    public void processResult(InvestResultBean result, PayParams payParams, boolean directSuccess) {

        int payWay = result.payWay;
        String errorCode = result.errorCode;
        if (payWay == 1) {
            notifyCallback();

            // A null or empty code also counts as success here and reaches dispatchPay.
            if (!SUCCESS_CODE.equals(errorCode) && !TextUtils.isEmpty(errorCode)) {//投资失败
                ToastUtils.showToast(result.errorMsg);
            } else {
                dispatchPay(directSuccess, 1, payParams, result);
            }

        } else if (payWay == 2) {
            handlePayError(result, payParams, errorCode, payWay);

        } else if (payWay == 3) {
            // Success skips resultCallback; failure runs it before the toast.
            if (SUCCESS_CODE.equals(errorCode)) {
                callback.onJsonSuccess(null);
            } else {
                notifyCallback();
                ToastUtils.showToast(result.errorMsg);
            }

        } else if (payWay == 5 || payWay == 4) {
            // payParams must be non-null, since its phone is shown in the confirm dialog.
            processCode(result, payParams.getPhone());
        } else {
            ToastUtils.showToast(result.errorMsg);
        }

    }

    /**
     * Handles ways 4 and 5 by code; switching on a null errorCode throws NullPointerException.
     */
    private void processCode(InvestResultBean result, final String phone) {

        String errorCode = result.errorCode;
        final int payWay = result.payWay;
        switch (errorCode) {

            case CODE_RETRY:
                dialog =
                        new MakeSureDialog(callback, activity, payWay, result.rechargeNo, 0);
                // The lambda reads the dialog field when dismissal happens, so the listener
                // receives the most recently opened dialog, not necessarily this one.
                dialog.setOnDismissListener(dialog1 -> dialogListener.onDismiss(dialog));
                callback.setStatus(payWay);
                callback.showDialog(result.rechargeNo);
                if (!dialog.isShowing()) {
                    dialog.show();
                    dialog.startCountDown();
                } else {
                    dialog.startCountDown();
                }
                dialog.setMessage(phone);
                notifyCallback();
                break;

            case SUCCESS_CODE:
                // Dismisses a dialog left open by an earlier retry or pending result.
                callback.onJsonSuccess(null);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;

            case CODE_PENDING:
                // Pending uses last argument 1 and, unlike retry, starts no countdown and sets no
                // message.
                dialog = new MakeSureDialog(callback, activity, payWay, result.rechargeNo, 1);
                dialog.setOnDismissListener(dialog1 -> dialogListener.onDismiss(dialog));
                callback.setStatus(payWay);
                callback.showDialog(result.rechargeNo);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                notifyCallback();
                break;

            default:
                // Unknown codes toast the server message, or a fixed Chinese retry prompt when it
                // is empty, and skip resultCallback.
                String msg = result.errorMsg;
                if (TextUtils.isEmpty(msg)) {
                    msg = "出现错误,请重试";
                }
                ToastUtils.showText(msg);
        }

    }

    private void notifyCallback() {
        if (resultCallback != null) {
            resultCallback.run();
        }
    }

    /**
     * Runs resultCallback first, then acts on the code much like processCode. It also sends the
     * request id to the UI, and on success stores the result's token for logged-out sessions.
     */
    private void handlePayError(InvestResultBean result, PayParams payParams,
                                String errorCode, final int payWay) {

        notifyCallback();
        if (CODE_RETRY.equals(errorCode)) {
            if (result.showBox == 1 || payWay != 4) {
                dialog =
                        new MakeSureDialog(callback, activity, payWay, result.rechargeNo, 0);
                dialog.setOnDismissListener(dialog1 -> {
                    dialogListener.onDismiss(dialog);
                });

                if (!dialog.isShowing()) {
                    dialog.show();
                    dialog.startCountDown();
                } else {
                    dialog.startCountDown();
                }
                if (payWay == 4) {
                    callback.showDialog(result.rechargeNo);
                } else {
                    callback.showDialog("");
                }
                callback.showMessage(result.requestid);
                dialog.setMessage(payParams.getPhone());

                // A message arriving with the retry code is still shown; for way 4, showError also
                // closes the dialog and opens the failure screen.
                if (!TextUtils.isEmpty(result.errorMsg)) {
                    if (payWay == 4) {
                        callback.setStatus(0);
                        showError(result, payWay);
                    } else {
                        ToastUtils.showToast(result.errorMsg);
                    }
                }
            } else {
                callback.setStatus(0);
                showError(result, payWay);
            }

        } else if (SUCCESS_CODE.equals(errorCode)) {//成功
            if (!UserSession.isLoggedIn()) {
                UserSession.setToken(result.token);
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            callback.onJsonSuccess(null);
        } else if (CODE_PENDING.equals(errorCode)) {
            // Pending: a dialog with last argument 1, an empty message and no countdown.
            dialog = new MakeSureDialog(callback, activity, payWay, result.rechargeNo, 1);
            dialog.setOnDismissListener(dialog1 -> dialogListener.onDismiss(dialog));
            callback.showDialog(result.rechargeNo);
            if (!dialog.isShowing()) {
                dialog.show();
            }
            dialog.setMessage("");
        } else {
            if (payWay == 4) {
                callback.setStatus(0);
                showError(result, payWay);
            } else {
                ToastUtils.showToast(result.errorMsg);
            }

        }
    }

    /**
     * Toasts the message. Then, unless this is the cancelled code on way 4, clears and dismisses
     * any open dialog and opens the failure screen. errorCode must be non-null here.
     */
    private void showError(InvestResultBean result, int payWay) {
        ToastUtils.showToast(result.errorMsg);
        if (result.errorCode.equals(CODE_CANCELLED) && payWay == 4) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.clearInput();
            dialog.dismiss();
        }
        ActivityLauncher.startBuyFailed(activity, result.errorMsg);
    }

    /**
     * Builds a handler (the direct one when directSuccess is true, else one by payMode),
     * initialises it, then lets it handle the result. A null handler, e.g. payMode 2 without
     * directSuccess, does nothing.
     */
    public void dispatchPay(boolean directSuccess, int payMode, PayParams payParams,
                                      InvestResultBean result) {
        if (directSuccess) {
            payHandler = PayHandlerFactory.getInstance().createDirectHandler();
        } else {
            payHandler = PayHandlerFactory.getInstance().createHandler(payMode);
        }

        if (payHandler != null) {
            payHandler.init(activity, callback);
            payHandler.handleResult(payParams, result);
        }
    }
}
