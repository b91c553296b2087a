package cn.privono.app.bean;

import java.util.List;

/**
 * Holds only the tip text, the coupons and isTip. No logic here acts on isTip.
 */
public class WithdrawalTipInfo extends BaseBean {

	public String tip;//	string	提示语
	public List<TicketDetailBean> coupons;//	可用的券
	public int isTip;//	int	是否提醒，1提醒，0 不提醒

}
