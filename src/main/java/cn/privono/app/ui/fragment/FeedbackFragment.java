/*
 * Pre-fills the contact field with the logged-in user's phone and checks that the trimmed
 * suggestion isn't empty. It then sends both through one reused request task, and on success shows
 * the server's text and goes back.
 */
package cn.privono.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.privono.app.BaseActionbarFragment;

import com.privono.app.R;

import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.UserSession;

/**
 * Feedback page (ActivityLauncher.startFeedback: customer service outside its hours, and the
 * service centre). The suggestion and an optional contact way go to user/reportSuggest; the
 * server's answer is shown and the page closes.
 */
public class FeedbackFragment extends BaseActionbarFragment {

    private EditText contentInput;
    private EditText contactInput;
    private RequestTask<Object> submitTask;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scr4_fragment_feedback, container, false);
    }

    @Override
    protected void onViewReady(View contentView) {
        contentInput = (EditText) findView(R.id.scr4_feedback_content);
        contactInput = (EditText) findView(R.id.scr4_feedback_contact);
        // The user may edit or clear this; it is sent trimmed, even when empty.
        contactInput.setText(UserSession.getPhone());
        // Created once with a progress message and reused by every tap of submit.
        submitTask = new RequestTask<>(context, "正在提交...");
        findView(R.id.scr4_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void submit() {
        String content = contentInput.getText().toString().trim();
        // An empty or blank-only suggestion sends nothing and asks for content.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        ServerApi.reportSuggestion(submitTask, content, contactInput.getText().toString().trim(), new RequestTask.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // A null result falls back to a generic success text; otherwise whatever the
                // server returned is shown.
                showToast(result == null ? "提交成功" : result.toString());
                goBack2();
            }
        });
    }

    @Override
    protected String getTitle() {
        return "意见反馈";
    }
}
