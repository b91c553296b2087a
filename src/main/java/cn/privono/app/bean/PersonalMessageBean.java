/*
 * Message center list item holding one message's fields, with small helpers that format its time
 * and pick its read-state icon.
 */
package cn.privono.app.bean;

import com.privono.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 消息中心列表项<BR>
 */
public class PersonalMessageBean extends BaseBean {
    private static final long serialVersionUID = -4025188515420327195L;
	public int id;
	public long addTime;
	public String ext;
	public String content;
	public int action;
	public int isRead;// 是否读过 0:没有读过
	public String url;

	public String formatTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		return sdf.format(new Date(addTime));
	}

	public String descDisplay() {
		return content;
	}

	public int statusRes() {
		// Only 0 counts as unread and shows the open icon; any other value shows the closed one.
		if (isRead == 0)
			return R.drawable.find_message_status_open;
		else
			return R.drawable.find_message_status_close;
	}

}
