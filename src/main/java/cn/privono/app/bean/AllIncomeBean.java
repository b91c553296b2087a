/*
 * Pairs a total-income string with the list of investment entries behind it.
 */
package cn.privono.app.bean;

import java.util.List;

public class AllIncomeBean extends BaseBean{
	
	/**
	 * 总收益
	 */
	public String allInterest;
	
	/**
	 * 项目list
	 */
	public List<InvestListBean> ddbList;
}
