/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package cn.privono.app.bean;

public class QueryCouponStatusBean {
}
