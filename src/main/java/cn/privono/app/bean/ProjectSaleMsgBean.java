/*
 * Holds two counts: sold-out projects and repayment projects.
 */
package cn.privono.app.bean;

public class ProjectSaleMsgBean {
    public int sellOutCount;
    public int repaymentCount;
}
