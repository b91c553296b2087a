/*
 * Shows a bottom dialog where the user types a comment and posts it for the id given to
 * setTargetId. The constructor creates the request task, onCreate sets up the window and wires the
 * send button, and a tap trims the text, rejects empty input with a toast, records a statistic
 * event, then posts the comment. On success it shows the server's result and closes. setTargetId
 * should be called before the user can tap send, since otherwise the post uses the default id 0.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.TextView;

import cn.privono.app.bean.StatisticBean;

import com.privono.app.R;

public class CommentSendDialog extends DialogHelper.BaseDialog {
	private TextView sendButton;
	private TextView commentInput;
	/**
	 * Starts at 0 until setTargetId is called, and is sent to the server as its decimal string,
	 * e.g. 123 becomes "123".
	 */
	private long targetId;
	protected RequestTask<Object> api;
	public CommentSendDialog(Context context) {
		super(context, R.style.Dialog);
		api = new RequestTask<Object>(context);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full width, pinned to the bottom, with the keyboard shown and the window resized so the
		// input stays above the keyboard.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.dialog_comment_send);
		setCancelable(true);//让消息对话框可以返回
		setCanceledOnTouchOutside(true);//点击dialog其他地方让消息dialog消失
		commentInput=(TextView) findViewById(R.id.comment_content);
		sendButton=(TextView) findViewById(R.id.comment_send);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes input of only spaces count as empty.
				final String content = commentInput.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					ToastUtils.show("请输入评论内容");
					return;
				}
				StatisticBean.onEvent("72", "1", targetId);
				ServerApi.postComment(api, targetId + "", content, new RequestTask.ResultCallback<Object>() {
					@Override
					public void onSuccess(Object result) {
						// The server's reply is shown as text before the dialog closes.
						ToastUtils.show(result.toString());
						dismiss();
					}
				});
			}
		});
	}
	public void setTargetId(long tragetId){
		this.targetId=tragetId;
	}
}
