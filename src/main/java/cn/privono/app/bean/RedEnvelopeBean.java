/*
 * Red envelope item holding its amount and title as text.
 */
package cn.privono.app.bean;

public class RedEnvelopeBean extends BaseBean {
    public String amount; // 金额
    public String title; // 标题
}
