/*
 * Data for the comment popup: star rating, comment labels, button title and project title.
 */
package cn.privono.app.bean;

import java.util.List;

/**
 * 弹窗评论<BR>
 */
public class PopupCommentBean extends BaseBean {
	 public float star;
	 public List<CommentLabelBean> comments;
	 public String btnTitle;
	 public String projectTitle;
}
