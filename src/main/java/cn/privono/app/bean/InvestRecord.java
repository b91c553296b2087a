package cn.privono.app.bean;

/**
 * 投资记录
 */
public class InvestRecord {
    /** 默认参数 **/
    public long id;
    /** 项目标题 **/
    public String projectTitle;
    /** 项目id **/
    public int projectId;
    /** 充值订单号 **/
    public String rechargeNo;
    /** 用户信息 **/
    public int userId;
    /** 投资总额 **/
    public double invTotal;
    /** 到期收益（预期年化） **/
    public double dueInterest;
    /** 到期收益（百分比） **/
    public double rewardInterest;
    /** 抵用券金额 **/
    public double rewardAmount;
    /** 到期天数 **/
    public int expireDayNum;
    /** 状态 **/
    public int status;
    /** seven day interest desc **/
    public String product7Tip;
    /** 投资时间 **/
    public long addTime;
    /** 投资时间 **/
    public long showTime;

}
