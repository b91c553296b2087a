package cn.privono.app.bean;

/**
 * Not a BaseBean, so it is not Serializable.
 */
public class BillingDetailBean {
	/**
	 * 交易时间戳
	 */
	public int orderTime;
	
	/**
	 * 金额
	 */
	public int value;
	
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

}
