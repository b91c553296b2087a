/*
 * Holds a popup display rule with its id, maximum show count and layout position, plus constants
 * for the four page positions and a compact toString.
 */
package cn.privono.app.bean;

public class ActivityPopupRuleBean extends BaseBean {

	// 1.首页弹窗，2.项目页左侧，3.发现页，4.我的，5.公告弹窗，6.体验金弹窗
	
	public int id;

	public int maxTimes;

	public int layoutPosition;

	public static final int POPUP_RECOMMEDN = 1;
	public static final int POPUP_PROJECT = 2;
	public static final int POPUP_FIND = 3;
	public static final int POPUP_MINE = 4;

	@Override
	public String toString() {
		return "id:" + id + ",maxTimes:" + maxTimes + ",layoutPosition:"
				+ layoutPosition;
	}
}
