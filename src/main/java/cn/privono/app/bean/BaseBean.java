/*
 * Common Serializable parent for the bean classes, with a fixed serialization version id.
 */
package cn.privono.app.bean;

import java.io.Serializable;

public class BaseBean implements Serializable{
	
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = -1653014188878954360L;
	
	public BaseBean(){
		
	}
	
	
}
