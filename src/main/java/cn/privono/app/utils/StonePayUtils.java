/*
 * Handles the result of a PayUtils payment for a recharge. A success result is logged and handed
 * to the InvestCallback. A failure is reported to the server and then mapped by its status code to
 * a reset, a limited silent retry, a JSON error or a retry dialog. The boolean returned from
 * onBack goes back to PayUtils. The recharge number and bank request ID can be replaced through
 * the setters before a result arrives.
 */
package cn.privono.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.privono.app.bean.StatisticBean;

import com.yintong.pay.utils.PayUtils;

import org.json.JSONObject;

import unnamed.InvestCallback;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.MessageDialog2;

public class StonePayUtils {
public static class PayCallBack implements PayUtils.CallBack {
		
		private static final long serialVersionUID = 1L;
		/**
		 * Number of times status 2004 is absorbed by only hiding the loading indicator. retryTimes
		 * is never reset in this class, so the count runs for the lifetime of the object.
		 */
		private static final int RETRY_TIMES = 3;
		
		private String mRechargeNo;
		private final Context mContext;
		private final InvestCallback payStatus;
		private String mBankRequestID;
		
		private int retryTimes;
		public PayCallBack(Context context, String rechargeNo, String bankRequestID, InvestCallback status) {
			this.mContext = context;
			this.mRechargeNo = rechargeNo;
			this.payStatus = status;
			this.mBankRequestID = bankRequestID;
		}
		
		public void setBankRequestID(String mBankRequestID) {
			this.mBankRequestID = mBankRequestID;
		}
		
		public void setRechargeNum(String rechargeNum){
			this.mRechargeNo = rechargeNum;
		}

		@Override
		public boolean onBack(String status, String format, JSONObject result) {
			// Here "0000" only records a statistics event; onJsonSuccess is invoked from
			// onPaySuccess instead.
			if ("0000".equals(status))
			{
				StatisticBean.onEvent("17", "9");
			}
			else
			{
				// Every status other than "0000" is reported to the server once, before the
				// code-specific handling below.
				ServerApi.notifyPayStatus(new RequestTask<String>(mContext), mRechargeNo, status, 
						1, null
					);
				
				StatisticBean.onEvent("17", "10",
						"code", status, "msg", format
					);
				
				if ("1006".equals(status)) {
					reset(0);
					return false;
				} else if ("2004".equals(status)) {
					// The first three 2004 results hide loading and return true. The fourth
					// reports the status to the server a second time and returns false.
					if (retryTimes < RETRY_TIMES) {
						retryTimes++;
						payStatus.hideLoading2();
						return true;
					} else {
						ServerApi.notifyPayStatus(new RequestTask<String>(mContext), mRechargeNo, status, 
							1, null
						);
						return false;
					}
				} else if ("2008".equals(status)) {
					payStatus.onJsonError(result);
					return true;
				} else if ("1005".equals(status)||
						"9999".equals(status)||
						"9990".equals(status)) {
					// These codes show a retry dialog. The button labelled cancel resets with
					// action 0. The button labelled retry resets with action 2 and shows loading
					// again.
					final MessageDialog2 dialog2 = new MessageDialog2(mContext);
					dialog2.setMessage((CharSequence) "亲，网络不稳定，请再试一次吧");
					dialog2.setPositiveButton("取消",new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							reset(0);
							dialog2.dismiss();
						}
					});
					dialog2.setNegativeButton("重试",new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							reset(2);
							payStatus.showLoading2();
							dialog2.dismiss();
						}
					});
					dialog2.show();
					return true;
				}
			}
			// Failure codes not listed above reach here after the report and statistic, and return
			// false just as "0000" does.
			return false;
		}
		
		/**
		 * Passes the action to setStatus, then shows the bank request ID as the message,
		 * substituting null when the ID is null or empty.
		 */
		private void reset(int action) {
			payStatus.setStatus(action);
			if (TextUtils.isEmpty(mBankRequestID)) {
				payStatus.showMessage(null);
			} else {
				payStatus.showMessage(mBankRequestID);
			}
		}

		@Override
		public void onPaySuccess(JSONObject arg0) {
			payStatus.onJsonSuccess(arg0);
		}
	}
}
