/*
 * Server response to an investment payment request: result code, error fields, request and order
 * identifiers, and the showBox flag about a verification dialog.
 */
package cn.privono.app.bean;

/**
 * 投资结果封装类
 */
public class InvestResultBean extends BaseBean{

    public static final int SHOW_VALIDATE_DIALOG = 1;

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after fields are added or
     * removed.
     */
    private static final long serialVersionUID = 7430763696189385087L;

    /** 可变参数 **/
    public String token;
    /** 默认参数 **/
    public long id;
    /** 错误编号 **/
    public String errorCode;
    /** 错误描述 **/
    public String errorMsg;
    /** 添加时间 **/
    public long addTime;
    /** 支付结果 ['0','1','2']：【成功，失败，未知】 **/
    public String result;
    /** 是否需要展示验证码对话框 **/
    public int showBox;
    /** 请求id **/
    public String requestid;
    /** 充值方式 ['0','1','2','3']：【连连支付，优畅付,宝付,汇付】 **/
    public int payWay;
    /** 充值订单号 **/
    public String rechargeNo;

}
