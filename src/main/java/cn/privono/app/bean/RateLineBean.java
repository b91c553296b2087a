/*
 * One point of the yield-rate line chart: a rate and its time as text.
 */
package cn.privono.app.bean;

/**
 * 收益率折线图<BR>
 */
public class RateLineBean extends BaseBean {

    private static final long serialVersionUID = 1370210909921899508L;
	public float rate;
	public String addTime;
}
