package cn.privono.app.bean;

/**
 * Not a BaseBean, so it is not Serializable.
 */
public class BillDetialBean {
	/**
	 * 交易时间戳
	 */
	public long orderTime;
	
	/**
	 * 金额
	 */
	public String value;
	
	/**
	 * 类型
	 */
	public String type;
	
	/**
	 * 备注
	 */
	public String desc;
	
	/**
	 * 银行卡名称
	 */
	public String bankCard;
	
	/**
	 * 优惠券名字
	 */
	public String couponName;
	
	/**
	 * 项目名称
	 */
	public String projectName;
	
	/**
	 * 本金
	 */
	public String capital;
	
	/**
	 * 收益
	 */
	public String interest;

}
