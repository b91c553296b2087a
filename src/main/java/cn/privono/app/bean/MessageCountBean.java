package cn.privono.app.bean;

import java.util.List;

/**
 * Unread message count returned together with a list of PersonMessage entries.
 */
public class MessageCountBean extends BaseBean{

    public int messageCount;//未读消息条数

    public List<PersonMessage> messages;
}
