/*
 * Describes a bound bank card and its holder and formats its figures for display: the withdrawable
 * balance with a currency sign, a masked card number, an icon resource found by bank code, and the
 * per-transaction, daily and monthly limits shown in units of ten thousand yuan.
 */
package cn.privono.app.bean;

import cn.privono.app.StoneApp;

import com.privono.app.R;
import com.luki.x.util.WidgetUtils;

import unnamed.ToastUtils;

public class BankInfoBean extends BaseBean {
	
	/**
	 * 用户id
	 */
	public long userId;

	/**银行卡信息表ID(要绑卡的银行)
	 * 
	 */
	public int id;
	
	
	/** 持卡人姓名
	 * 
	 */
	public String acctName;
	
	
	/** 身份证号
	 * 
	 */
	public String idNo;
	
	
	
	/** 银行卡预留手机号
	 * 
	 */
	public String mobile;
	
	
	
	/** 银行卡号
	 * 
	 */
	public String bankCardNo;
	
	
	/** 银行卡名字
	 * 
	 */
	public String bankName;
	
	/** 每天限额
	 * 
	 */
	public int limitDay;
	
	/** 银行代号
	 * 
	 */
	public String bankCode;
	
	/** 可用余额
	 * 
	 */
	public double mostWithdrawal;
	
	/** 单笔限额
	 * 
	 */
	public int limitTimes;
	
	/** 每月限额
	 * 
	 */
	public int limitMonth;
	
	/** 银行卡背景
	 * 
	 */
	public String bankCardBackground;
	
	/** 支付类型描述\n1:支付宝\n2:借记卡\n3:信用卡\n4:微信\n
	 * 
	 */
	public String payTypeDesc;
	
	public String getMostWithdrawal() {
		// A negative balance yields an empty string instead of a formatted amount.
		if(mostWithdrawal < 0){
			return String.valueOf("");
		}
		return String.valueOf("¥ ").concat(ToastUtils.formatMoney(mostWithdrawal));
	}
	
	public int cardRes() {

		// The drawable name is built from bankCode, e.g. bankCode ABC gives bank_ABC; bank_default
		// is passed to WidgetUtils.getRes alongside it.
		return WidgetUtils.getRes(StoneApp.getAppContext(),
				R.drawable.bank_default, "bank_" + bankCode,
				WidgetUtils.ResType.DRAWABLE);
	}

	public String cardLastString() {

		// Only numbers longer than four characters are masked, e.g. 6222001234567890 shows three
		// masked groups then 7890; null or shorter numbers get a fixed label instead.
		if (bankCardNo != null && bankCardNo.length() > 4) {

			return "****    ****    ****    "
					+ bankCardNo.substring(bankCardNo.length() - 4,
							bankCardNo.length());
		}

		return "储蓄卡 | 尾号";
	}

	public String limitTimes() {
		// The limit is divided by 10000 before formatting, so 50000 becomes 5 followed by the
		// ten-thousand-yuan unit.
		return String.valueOf(ToastUtils.formatDecimal(limitTimes / 10000f)).concat("万元");
	}

	public String limitDay() {

		return String.valueOf(ToastUtils.formatDecimal(limitDay / 10000f)).concat("万元");
	}

	public String limitMonth() {

		return String.valueOf(ToastUtils.formatDecimal(limitMonth / 10000f)).concat("万元");
	}

}
