/*
 * Confirmation dialog for a transaction that needs an SMS code. The ok button is enabled only
 * while contentText holds text, and a tap hands a trimmed code of at least six characters to the
 * UiCallback. For actions 4 and 5 the retry button asks the server for a code through
 * requestValidateCode and, on a "0000" reply, starts a 60-second countdown that keeps it disabled.
 * With TYPE_SMS a mobile field is shown and checked before the first request. Cancelling or
 * dismissing sets the callback's status to 0, and dismissing also calls cancelRequest on the
 * request holder.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.privono.app.bean.PayValidateInfo;
import cn.privono.app.ui.fragment.WalletInOutFragment;
import cn.privono.app.view.CountDownView;
import cn.privono.app.view.XEditText;

import com.privono.app.R;
import com.luki.x.XLog;

import java.util.regex.Pattern;

public class MakeSureDialog extends DialogHelper.ProgressDialog {

  /* 只需要输入验证码的交易 */
  public static final int TYPE_NONE = 0;
  /* 需要输入账户信息,且需要短信验证码的交易 */
  public static final int TYPE_SMS = 1;

  private final UiCallback listener;
  private Context context;
  private int type = TYPE_NONE;

  /**
   * action and bizId are read when a button is tapped or a request is sent, so updateParams
   * affects the next tap.
   */
  private int action;
  private String bizId;
  private XEditText mobileEdit;
  /**
   * 是否仍需校验输入的手机号
   */
  private boolean mobileVerifyPending = true;
  private TextView contentText;
  private CountDownView retryButton;
  private TextView okButton;

  /**
   * 异步请求保持器
   */
  private RequestTask<PayValidateInfo> requestHolder;

  /**
   * 构造函数
   *
   * @param listener 点击确定按钮的事件监听
   */
  public MakeSureDialog(UiCallback listener, Context context, int action, String bizId,
      int type) {
    super(context, R.style.Dialog);
    this.listener = listener;
    this.context = context;
    this.action = action;
    this.bizId = bizId;
    this.type = type;
  }

  public void updateParams(int action, String bizId) {
    this.action = action;
    this.bizId = bizId;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // 显示布局
    super.onCreate(savedInstanceState);
    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT);
    getWindow().setGravity(Gravity.CENTER);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    setContentView(R.layout.dialog_make_sure);
    setCancelable(true);
    setCanceledOnTouchOutside(true);

    contentText = (TextView) findViewById(R.id.dialog_content);
    mobileEdit = (XEditText) findViewById(R.id.dialog_eTmobile);
    // Clearing the field first means the check below always finds it empty, so ok starts disabled
    // until the watcher sees text.
    contentText.setText("");
    okButton = (TextView) findViewById(R.id.dialog_ok);
    if (contentText.getText() == null || contentText.getText().length() == 0) {
      okButton.setEnabled(false);
    }
    contentText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s != null && s.length() >= 1) {
          okButton.setEnabled(true);
        } else {
          okButton.setEnabled(false);
        }
      }
    });
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String content = contentText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
          ToastUtils.show("请输入验证码");
          return;
        }
        // Length is counted after trimming, so "12345 " with a trailing space is rejected as five
        // characters.
        if (content.length() < 6) {
          ToastUtils.show("验证码格式不正确");
          return;
        }
        // Only action 4 pushes its action as the status before the code is handed over; other
        // actions keep whatever status the callback holds.
        if (action == 4) {
          listener.setStatus(action);
        }
        listener.showToast2(content);
        listener.showLoading2();
      }
    });

    TextView cancelButton = (TextView) findViewById(R.id.dialog_cancel);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        contentText.setText("");
        listener.setStatus(0);
        listener.showToast2("");
        listener.showMessage("");
        dismiss();
      }
    });

    // 点击重发获取短信验证码
    retryButton = (CountDownView) findViewById(R.id.dialog_retry);
    // 倒计时以秒显示
    retryButton.setTextFormatter(new CountDownView.TextFormatter() {
      @Override
      public CharSequence format(long left) {
        // Milliseconds left are cut to whole seconds, so 59,500 ms shows as 59.
        return (left / 1000) + "秒";
      }
    });
    retryButton.setOnCountDownListener(new CountDownView.OnCountDownListener() {
      @Override
      public void onCountDownFinished(CountDownView v) {
        v.setText("获取");
        v.setEnabled(true);
        v.setBackgroundColor(0xFF4989FE);
      }
    });

    retryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String mobile = "";
        // Actions 4 and 5 request a code from the server; any other action only sets status 0,
        // clears the message and calls showLoading2 on the callback.
        if (action == 4 || action == 5) {
          // Only a request made before any "0000" reply validates the typed mobile; with TYPE_NONE
          // the mobile stays empty.
          if (type == TYPE_SMS) {
            // 需要输入手机号时,先检查输入框
            if (mobileVerifyPending) {
              mobile = mobileEdit.getText().toString().trim();
              if (!isValidMobile(mobile)) {
                // 检查手机号合法性
                ToastUtils.show("请输入正确的手机号码");
                return;
              }
            }
          }
          requestValidateCode(action, mobile);
        } else {
          listener.setStatus(0);
          listener.showMessage("");
          listener.showLoading2();
        }
      }
    });

    setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // requestHolder is assigned at the end of onCreate, so a dismiss before that skips
        // cancelling and clearing.
        if (requestHolder != null) {
          // 取消未完成的请求
          requestHolder.cancelRequest();
          if (contentText != null) {
            contentText.setText("");
          }
        }
        listener.setStatus(0);
      }
    });

    // TYPE_NONE hides the mobile field and gives the retry button the countdown colour; TYPE_SMS
    // shows an editable mobile field and an enabled retry button with the fetch label.
    if (type == TYPE_NONE) {
      mobileEdit.setVisibility(View.GONE);
      retryButton.setBackgroundColor(0xFFD6D6D6);
    } else if (type == TYPE_SMS) {
      mobileEdit.setEnabled(true);
      mobileEdit.setFocusable(true);
      mobileEdit.setVisibility(View.VISIBLE);
      retryButton.setText("获取");
      retryButton.setEnabled(true);
      retryButton.setBackgroundColor(0xFF4989FE);
    }
    requestHolder = new RequestTask<PayValidateInfo>(context);
  }

  /**
   * 重置输入框
   */
  public void clearInput() {
    if (contentText != null) {
      contentText.setText("");
    }
    if (mobileEdit != null) {
      mobileEdit.setText("");
    }
  }


  /**
   * 开始倒计时
   */
  public void startCountDown() {
    retryButton.hide();

    CountDownView.CountDownTask task = new CountDownView.CountDownTask();
    task.execute(new CountDownView.CountDownTarget() {
      public long serverTime;

      @Override
      public void setServerTime(long time) {
        this.serverTime = time;
      }

      @Override
      public long getServerTime() {
        return serverTime;
      }

      @Override
      public long getStartTime() {
        // The countdown starts from 60,000 ms, which the formatter shows as 60 and counts down
        // from there.
        return 60 * 1000;
      }
    });

    retryButton.bindTask(task, false);
    retryButton.setBackgroundColor(0xFFD6D6D6);
    retryButton.setEnabled(false);
  }

  @Override
  public void setMessage(CharSequence message) {
    String money = null;
    if (listener instanceof WalletInOutFragment) {
      money = ((WalletInOutFragment) listener).getMoney();
    }
    if (type == TYPE_NONE) {
      if (money != null) {
        // message is treated as the mobile number and masked; it must be non-null for TYPE_NONE,
        // since toString is called on it.
        String sb = "您本次充值金额" + money + "元,验证码已发送至您手机" + ToastUtils.maskMobile(message.toString());
        SpannableString msp = new SpannableString(sb);
        // The prefix before the amount is 7 characters, so the red span runs from 7 to 7 + length
        // + 1, covering the amount and the currency character after it; for "100" that is indices
        // 7 to 11.
        msp.setSpan(new ForegroundColorSpan(Color.RED), 7, 7 + money.length() + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setMessage(msp);
      } else {
        super.setMessage("本次交易需要短信确认,验证码已发送至您手机" + ToastUtils.maskMobile(message.toString()));
      }
    } else {
      super.setMessage("本次交易需要,输入您的银行预留手机号及短信验证码");
    }
  }

  /**
   * 检查手机号合法性
   *
   * @param mobile
   *            手机号
   * @return 是否是正确的手机号格式
   */
  private boolean isValidMobile(String mobile) {
    // Accepts exactly 11 digits: a 13x, 15x, 17x or 18x prefix, or 145, 147 or 149, followed by 8
    // digits; a number starting 146 or with only 10 digits fails.
    Pattern pattern = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9])|(147)|(145)"
        + "|(149))\\d{8}$");
    return pattern.matcher(mobile).matches();
  }

  /**
   * 发送请求后端发送短信验证码
   *
   * @param action
   *            交易类型
   * @param mobile
   *            手机号
   */
  private void requestValidateCode(int action, String mobile) {
    ServerApi.getPayValidateCode(requestHolder, action, bizId, mobile, new RequestTask.SimpleCallback<PayValidateInfo>() {
      @Override
      public void onSuccess(PayValidateInfo result) {
        XLog.d(TAG, "getPayValidateCode success");
        // Only "0000" counts as success: the mobile field is locked so the verified number cannot
        // be edited, and the countdown starts. Any other code shows errorMsg and unlocks the
        // field.
        if (result.errorCode.equals("0000")) {
          mobileVerifyPending = false;
          mobileEdit.setFocusable(false);
          mobileEdit.setEnabled(false);
          startCountDown();
        } else {
          ToastUtils.show(result.errorMsg);
          mobileEdit.setFocusable(true);
          mobileEdit.setEnabled(true);
        }
      }
      @Override
      public void onFailure(int statusCode, String msg) {
        XLog.w(TAG, "getPayValidateCode failed");
        if (type == TYPE_SMS) {
          mobileEdit.setFocusable(true);
          mobileEdit.setEnabled(true);
        }
        ToastUtils.show(msg);
      }
    });
  }

  private static final String TAG = "MakeSureDialog";

}
