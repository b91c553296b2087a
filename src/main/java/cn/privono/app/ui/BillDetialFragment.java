/*
 * Shows one bill record as label/value rows. onViewReady reads the bill type and record id from
 * the arguments and binds seven row layouts with their title and value views. loadData then
 * requests the record from the server and, on success, fills and reveals rows according to the
 * bill type, or shows the no-data image for an unknown type. The phone tip image opens a service
 * dialog for logged-in users and the login screen otherwise.
 */
package cn.privono.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.bean.BillDetialBean;

import com.privono.app.R;

import unnamed.ActivityLauncher;
import unnamed.ServiceDialog;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.ToastUtils;
import unnamed.UserSession;

public class BillDetialFragment extends BaseActionbarFragment {

	
	/**
	 * Row containers, paired by number with titleViewN and valueViewN; loadData makes only as many
	 * visible as the bill type needs, from four up to seven.
	 */
	private RelativeLayout rowItem1;
	private RelativeLayout rowItem2;
	private RelativeLayout rowItem3;
	private RelativeLayout rowItem4;
	private RelativeLayout rowItem5;
	private RelativeLayout rowItem6;
	private RelativeLayout rowItem7;
	
	private TextView titleView1;
	private TextView valueView1;
	
	private TextView titleView2;
	private TextView valueView2;
	
	private TextView titleView3;
	private TextView valueView3;
	
	private TextView titleView4;
	private TextView valueView4;
	
	private TextView titleView5;
	private TextView valueView5;
	
	private TextView titleView6;
	private TextView valueView6;
	
	private TextView titleView7;
	private TextView valueView7;
	
	/**
	 * Bill type code from the "_TYPE" argument; it is sent with the detail request and also picks
	 * the row layout in loadData's callback.
	 */
	private String billType;
	/**
	 * Record id from the "TYPE_ID" argument, sent together with billType in the detail request.
	 */
	private String typeId;
	
	private ImageView phoneTipImage;
	private ImageView noDataImage;
	
	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false, so the view is returned without being added to
		// container.
		return LayoutInflater.from(getContext()).inflate(R.layout.fragment_bill_detial, container,false);
	}
	
	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);
		// The arguments must carry both keys; a missing key leaves its field null, and a null
		// billType later makes the String switch in loadData throw.
		billType = getArguments().getString("_TYPE");
		typeId = getArguments().getString("TYPE_ID");
		rowItem1 = (RelativeLayout) view.findViewById(R.id.rl_item);
		rowItem2 = (RelativeLayout) view.findViewById(R.id.rl_item2);
		rowItem3 = (RelativeLayout) view.findViewById(R.id.rl_item3);
		rowItem4 = (RelativeLayout) view.findViewById(R.id.rl_item4);
		rowItem5 = (RelativeLayout) view.findViewById(R.id.rl_item5);
		rowItem6 = (RelativeLayout) view.findViewById(R.id.rl_item6);
		rowItem7 = (RelativeLayout) view.findViewById(R.id.rl_item7);
		titleView1 = (TextView) view.findViewById(R.id.title);
		valueView1 = (TextView) view.findViewById(R.id.value);
		
		titleView2 = (TextView) view.findViewById(R.id.title2);
		valueView2 = (TextView) view.findViewById(R.id.value2);
		
		titleView3 = (TextView) view.findViewById(R.id.title3);
		valueView3 = (TextView) view.findViewById(R.id.value3);
		
		titleView4 = (TextView) view.findViewById(R.id.title4);
		valueView4 = (TextView) view.findViewById(R.id.value4);
		
		titleView5 = (TextView) view.findViewById(R.id.title5);
		valueView5 = (TextView) view.findViewById(R.id.value5);
		
		titleView6 = (TextView) view.findViewById(R.id.title6);
		valueView6 = (TextView) view.findViewById(R.id.value6);
		
		titleView7 = (TextView) view.findViewById(R.id.title7);
		valueView7 = (TextView) view.findViewById(R.id.value7);
		
		phoneTipImage = (ImageView) findView(R.id.phone_tip);
		noDataImage = (ImageView) findView(R.id.noDataView);
		phoneTipImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a logged-in user gets the service dialog; a guest is sent to the login
				// screen instead.
				if(UserSession.isLoggedIn()){
					new ServiceDialog(context).show();
				}else{
					ActivityLauncher.startLogin(context, false);
				}
			}
		});
	}
	
	@Override
	protected void loadData() {
		super.loadData();
		
		// The callback reads billType and the row views, so onViewReady must run first; typeId and
		// billType are passed as the last request arguments.
		ServerApi.getBillingDetail(context, new RequestTask.ResultCallback<BillDetialBean>() {

			@Override
			public void onSuccess(BillDetialBean result) {
				// Cases 1–3 share one five-row shape (type, status, card or project, time, amount)
				// and differ only in their labels. Case 4 adds capital and interest rows, and
				// cases 5 and 6 show four rows with a coupon name.
				switch (billType) {
				case "1":
					rowItem1.setVisibility(View.VISIBLE);
					rowItem2.setVisibility(View.VISIBLE);
					rowItem3.setVisibility(View.VISIBLE);
					rowItem4.setVisibility(View.VISIBLE);
					rowItem5.setVisibility(View.VISIBLE);
					titleView1.setText("类型");
					valueView1.setText(result.type);
					
					titleView2.setText("状态");
					valueView2.setText(result.desc);
					
					titleView3.setText("充值银行卡");
					valueView3.setText(result.bankCard);
					
					titleView4.setText("充值时间");
					valueView4.setText(ToastUtils.formatTime(result.orderTime));
					
					titleView5.setText("充值金额");
					valueView5.setText(result.value + "元");
					
					break;
				case "2":
					rowItem1.setVisibility(View.VISIBLE);
					rowItem2.setVisibility(View.VISIBLE);
					rowItem3.setVisibility(View.VISIBLE);
					rowItem4.setVisibility(View.VISIBLE);
					rowItem5.setVisibility(View.VISIBLE);
					titleView1.setText("类型");
					valueView1.setText(result.type);
					
					titleView2.setText("状态");
					valueView2.setText(result.desc);
					
					titleView3.setText("提现银行卡");
					valueView3.setText(result.bankCard);
					
					titleView4.setText("提现时间");
					valueView4.setText(ToastUtils.formatTime(result.orderTime));
					
					titleView5.setText("提现金额");
					valueView5.setText(result.value + "元");
					
					break;
				case "3":
					rowItem1.setVisibility(View.VISIBLE);
					rowItem2.setVisibility(View.VISIBLE);
					rowItem3.setVisibility(View.VISIBLE);
					rowItem4.setVisibility(View.VISIBLE);
					rowItem5.setVisibility(View.VISIBLE);
					titleView1.setText("类型");
					valueView1.setText(result.type);
					
					titleView2.setText("状态");
					valueView2.setText(result.desc);
					
					titleView3.setText("投资项目");
					valueView3.setText(result.projectName);
					
					titleView4.setText("投资时间");
					valueView4.setText(ToastUtils.formatTime(result.orderTime));
					
					titleView5.setText("投资金额");
					valueView5.setText(result.value + "元");
					break;
				// Seven rows: capital and interest are shown separately before result.value as the
				// total; for example, a capital of 100 renders as "100元".
				case "4":
					rowItem1.setVisibility(View.VISIBLE);
					rowItem2.setVisibility(View.VISIBLE);
					rowItem3.setVisibility(View.VISIBLE);
					rowItem4.setVisibility(View.VISIBLE);
					rowItem5.setVisibility(View.VISIBLE);
					rowItem6.setVisibility(View.VISIBLE);
					rowItem7.setVisibility(View.VISIBLE);
					titleView1.setText("类型");
					valueView1.setText(result.type);
					
					titleView2.setText("状态");
					valueView2.setText(result.desc);
					
					titleView3.setText("回款项目");
					valueView3.setText(result.projectName);
					
					titleView4.setText("回款时间");
					valueView4.setText(ToastUtils.formatTime(result.orderTime));
					
					titleView5.setText("回款本金");
					valueView5.setText(result.capital + "元");
					
					titleView6.setText("回款利息");
					valueView6.setText(result.interest + "元");
					
					titleView7.setText("回款总金额");
					valueView7.setText(result.value + "元");
					break;
				// Only four rows are used here; the status row is replaced by the coupon name, and
				// rows five to seven are left untouched.
				case "5":
					rowItem1.setVisibility(View.VISIBLE);
					rowItem2.setVisibility(View.VISIBLE);
					rowItem3.setVisibility(View.VISIBLE);
					rowItem4.setVisibility(View.VISIBLE);
					titleView1.setText("类型");
					valueView1.setText(result.type);
					
					titleView2.setText("现金券名称");
					valueView2.setText(result.couponName);

					titleView3.setText("奖励时间");
					valueView3.setText(ToastUtils.formatTime(result.orderTime));

					titleView4.setText("奖励金额");
					valueView4.setText(result.value + "元");
					break;
				case "6": 
					rowItem1.setVisibility(View.VISIBLE);
					rowItem2.setVisibility(View.VISIBLE);
					rowItem3.setVisibility(View.VISIBLE);
					rowItem4.setVisibility(View.VISIBLE);
					titleView1.setText("类型");
					valueView1.setText(result.type);
					
					titleView2.setText("返现券名称");
					valueView2.setText(result.couponName);

					titleView3.setText("奖励时间");
					valueView3.setText(ToastUtils.formatTime(result.orderTime));

					titleView4.setText("奖励金额");
					valueView4.setText(result.value + "元");
					break;
				// Any other code, e.g. "7", shows the no-data image and hides the phone tip, while
				// every row keeps the visibility its layout gives it.
				default:
					noDataImage.setVisibility(View.VISIBLE);
					phoneTipImage.setVisibility(View.GONE);
					break;
				}
			}
		}, typeId, billType);
	}
}
