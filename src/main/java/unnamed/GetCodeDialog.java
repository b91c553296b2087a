/*
 * Dialog with one button that asks the server, through ServerApi.requestSmsCode, to send an SMS
 * code. The constructor creates one RequestTask from the owner fragment's activity, and every tap
 * reuses it. A tap disables the button, and the callback's handleResult enables it again after the
 * base handling. On success a toast confirms the send and a statistic event is logged; on error
 * the server's text is shown as a long toast and logged with the event.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.privono.app.bean.StatisticBean;
import cn.privono.app.ui.fragment.InvestFragment;
import cn.privono.app.view.XTextView;

import com.privono.app.R;
import com.luki.x.task.AsyncResult;

public class GetCodeDialog extends DialogHelper.ProgressDialog {
  // 获取验证码
  private InvestFragment ownerFragment;
  private XTextView getCodeButton;
  private RequestTask<String> codeRequest;

  public GetCodeDialog(InvestFragment ownerFragment) {
    super(ownerFragment.getActivity(), R.style.Dialog);
    this.ownerFragment = ownerFragment;
    codeRequest = new RequestTask<String>(ownerFragment.getActivity());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT);
    getWindow().setGravity(Gravity.CENTER);
    setContentView(R.layout.dialog_obtain_code);

    getCodeButton = (XTextView) findViewById(R.id.login_get_code);
    getCodeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestCode();
      }
    });
  }

  /**
   * 获取验证码
   */
  private void requestCode() {
    // Disabled before the request goes out, so a second tap cannot start another one until
    // handleResult re-enables the button.
    getCodeButton.setEnabled(false);
    ServerApi.requestSmsCode(codeRequest, "", new RequestTask.SimpleCallback<String>() {
      @Override
      public void onSuccess(String jsonObject) {
        onCodeSent(jsonObject);
      }

      @Override
      public void handleResult(AsyncResult result) {
        super.handleResult(result);
        getCodeButton.setEnabled(true);
      }

      public void onCodeSent(String json) {
        Log.d("result", json);
        ToastUtils.show("验证码已发送，请注意查收");

        StatisticBean.onEvent("61", "9");
      }

      @Override
      public void onError(String json) {
        ToastUtils.showLong(json);

        StatisticBean.onEvent("61", "10", "msg", json);
      }

    });
  }

}
