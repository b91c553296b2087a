/*
 * Holds one activity popup's data, including an ext value whose meaning depends on action, and
 * renders all seven fields as comma-separated label and value text.
 */
package cn.privono.app.bean;

public class ActivityPopupDetail extends BaseBean {
	
	/**
	 * These match the announcement and experience-fund codes of the type field.
	 */
	public static final int ActivityPopupannouncement = 5;//公告
	public static final int ActivityPopupexercise = 6;//体验金
	
	/**
	 * ID
	 */
	public int id;
	
	/**
	 * 1:推荐 2:项目 3:发现 4:我的 5:公告 6:体验金
	 */
	public int type;
	
	/**
	 * 1 查看
	 */
	public int action;
	
	/**
	 * 标题
	 */
	public String title;
	
	/**
	 * 概要
	 */
	public String summary;
	
	/**
	 * 图片
	 */
	public String image;
	
	/**
	 * 当action为1时，ext为查看url类型 为5时，ext为公告Id
	 */
	public String ext;
	
	@Override
	public String toString() {
		
		StringBuilder builder = new StringBuilder();
		
		builder.append("id:");
		builder.append(id);
		builder.append(",");
		
		// The type label has no colon, so type 5 prints as type5 followed by a comma.
		builder.append("type");
		builder.append(type);
		builder.append(",");
		
		builder.append("action:");
		builder.append(action);
		builder.append(",");
		
		builder.append("setTitle:");
		// Null strings print as empty text rather than the word null.
		builder.append(title != null ? title : "");
		builder.append(",");
		
		builder.append("summary:");
		builder.append(summary != null ? summary : "");
		builder.append(",");
		
		builder.append("image:");
		builder.append(image != null ? image : "");
		builder.append(",");
		
		builder.append("ext:");
		builder.append(ext != null ? ext : "");
		
		return builder.toString();
	}

}
