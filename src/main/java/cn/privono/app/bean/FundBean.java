/*
 * Carries a single description text for a fund entry.
 */
package cn.privono.app.bean;

public class FundBean extends BaseBean{
	
	public String description;
	
}
