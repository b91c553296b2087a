package cn.privono.app.model.entities;

import cn.privono.app.bean.BaseBean;

/**
 * 项目预约bean
 */
public class SubscribeBean extends BaseBean {

	public long id;
	
	/**
	 * Held as an int flag, not a boolean. This class puts no range on its values.
	 */
	public int canSubscribe;
	
	public SubscribeBean(long id, int canSubscribe) {
		this.id = id;
		this.canSubscribe = canSubscribe;
	}

	/**
	 * No-argument constructor leaves id at 0 and canSubscribe at 0 until the setters are called.
	 */
	public SubscribeBean(){
		
	}
	
	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @return the canSubscribe
	 */
	public int getCanSubscribe() {
		return canSubscribe;
	}

	/**
	 * @param canSubscribe the canSubscribe to set
	 */
	public void setCanSubscribe(int canSubscribe) {
		this.canSubscribe = canSubscribe;
	}
}
