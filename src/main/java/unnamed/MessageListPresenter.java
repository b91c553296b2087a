package unnamed;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.bean.MessageRxInfo;
import cn.privono.app.bean.Messageinfo;
import cn.privono.app.bean.PersonMessage;

import com.privono.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One tab of the message centre: the "person" or "system" messages, page by page from
 * message/getMessageV2 (0-based pages of PAGE_SIZE). A tap opens or closes a message and marks it
 * read; markAllRead marks every unread message of the tab read. Each read posts a MessageRxInfo with
 * the unread count the server reports, for the tab badge.
 */
public abstract class MessageListPresenter extends ObservableListAdapter<PersonMessage> {

    public static final String TYPE_PERSON = "person";
    public static final String TYPE_SYSTEM = "system";
    private static final int PAGE_SIZE = 10;

    /**
     * "person" or "system", as the server names the list.
     */
    protected abstract String getMessageType();

    @Override
    protected void onLoadPage(final int page) {
        ServerApi.getPersonMessages(this.<List<PersonMessage>>createTask(), page - 1, PAGE_SIZE, getMessageType(),
                new RequestTask.ResultCallback<List<PersonMessage>>() {
                    @Override
                    public void onSuccess(List<PersonMessage> data) {
                        onMessagesLoaded(data);
                        onPageLoaded(page, data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        onLoadFailed();
                    }
                });
    }

    /**
     * Called with each loaded page before it is shown.
     */
    protected void onMessagesLoaded(List<PersonMessage> data) {
    }

    /**
     * Called when a message is marked read here.
     */
    protected void onMessageRead(PersonMessage message) {
    }

    /**
     * Marks every unread message of this tab read: the loaded ones at once, and on the server
     * every one of the tab, the pages not loaded too. tabIndex is the pager page this list is on
     * (0 person, 1 system).
     */
    public void markAllRead(int tabIndex) {
        for (PersonMessage message : items) {
            if (message.isRead == 0) {
                message.isRead = 1;
                onMessageRead(message);
            }
        }
        notifyDataSetChanged();
        sendAllRead(0, new ArrayList<PersonMessage>());
    }

    /** Gathers the tab's unread messages from the server page by page, then tells it of each. */
    private void sendAllRead(final int page, final List<PersonMessage> unread) {
        ServerApi.getPersonMessages(this.<List<PersonMessage>>createTask(), page, PAGE_SIZE, getMessageType(),
                new RequestTask.ResultCallback<List<PersonMessage>>() {
                    @Override
                    public void onSuccess(List<PersonMessage> data) {
                        for (PersonMessage message : data) {
                            if (message.isRead == 0) {
                                unread.add(message);
                            }
                        }
                        if (data.size() == PAGE_SIZE) {
                            sendAllRead(page + 1, unread);
                        } else {
                            sendRead(unread, 0);
                        }
                    }
                });
    }

    /**
     * Marks the messages read, and tells the server of them one request after another, so the
     * last count posted is the server's count after all of them.
     */
    private void markRead(List<PersonMessage> messages) {
        for (PersonMessage message : messages) {
            message.isRead = 1;
            onMessageRead(message);
        }
        sendRead(messages, 0);
    }

    /** Tells the server of messages.get(index), then of the next ones. */
    private void sendRead(final List<PersonMessage> messages, final int index) {
        if (index >= messages.size()) {
            return;
        }
        ServerApi.readMessage(this.<Messageinfo>createTask(), (int) messages.get(index).id, getMessageType(),
                new RequestTask.ResultCallback<Messageinfo>() {
                    @Override
                    public void onSuccess(Messageinfo info) {
                        if (info != null) {
                            EventBus.getInstance().post(new MessageRxInfo(getMessageType(), info.messageCount));
                        }
                        sendRead(messages, index + 1);
                    }
                });
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SystemMessageItemBinding binding = convertView == null ? null
                : DataBindingUtil.<SystemMessageItemBinding>getBinding(convertView);
        if (binding == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.fragment_system_message_item, parent, false);
            convertView = binding.getRoot();
        }
        final PersonMessage message = getItem(position);
        binding.setPersonMessage(message);
        binding.executePendingBindings();
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.isOpen = !message.isOpen;
                if (message.isRead == 0) {
                    markRead(Collections.singletonList(message));
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
