/*
 * Carries a withdrawal result text and the large-recharge confirmation tip.
 */
package cn.privono.app.bean;

public class InvertResultNewBean {

	public String withdrawalResult;

	/**
	 * 大额充值提示信息
	 */
	public String WITHDRAWALS_TIPS_CONFIRM;

}
