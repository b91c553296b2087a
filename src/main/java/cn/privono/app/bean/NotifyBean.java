package cn.privono.app.bean;

/**
 * Notification payload: an id and its text content.
 */
public class NotifyBean {

	public long id; //消息id，通知消息才有，不为空
	public String content; //内容

}
