/*
 * Empty Serializable bean that adds no fields or behaviour to BaseBean.
 */
package cn.privono.app.bean;

public class CheckId extends BaseBean{

}
