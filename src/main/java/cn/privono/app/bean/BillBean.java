package cn.privono.app.bean;

import unnamed.BasicUtil;

/**
 * 账单流水
 */
public class BillBean extends BaseBean {

	/**
	 * 类型 1充值 2提现 3投资 4回款 5现金券 6其他
	 */
	public String type;

	/**
	 * 记录id，查看详情用
	 */
	public String typeId;

	/**
	 * 类型描述
	 */
	public String typeDesc;

	/**
	 * 金额
	 */
	public double value;

	/**
	 * 交易时间戳
	 */
	public long orderTime;

	public String getOrderTime() {
		return BasicUtil.formatTime(orderTime);
	}
}
