package cn.privono.app.bean;

/**
 * Check isValid before offering payWay. When it is 1, show errorMsg instead.
 */
public class PayWayBean extends BaseBean {

    // 0宝付， 1汇天利
    public int payWay;
    // 0正常使用，1不要用（维护中）
    public int isValid;
    // 消息，供提示
    public String errorMsg;
    // 错误码
    public String errorCode;
    // 正在使用的银行卡
    public String bankName;
}
