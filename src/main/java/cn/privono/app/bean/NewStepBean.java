package cn.privono.app.bean;

public class NewStepBean {

	/**
	 * 0 means open, so an absent value leaves the novice tasks open.
	 */
	public int closed;// 新手任务是否开启(0:开启 1:关闭) （默认开启）
	/**
	 * An absent value leaves the task at step 0.
	 */
	public int step;// 新手任务当前到第几步(0:新手标投资 1:累计收益任务 2:七天标投资 3:三天标投资
					// 4：新手摇一摇)[注：0-2 是必做，剩下是可选做]（默认0）
	public String noviceProjectInterestTextInfo;// 新手标累计收益返回的文本
	public String noviceProjectInterestTextInfoTitle;// 新手累计收益--标题
	public String sevenDayProjectInterestTextInfoTitle;// 七天标累计收益--标题
	public String sevenDayProjectInterestTextInfo;// 七天标累计收益返回的文本
	public long noviceProjectId;// 新手标id
	public long sevenDayProjectId;// 新手七天标id
	public String noviceRegisterTextInfo;// 新手注册文本
	public String noviceActivityUrl;// 新手注册活动链接
	public String homePageRegisterRewardTextInfoV2;// 首页新手标注册活动
	public String homePageRegisterRewardTextInfoV2Title;// 首页新手标注册活动--标题
	public String sevenDayProjectActivityUrl;//7日标详细活动的链接
}
