package cn.privono.app.bean;

/**
 * 消息条数
 */

public class PersonMessageMount extends BaseBean{

    /**
     * Both counts default to 0 when absent.
     */
    public int systemMessageCount;
    public int personMessageCount;

}
