/*
 * Header for a message detail page. It shows the title passed in the arguments straight away, then
 * fetches the message by its id and fills in the title, praise count, date and comment count.
 * Arguments are read into fields first and the views are looked up in onViewReady. loadData's
 * callback writes into those views, so they must exist before the request succeeds.
 */
package cn.privono.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.privono.app.BaseFragment;
import cn.privono.app.bean.MessageResultBean;

import com.privono.app.R;

import unnamed.RequestTask;
import unnamed.ServerApi;

public class ActivitiesTopFragment extends BaseFragment {
    private TextView titleView;
    private TextView zanView;
    private TextView dateView;
    private TextView commentView;

    private String titleText;
    private long messageId;
    private RequestTask<MessageResultBean.MessageBean> messageLoader;

    @Override
    protected void onArgumentsLoaded(Bundle bundle) {
        super.onArgumentsLoaded(bundle);
        messageLoader = new RequestTask<>(context);
        // getLong yields 0 when no id was passed, so in that case the request asks for message 0.
        messageId = bundle.getLong("_ID");
        titleText = bundle.getString("_TITLE");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_top, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        titleView = (TextView) findView(R.id.web_title_title);
        zanView = (TextView) findView(R.id.web_title_zan);
        dateView = (TextView) findView(R.id.web_title_date);
        commentView = (TextView) findView(R.id.web_title_comment);
        // This is a placeholder until loadData's result overwrites it with the fetched title.
        titleView.setText(titleText); // default
    }

    @Override
    protected void loadData() {
        ServerApi.getMessageDetail(messageLoader, messageId, new RequestTask.ResultCallback<MessageResultBean.MessageBean>() {
            @Override
            public void onSuccess(MessageResultBean.MessageBean t) {
                showMessage(t);
            }
        });
    }

    protected void showMessage(MessageResultBean.MessageBean most) {
        // A null result leaves the placeholder title and the other fields untouched.
        if (most != null) {
            titleView.setText(most.title);
            // Appending an empty string turns the count into text, because an int passed to
            // setText would be read as a string resource id.
            zanView.setText(most.praiseCount + "");
            dateView.setText(most.formatTime());
            commentView.setText(most.catInvCount + "");
        }
    }

    @Override
    protected String getTitle() {
        return null;
    }
}
