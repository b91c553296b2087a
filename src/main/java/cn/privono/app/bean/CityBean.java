/*
 * Stores a city entry with its parent id; id is marked unique for the database layer, and toString
 * returns only the short name.
 */
package cn.privono.app.bean;

import com.luki.x.db.annotation.Unique;

public class CityBean extends BaseBean {

	private static final long serialVersionUID = -8137647564702781292L;

	public String fullName;

	@Unique
	public long id;

	public String name;

	public long parentId;

	@Override
	public String toString() {
		return name;
	}

}
