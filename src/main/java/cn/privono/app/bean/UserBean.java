/*
 * User account record kept in a versioned table, holding balances, counts, profile and status
 * fields. A shared static instance starts with zero balances. The constructor also fills text
 * fields with "" so display code never gets null text, and it sets counts not yet loaded to -1.
 * The display getters check UserSession on each call and return empty text while no user is logged
 * in.
 */
package cn.privono.app.bean;

import android.text.SpannableString;

import com.luki.x.db.annotation.TableVersion;
import com.luki.x.db.annotation.Unique;

import unnamed.ToastUtils;
import unnamed.UserSession;

/**
 * 用户<BR>
 */
// 用户表名-版本号
@TableVersion(1)
public class UserBean extends BaseBean {
	private static final long serialVersionUID = -6496183148039203930L;
	/**
	 * Shared instance with all five amounts and the message count at zero.
	 */
	public static UserBean bean = new UserBean(0, 0, 0, 0, 0, 0);
	private static final double ZERO_POINT_ZERO = 0.00D;
	private static final int ZERO = 0;
	/** 主键 */
	@Unique
	public long id;
	public String username;
	public String mobile;
	public String realName;
	/** 钱包总额 */
	public double walletTotle;
	/** 投资总金额 */
	public double dueSumCapital;
	/** 累计收益 */
	public double dueSumInterest;
	/** 当前账户金额 */
	public double currentInterest;
	/** 当前投资收益 */
	public double allInterest;
	/** 消息总数 */
	public int pmCount;

	/** 邀请说明 */

	public String inviteDesc;

	/** 风险测评描述 **/
	public String riskEvaluationText;
	/** 风险测评链接 **/
	public String riskEvaluationUrl;
	/** 绑定银行卡总数 **/
	public int bankCardNum;
	/** 用户投资次数 **/
	public int userTenderCount;

	public String adviseAmt;

	/**
	 * 提现-可提现的
	 */
	public double currentWithDraw;

	/**
	 * 邀请好友，滚动文字提示
	 */
	public String inviteFriendInfo;

	/**
	 * When logged in, a count that was never loaded shows as "-1", since the constructor starts it
	 * at -1.
	 */
	public SpannableString getUserTenderCount() {
		if (!UserSession.isLoggedIn()) {
			return new SpannableString("");
		}
		return new SpannableString(String.valueOf(userTenderCount));
	}

	public SpannableString getInviteDesc() {
		if (!UserSession.isLoggedIn()) {
			return new SpannableString("");
		}
		return ToastUtils.toSpannable(inviteDesc);
	}

	public SpannableString getRiskEvaluationText() {
		if (!UserSession.isLoggedIn()) {
			return new SpannableString("");
		}
		return ToastUtils.toSpannable(riskEvaluationText);
	}

	/**
	 * Like the tender count, the constructor's -1 shows as "-1" until a value is set.
	 */
	public SpannableString getCouponNum() {
		if (!UserSession.isLoggedIn()) {
			return new SpannableString("");
		}
		return new SpannableString("" + couponNum + "");
	}

	/** 是否打开过弹窗 */
	public boolean isPop;
	public String token;
	public String avatar;
	/** 身份登录类型 */
	public int loginType;
	/** 身份登录类型Tip */
	public String loginTypeTip;
	/** 支付密码 */
	public String payPassword;
	public String cardNo;

	/**
	 * Reads the phone from UserSession, not from the mobile field, and passes it through
	 * ToastUtils.maskPhone.
	 */
	public String getPhoneNumber() {
		if (!UserSession.isLoggedIn()) {
			return "";
		}
		return ToastUtils.maskPhone(UserSession.getPhone());
	}

	public UserBean(double walletTotle, double dueSumCapital, double dueSumInterest, double currentInterest,
			double allInterest, int pmCount) {
		super();
		this.walletTotle = walletTotle;
		this.dueSumCapital = dueSumCapital;
		this.dueSumInterest = dueSumInterest;
		this.currentInterest = currentInterest;
		this.allInterest = allInterest;
		this.pmCount = pmCount;
		this.bankCardNum = 0;
		// Fields not set here keep the Java defaults: null for text, 0 for numbers and false for
		// flags.
		this.riskTestStatus = false;
		this.inviteDesc = "";
		this.riskEvaluationText = "";
		this.riskEvaluationUrl = "";
		this.userTenderCount = -1;
		this.couponNum = -1;
	}

	/** 优惠券张数 */
	public int couponNum;
	
	public int toWallet;

	public boolean product7Tip;
	public String withdrawTip;
	public int wStatus;
	/**
	 * 0 尚未验证 1 验证成功 2 验证失败
	 */
	public int cardNoAuth;
	/**
	 * 风险测评状态
	 */
	public boolean riskTestStatus;

	public String WITHDRAWALS_TIPS;

}
