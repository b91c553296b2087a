/*
 * Overrides getMessageType of MessageListPresenter so this tab's message type is TYPE_PERSON.
 */
package unnamed;

/**
 * The message centre's personal tab.
 */
@Tagged("个人消息")
public class PersonMessageAdapter extends MessageListPresenter {

    public PersonMessageAdapter() {
    }

    @Override
    protected String getMessageType() {
        return TYPE_PERSON;
    }
}
