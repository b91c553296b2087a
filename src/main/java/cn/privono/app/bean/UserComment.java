/*
 * User rating data: system comment count and star, the user's own star, mobile, comment tags and
 * redirect link.
 */
package cn.privono.app.bean;

import java.util.List;

/**
 * 用户评价<BR>
 */
public class UserComment extends BaseBean {
	 public int systemCommentCount;
	 public float systemStar;
	 public float star;
	 public String mobile;
	 public List<CommentLabelBean> sCommentTags;
	 public String redirectUrl;
}
