/*
 * Carries an investment's token, amount and three timestamps, with a helper that formats any
 * millisecond timestamp as a year/month/day date.
 */
package cn.privono.app.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WalletInSucInfoBean extends BaseBean {
	
	public String getTime(long millis){
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
		return format.format(new Date(millis));
	}

	public String token;
	public double investAmount;
	public long addTime;
	public long startTime;
	public long dueTime;
}
