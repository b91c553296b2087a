/*
 * Display data for the seven-day project: detail link, feature and description texts, maximum
 * interest, reward interest and remaining amount.
 */
package cn.privono.app.bean;

/**
 * 七日项目<BR>
 */
public class SevenDayProjectBean extends BaseBean {

	public String activityUrl;// 详情H5
	public String featrue1;
	public String featrue2;
	public String describe1;
	public String describe2;
	public String describe3;
	public String maxInterest;
	public String bottomTip;
	public double rewardInterest;
	public double lastAmount;
}
