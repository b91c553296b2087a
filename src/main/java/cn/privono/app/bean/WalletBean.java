/*
 * Holds one wallet record's totals, income figures and transaction fields, and turns them into
 * display strings. It formats a date-time from one of two timestamps, builds a signed amount
 * wrapped in an HTML font tag, and picks a colored status label by the record's type.
 */
package cn.privono.app.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ToastUtils;

/**
 * 钱包
 */
public class WalletBean extends BaseBean {

	private static final long serialVersionUID = -8093948645475545372L;
	public double walletTotle;
	public double walletInterestTotle;

	/**
	 * 交易状态1.交易中2:交易成功3:交易失败
	 */
	public int payStatus = Integer.MAX_VALUE;
	
	//提现
	public double mostWithdrawal;//最大可提现金额
	public int withdrawalCount;//可提现次数
	
	//期望收益
	public double yesterdayInterest;//昨日收益
	public double yesterdayInterestRate;//昨日收益率
	public double weekInterest;//七日收益
	public double monthInterest;//月收益

	public double value;
	public String title;
	public int status;
	public long addTime;
	public long interestTime;
	public double interest;
	public int type;
	
	public String formatTime(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
		// Records of type 3 show their interest time; every other type shows the time they were
		// added.
		return format.format(new Date((type == 3) ? interestTime : addTime));
	}
	
	public String formatValue(){
		if (value > 0) {
			return "<FONT COLOR='#333333'>+" + ToastUtils.formatDecimal(value, 4) + "</FONT>";
		}else if (value < 0) {
			return "<FONT COLOR='#333333'>" + ToastUtils.formatDecimal(value, 4) + "</FONT>";
		}else {
			// A zero value falls back to the interest amount with a plus sign, so an entry that
			// carries only interest still shows a positive figure.
			return "<FONT COLOR='#333333'>+" + ToastUtils.formatDecimal(interest, 4) + "</FONT>";
		}
	}

	/**
	 * 充值和提现的交易状态
	 */
	public String statusString() {
		// Type 1 labels come from payStatus and type 2 labels from status. Any other type, or a
		// code not checked here, gives an empty string; this includes the Integer.MAX_VALUE
		// default of payStatus.
		if (type == 1) {
			if (payStatus == 1) {
				return "<FONT COLOR='#FFA500'>交易中</FONT>";
			}else if (payStatus == 2) {
				return "<FONT COLOR='#999999'>交易成功</FONT>";
			}else if (payStatus == 3) {
				return "<FONT COLOR='#FF0000'>交易失败</FONT>";
			}else {
				return "";
			}
		}else if (type == 2) {
			// The type 2 codes run in reverse order of progress: 3 is waiting, 2 is processing and
			// 1 is arrived.
			if(status == 3) {
				return "<FONT COLOR='#FFA500'>等待处理</FONT>";//等待处理
			}else if (status == 2) {
				return "<FONT COLOR='#FFA500'>处理中</FONT>";//处理中
			}else if (status == 1) {
				return "<FONT COLOR='#999999'>已到账</FONT>";//已到账
			}
		}
		return "";
	}
}
