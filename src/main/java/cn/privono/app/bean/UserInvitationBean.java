/*
 * Invited-user list item holding the invitee's phone and the invite time, with display helpers.
 */
package cn.privono.app.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ToastUtils;

/**
 * 被邀请人列表项<BR>
 */
public class UserInvitationBean extends BaseBean {
	private static final long serialVersionUID = 5971647319932556040L;
	public String invitedPhone;
	public long addTime;

	public String formatTime() {
		// Formats the millisecond addTime as yyyy/MM/dd in the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
		return sdf.format(new Date(addTime));
	}

	public String proguardPhone() {
		// The displayed phone is invitedPhone passed through ToastUtils.maskPhone.
		return ToastUtils.maskPhone(invitedPhone);
	}
}
