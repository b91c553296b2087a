/*
 * Investment project record, kept in a versioned table, with helpers that turn its coded fields
 * and millisecond timestamps into display text. It also serves as a countdown target: getStartTime
 * and getServerTime expose the start time and the server time. setServerTime updates the server
 * time kept in currentSystemTime. Each date helper builds a fresh yyyy-MM-dd formatter in the
 * default locale. An unset timestamp of 0 therefore formats as the epoch date in the device time
 * zone, not as empty text.
 */
package cn.privono.app.bean;

import cn.privono.app.view.CountDownView;

import com.luki.x.db.annotation.Expose;
import com.luki.x.db.annotation.TableVersion;
import com.luki.x.db.annotation.Unique;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 项目<BR>
 */
// 项目存储表1
@TableVersion(1)
public class ProjectBean extends BaseBean implements CountDownView.CountDownTarget {
	public static final int PRJECT_CAN_BUY = 0;
	public static final int PRJECT_UN_CAN_BUY = 1;
	private static final long serialVersionUID = -2681270670737279297L;
	/** 主键 */
	@Unique
	public long id;
	/** 标题 */
	public String title;
	/** 副标题 */
	public String subTitle;
	/** 标签 */
	public String remindText;
	/** 标签 */
	public String rateHint;
	/** 年利率 */
	public double percent;
	/** 期限 */
	public int duration;
	/** 起购金额 */
	public long moneyMin;
	/** 单笔限额 */
	public long moneyMax;
	/** 投资总额 */
	public double amount;
	/** 剩余投资 */
	public double able;
	public int buyTimes;
	/** 当前项目状态 */
	public int status;
	/** 开始时间 毫秒单位 */
	public long startTime;
	/** 结束时间 毫秒单位 */
	public long endTime;
	/** 项目的分类 **/
	public int categoryId;
	/** 已经筹集的金额 **/
	public long collectamount;
	/** 原始利息 max,加息后会有差异 **/
	public double userInterest;
	/** 当前用户加息利息 **/
	public double userRaiseInterest;
	/** 起息时间 **/
	public long interestEndTime;
	/** 投资和起息之间时间 **/
	public int projectDuration;

	public int localTop;

	/**
	 * 是否显示过进度条
	 */
	@Expose
	public boolean isShowProgressed;
	/**
	 * 阶梯加息规则
	 */
	public List<GradientHike> hikeRateRules;
	public String hikeRateText;

	public String interestCalculateDesc;
	public long repaymentTime;

	@Expose
	public int canSubscribe;

	public String rookieQuota;
	public String rookieExpire;
	public long currentSystemTime;
	/**
	 * 计息方式：1:T(成交日)+0;2:T(成交日)+1;3:T(成交日)+2;4:T(成交日)+3
	 */
	public int countInterestType;
	public String countInterestTypeText;
	/**
	 * 还款方式：1：一次性还本付息；2：按月付息
	 */
	public int repaymentType;
	public String repaymentTypeText;
	/**
	 * 是否是新人专享： 0，标识正常 1 ，标识新人专享
	 */
	public int newPreferential;
	/**
	 * 是否扫码支付： 0，标识正常 1 ,标识扫码支付 2,标识只能申购
	 */
	public int paySucByH5;
	/**
	 * 款到后计息
	 */
	public String interestType;

	@Expose
	public int group;

	public String isCountdown;

	public String interestDesc;
	public int isH5;
	public String jumpUrl;
	public String businessConditionDesc;
	public String notCanBuyDesc;
	public int buyStatus;
	public String giveoutInterestDesc;
	public String walletDesc;
	public String walletName;
	public int clickAction;
	public String firstInvestTitle;
	public String firstInvestTip;
	public String firstInvestUrl;

	public String orientation;
	public String securePictureUrl;
	public String secureUrl;

	public String noticeUrl;
	public String noticeContent;
	public String investDirectionTitle;
	public String repaymentSourceTitle;
	public String investTimes;
	public int termType;
	public String riskTipUrl;

	public List<MessageResultBean.MessageBean> pmList;
	public SevenDayProjectBean product7;

	public int notCanBuy;

	public long tenderTime;

	/**
	 * Defaults to -1 rather than 0 when no value is set.
	 */
	public int type = -1;

	/**
	 * 计息方式-提示
	 * 
	 * @return
	 */

	public CharSequence getInterestType() {

		// Codes 1 to 4 map to T+0 through T+3. Any other code, including an unset 0, falls back to
		// the T+1 text of code 2.
		switch (this.countInterestType) {
		case 1:
			return "T(成交日)+0";
		case 2:
			return "T(成交日)+1";
		case 3:
			return "T(成交日)+2";
		case 4:
			return "T(成交日)+3";
		default:
			return "T(成交日)+1";
		}
	}

	/**
	 * 还款方式-提示
	 * 
	 * @return
	 */
	public CharSequence getRepaymentType() {
		// Any code other than 2, including an unset 0, gives the same one-time repayment text as
		// code 1.
		switch (this.repaymentType) {
		case 1:
			return "一次性还本付息，到期自动打款到付款银行卡";
		case 2:
			return "按每月20号付息，到期还本和剩余利息";
		default:
			return "一次性还本付息，到期自动打款到付款银行卡";
		}
	}

	/**
	 * 结束时间
	 * 
	 * @return
	 */
	public String getEndTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return sdf.format(new Date(endTime));
	}

	/**
	 * 投资时间
	 * 
	 * @return
	 */
	public String getInvestTime() {
		// Null, empty or "0" counts as not invested. Any other value of investTimes shows the date
		// of startTime, not the value itself.
		if (investTimes == null || investTimes.length() == 0 || investTimes.equals("0")) {
			return "未投资";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return sdf.format(new Date(startTime));
	}

	/**
	 * 开始时间
	 * 
	 * @return
	 */
	@Override
	public long getStartTime() {
		return startTime;
	}

	/**
	 * 服务器时间
	 * 
	 * @return
	 */
	@Override
	public long getServerTime() {
		return currentSystemTime;
	}

	/**
	 * 设置服务器时间
	 */
	@Override
	public void setServerTime(long time) {
		currentSystemTime = time;
	}

	/**
	 * 成交时间
	 * 
	 * @return
	 */
	public String getTenderTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return sdf.format(new Date(tenderTime));
	}

	/**
	 * 起息日
	 * 
	 * @return
	 */
	public String getInterestEndTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return sdf.format(new Date(interestEndTime));
	}

	/**
	 * 回款日
	 * 
	 * @return
	 */
	public String getRepaymentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return sdf.format(new Date(repaymentTime));
	}

	/**
	 * 款到后计息
	 * 
	 * @return
	 */
	public String getInterestTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try {
			// Date(String) parses the text with the deprecated Date.parse rules. Text it cannot
			// parse throws IllegalArgumentException, and the raw interestType text is then
			// returned as is.
			return sdf.format(new Date(interestType));
		} catch (IllegalArgumentException e) {
			return interestType;
		}
	}

	public UserComment userComment;

	public FundBean sProjectModelFund;
}
