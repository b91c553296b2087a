package unnamed;

import cn.privono.app.bean.PersonMessage;

import java.util.List;

/**
 * The message centre's system tab. The read state of system messages is also kept on the device
 * (MessageCenterDbManager, normal messages): a message read here stays read, and reading or
 * marking all read is recorded there.
 */
@Tagged("系统消息")
public class SystemMessageAdapter extends MessageListPresenter {

    public SystemMessageAdapter() {
    }

    @Override
    protected String getMessageType() {
        return TYPE_SYSTEM;
    }

    private MessageCenterDbManager getTable() {
        return StoneDbHelper.getInstance().getInvestTable();
    }

    @Override
    protected void onMessagesLoaded(List<PersonMessage> data) {
        if (data == null) {
            return;
        }
        MessageCenterDbManager table = getTable();
        for (PersonMessage message : data) {
            int status = table.getNormalStatus((int) message.id);
            if (status == -1) {
                table.addNormalMessage((int) message.id, message.isRead == 0
                        ? MessageCenterDbManager.STATUS_UNREAD : MessageCenterDbManager.STATUS_READ);
            } else if (status == MessageCenterDbManager.STATUS_READ) {
                message.isRead = 1;
            }
        }
    }

    @Override
    protected void onMessageRead(PersonMessage message) {
        getTable().markNormalRead((int) message.id);
    }

    @Override
    public void markAllRead(int tabIndex) {
        super.markAllRead(tabIndex);
        getTable().markAllNormalRead();
    }
}
