/*
 * Holds a selectable comment tag, printed as its id and selected flag.
 */
package cn.privono.app.bean;

public class CommentLabelBean extends BaseBean{

	public int selected;
	
	public String title;
	
	public int tagId;
	
	@Override
	public String toString() {
		return "{tagId:" + tagId + ",selected:" + selected+"}";
	}
}
