/*
 * Carries a comment status flag together with its description text.
 */
package cn.privono.app.bean;

public class CommentStatusBean extends BaseBean {
	
	/**
	 * 是否成功，1：是，否：0
	 */
	public int isSuccess;
	
	/**
	 * 描述
	 */
	public String desc;

}
