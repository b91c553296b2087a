/*
 * Holds a recharge or withdrawal record as public fields, and formats its timestamp when asked.
 */
package cn.privono.app.bean;

import unnamed.BasicUtil;

/**
 * 充值、提现记录
 */
public class UserWithdrawCashListBean extends BaseBean {

	/**
	 * 银行卡名称
	 */
	public String bankName;

	/**
	 * 金额
	 */
	public double recordsAmount;

	/**
	 * 状态描述
	 */
	public String status;

	/**
	 * 交易时间戳
	 */
	public long orderTime;

	/**
	 * Formats orderTime through BasicUtil for display.
	 */
	public String getOrderTime() {
		return BasicUtil.formatTime(orderTime);
	}
}
