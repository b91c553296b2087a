/*
 * Project category with its id, name, description, orientation and the list of projects in it.
 */
package cn.privono.app.bean;

import java.util.List;

/**
 * 投资项目分类标的<BR>
 */
public class ProjectCategoryBean extends BaseBean {
	private static final long serialVersionUID = 4014860186390445655L;
	public int categoryId;
	public String categoryName;
	public String categoryDesc;
	public String orientation;
	public List<ProjectBean> spList;
}
