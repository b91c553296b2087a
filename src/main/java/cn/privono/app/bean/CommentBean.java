/*
 * Holds a user comment and formats it for display: the username is masked, and the age is the
 * construction time minus addTime, so it does not advance after the bean is created.
 */
package cn.privono.app.bean;

import unnamed.TimeUtils;
import unnamed.ToastUtils;

public class CommentBean extends BaseBean {

	private static final long serialVersionUID = -3751345747408966022L;

	public long addTime;

	public String content;

	public long currentSystemTime;

	public String username;

	public CommentBean() {

		currentSystemTime = System.currentTimeMillis();
	}

	public String proguardAccount() {

		return ToastUtils.maskAccount(username);
	}

	public String timeFormat() {

		return TimeUtils.formatTimeAgoMillis(currentSystemTime - addTime);
	}

}
