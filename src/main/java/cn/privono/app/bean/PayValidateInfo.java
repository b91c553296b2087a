package cn.privono.app.bean;

/**
 * 验证码
 */
public class PayValidateInfo extends BaseBean {
    // 错误码
    public String errorCode;
    // 错误描述
    public String errorMsg;
    // v2
    public String addTime; // 添加时间
    /**
     * Every field here is a String, including id and addTime, though InvestResultBean uses numeric
     * types for fields of the same names.
     */
    public String id;// 主键ID
    //汇天利支付方式
    public String payWay;
    //汇天利充值订单号
    public String rechargeNo;
    //汇天利请求ID
    public String requestid;
    //汇天利是否还需要提交验证码的提示
    public String showBox;
    //汇天利动态令牌
    public String token;
}
