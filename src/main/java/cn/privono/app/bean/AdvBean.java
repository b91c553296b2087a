/*
 * Describes one advertisement record with its id, enabled status, image and the start and end time
 * bounding it.
 */
package cn.privono.app.bean;

public class AdvBean extends BaseBean {

	private static final long serialVersionUID = 157719929012950186L;

	/**
	 * ID
	 */
	public long id;

	/**
	 * 状态 0：禁用1：启用
	 */
	public int status;

	/**
	 * 图片
	 */
	public String image;

	public long startTime;

	public long endTime;
}
