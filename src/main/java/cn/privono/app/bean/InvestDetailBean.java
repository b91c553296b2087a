/*
 * Holds one investment's repayment details: the project, where repayments go to and come from, and
 * the repayment schedule as a list of nested DueBean periods.
 */
package cn.privono.app.bean;

import java.util.List;

/**
 * 投资回款详情
 */
public class InvestDetailBean extends BaseBean {

	public long projectId;
	public String projectTitle;
	/**
	 * 是否投入钱包（1:转入钱包 0:投入卡）
	 */
	public int toWallet;
	public String bankCode;
	public String cardNo;
	/**
	 * 是否从钱包支出（1:钱包支出 0:非钱包支出）
	 */
	public int fromWallet;
	public String fromWalletTip;
	/**
	 * 回款说明
	 */
	public String moneyStatus;
	public String toWalletRedenvelope;
	/**
	 * 1 显示转入钱包红包说明
	 */
	public int toWalletUISwitch;
	/**
	 * One DueBean per period of the plan; InvestDetailFragment hands the whole bean to its list
	 * adapter.
	 */
	public List<DueBean> dueBeanList;

	/**
	 * 回款计划的一期
	 */
	public static class DueBean extends BaseBean {
		/**
		 * 1 已回款
		 */
		public int status;
		public String dueDate;
		public String dueAmount;
		public String statusDesc;
		/**
		 * 1 置灰显示（本地设置）
		 */
		public int gray;
	}
}
