/*
 * Carries one activity icon entry: its type code, image, link, title and summary.
 */
package cn.privono.app.bean;

public class ActivityIconUrlInfo extends BaseBean {
	
	/**
	 * 0.url 1.“邀请好友”活动、 2.“众筹”活动、3.“我的活动”、
	 */
	public int type;
	
	public String image;
	
	public String url;
	
	public String title;
	
	public String summary;

}
