/*
 * Lists personal messages page by page and opens one on tap. onLoadPage asks ServerApi for a page
 * and passes the answer to pageCallback for that page. getView binds each row, and a tap calls
 * openMessage, which fetches the message's detail. When that succeeds, the row is marked read in
 * place and a link opens as a web page.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privono.app.bean.PersonalMessageBean;

import com.privono.app.R;

import java.util.List;

/**
 * The personal-message list (ActionTools 12, "个人消息"), page by page from user/personalMessage.
 * A tap asks for the message's detail, which marks it read, and opens its link when it has one.
 */
@Tagged("个人消息")
public class PersonalMessageFragment extends ObservableListAdapter<PersonalMessageBean> {

    public PersonalMessageFragment() {
    }

    @Override
    protected void onLoadPage(final int page) {
        ServerApi.getPersonalMessages(this.<List<PersonalMessageBean>>createTask(), page,
                pageCallback(page));
    }

    private void openMessage(final PersonalMessageBean message) {
        ServerApi.getPersonalMessageDetail(this.<PersonalMessageBean>createTask(), message.id,
                new RequestTask.ResultCallback<PersonalMessageBean>() {
                    @Override
                    public void onSuccess(PersonalMessageBean detail) {
                        // The message is marked read only after the server reports success, so a
                        // failed request leaves the row as it was.
                        message.isRead = 1;
                        notifyDataSetChanged();
                        // The detail's url is used when it is non-empty; a null detail or an empty
                        // url falls back to the url the row already had.
                        String url = detail != null && !TextUtils.isEmpty(detail.url) ? detail.url : message.url;
                        // If neither url is set or there is no context, no page opens, but the
                        // message stays marked read.
                        if (!TextUtils.isEmpty(url) && getContext() != null) {
                            ActivityLauncher.startWebPage(getContext(), url);
                        }
                    }
                });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; a recycled view is rebound in
        // full below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scr2_item_personal_message, parent, false);
        }
        final PersonalMessageBean message = getItem(position);
        ((ImageView) convertView.findViewById(R.id.scr2_message_status)).setImageResource(message.statusRes());
        ((TextView) convertView.findViewById(R.id.scr2_message_time)).setText(message.formatTime());
        ((TextView) convertView.findViewById(R.id.scr2_message_content)).setText(message.descDisplay());
        // Each bind sets a new listener that captures this row's message, so a recycled view opens
        // its current message.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessage(message);
            }
        });
        return convertView;
    }
}
