/*
 * Holds app-wide configuration values: URL prefix, splash and ad images, texts shown around
 * registration and investing, banners, skin, contact details, limits and the coupon and activity
 * popup switches. hasActivityPopup combines the popup switch with a non-null rule object, and
 * toString uses the same test when printing a short summary of the coupon switch, account monitor
 * text, popup rule and card limit.
 */
package cn.privono.app.bean;

public class AppConfigBean extends BaseBean {

	public String MOBILE_APP_PREFIX_URL;

	/**
	 * APP启动页轮播图 如有多张图，英文逗号分隔
	 */
	public String iconUrl;

	/**
	 * 开屏广告 如有多张图，英文逗号分隔 1张图片 (460*800px)
	 */
	public String iconUrlSecurity;

	/**
	 * 平台投资页面跳转按钮文字(欢迎投资/温馨提示)
	 */
	public String investButtonText;

	/**
	 * 平台投资页面跳转路由
	 */
	public String investUrl;

	/**
	 * 公众号名称
	 */
	public String wechatOfficialAccounts;

	/**
	 * 公众号信息内容
	 */
	public String wechatOfficialAccountsInfo;

	/**
	 * 最新15天定期宝项目Id
	 */
	public long new15DayUserProjectId;

	/**
	 * 注册成功页跳转【新手福利】的定期宝项目Id
	 */
	public long registerSuccessNoviceProjectId;

	/**
	 * 注册成功送福利说明（非营销活动）
	 */
	public String registerSuccessRewardInfoV2;

	/**
	 * 注册送福利信息V2（开通支付时）
	 */
	public String registerRewardInfoV2;

	/**
	 * 注册送福利金额（开通支付时）
	 */
	public String registerRewardAmountInfo;

	/**
	 * 账户监控内容
	 */
	public String accountMonitor;

	/**
	 * 平台运营监控V2（项目详情）
	 */
	public String platformMonitorInfoV2;

	/**
	 * 注册成功权益信息
	 */
	public String registerSuccessRewardTextInfo;

	/**
	 * 注册成功按步骤送福利内容V2
	 */
	public String registerSuccessStepRewardInfoV2;

	/**
	 * 登录日志内容V2
	 */
	public String loginInfoV2;

	/**
	 * 公众平台注册送福利内容
	 */
	public String registerRewardTextInfo;

	/**
	 * 新手标信息
	 */
	public String noviceProjectInterestInfo;

	/**
	 * 新手首页跳往哪里
	 */
	public String noviceActivityUrl;

	/**
	 * 登录页面banner
	 */
	public BannerBean loginBanner;

	/**
	 * 验证码登录弹出页banner
	 */
	public BannerBean loginRewardBanner;

	/**
	 * 绑卡页未绑卡用户banner
	 */
	public BannerBean registerBanner;

	/**
	 * 皮肤配置
	 */
	public SkinBean sSkin;

	/**
	 * 服务电话
	 */
	public String platformContactPhone;

	/**
	 * 服务电话图片
	 */
	public String platformContactPhoneImg;

	/**
	 * 大额支付单日限额
	 */
	public String maxLimitDayBankName;

	/**
	 * 大额充值提示信息
	 */
	public String withdrawalsTips;

	/**
	 * 红包弹窗开关
	 */
	public int couponSwitch;

	/**
	 * 活动弹窗开关
	 */
	public int activityPopupSwitch;

	/**
	 * 活动弹窗规则
	 */
	public ActivityPopupRuleBean activityPopup;

	/**
	 * 绑卡张数上限
	 */
	public int bankCardMax;

	public boolean hasActivityPopup() {
		// A popup counts as active only when the switch is non-zero and a rule is present; a
		// switch of 1 with a null rule gives false.
		return activityPopupSwitch != 0 && activityPopup != null;
	}

	@Override
	public String toString() {

		StringBuilder builder = new StringBuilder();
		builder.append("couponSwitch:");
		builder.append(couponSwitch);
		builder.append(",");

		builder.append("accountMonitor:");
		// accountMonitor is appended as is, so a null value prints as null.
		builder.append(accountMonitor);
		builder.append(",");

		builder.append("activityPopupSwitch:");
		builder.append(activityPopupSwitch);
		builder.append(",");

		// Same test as hasActivityPopup, so a rule present while the switch is 0 still prints as
		// null.
		if (activityPopupSwitch != 0 && activityPopup != null) {

			builder.append("activityPopup:");
			builder.append(activityPopup.toString());
			builder.append(",");

		} else {

			builder.append("activityPopup:");
			builder.append("null");
			builder.append(",");
		}

		builder.append("bankCardMax:");
		builder.append(bankCardMax);
		return builder.toString();
	}
}
