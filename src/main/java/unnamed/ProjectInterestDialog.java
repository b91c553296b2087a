/*
 * Estimates the interest an amount would earn on a project over a number of days. The views are
 * built in the constructor through setupViews. Text watchers on the amount and days fields call
 * updateInterest, which stores the latest parsed value in amountN or days. It then picks a tiered
 * bonus rate, may swap the base rate for a reward rate, and writes the formatted result into the
 * result text view. The fragment constructor also supplies the tiers, the project and the
 * fragment; with the context constructor alone these stay null, so no tier or reward applies and
 * the buy button does nothing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privono.app.bean.GradientHike;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.ui.fragment.NewProjectDetailFragment;
import cn.privono.app.view.XEditText;
import cn.privono.app.view.XTextView;

import com.privono.app.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class ProjectInterestDialog extends Dialog {
	/**
	 * Base annual rate in percent; updateInterest overwrites it when the project carries a reward
	 * rate.
	 */
	private Double interestRate;
	private int days;
	/**
	 * Decides whether the days field can be focused and whether the result shows 4 or 2 decimals.
	 */
	private boolean daysEditable;
	private ProjectBean project;
	private double remainingUndrawn;
	/**
	 * Checked in list order; the first rule whose hasAdditional accepts the amount supplies the
	 * bonus rate.
	 */
	public List<GradientHike> hikeRules;
	private XTextView buyButton;
	/**
	 * Null when built with the context constructor, in which case a buy tap is ignored.
	 */
	private NewProjectDetailFragment f;
	private double amount;
	public ProjectInterestDialog(NewProjectDetailFragment fragment, ProjectBean project) {
		// Days come from the project's duration and are not editable; project.able is shown as the
		// remaining undrawn amount.
		this(fragment.getActivity(),project.userInterest,project.duration,false,project.able);
		// These are set after setupViews has run, which works because they are only read when a
		// text watcher fires.
		hikeRules=project.hikeRateRules;
		f=fragment;
		this.project=project;
	}
	
	public ProjectInterestDialog(Context context, Double interest, int days,boolean daysEditable,Double remaining) {
		super(context, R.style.Dialog_White);
		this.remainingUndrawn=remaining;
		this.interestRate=interest;
		this.days=days;
		this.daysEditable=daysEditable;
		setupViews();
	}
	@SuppressLint("InflateParams")
    private void setupViews() {
		final LinearLayout layout=(LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_project_ji,null);
		setContentView(layout);
		final TextView close=(TextView) layout.findViewById(R.id.close);
		// This local field shadows the field of the same name; the listeners below use this one.
		final EditText amount=(EditText) layout.findViewById(R.id.money);
		final EditText daysTxt=(XEditText) layout.findViewById(R.id.days);
		final TextView interest_notice=(TextView) layout.findViewById(R.id.utility);
		final TextView interest=(TextView) layout.findViewById(R.id.rate);
		final TextView remaining_undrawn=(TextView) layout.findViewById(R.id.remaining_undrawn);
		final ImageView moneyUnit=(ImageView) layout.findViewById(R.id.money_unit2);
		amount.setFocusable(true);
		amount.setFocusableInTouchMode(true);
		// Focuses the amount field so typing starts there.
		amount.requestFocus();
		buyButton=(XTextView) findViewById(R.id.buy);
		moneyUnit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires the amount watcher with empty input, which shows the
				// prompt and resets the result to 0.
				amount.setText("");
			}
		});
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(f==null) return;
				dismiss();f.onBuyClick();
			}
		});
		// Both values are written before the watchers are added, so they do not trigger a
		// calculation.
		daysTxt.setText(String.valueOf(days));
		interest.setText(interestRate+"");
		remaining_undrawn.setText(remainingUndrawn+"");
		if(daysEditable){
			daysTxt.setFocusable(true);
			// Moves the cursor to the end of the preset days.
			daysTxt.setSelection(daysTxt.getText().length());
		}else{
			daysTxt.setFocusable(false);
		}
		daysTxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// An empty days field counts as 0 days, so the result drops to 0.
				if(TextUtils.isEmpty(s.toString())){
					updateInterest("0", interest_notice,true);
				}else{
					updateInterest(s.toString(), interest_notice,true);
				}
				
			}
		});
		amount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				ToastUtils.formatInput(s);
				String currTxt=s.toString();
				int s_len=s.toString().length();
				if(s_len==0){
				    moneyUnit.setVisibility(View.GONE);
				}else{
					moneyUnit.setVisibility(View.VISIBLE);
				}
				// A lone "0" is cleared and one leading zero is removed, e.g. "05" becomes "5";
				// editing s re-enters this watcher, so "005" also ends as "5".
				if(s_len==1&&currTxt.equals("0")){//触发条件,输入的字符长度等于1,并且currentCharSequence里面的string类型是数字0
					s.clear();
				}else if(s_len>1&&currTxt.startsWith("0")){//长度大于1且以0开头时，删除开头的0
					s.delete(0, 1);
				}
				// Empty input prompts for an amount and computes with 0.
				if(TextUtils.isEmpty(s.toString())){
					ToastUtils.show("请输入理财金额");
				    updateInterest("0", interest_notice,false); 
				}else{
				    updateInterest(s.toString(), interest_notice,false); 
				}
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id=v.getId();
				switch(id){
				case R.id.close:
					//关闭软键盘
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(amount.getWindowToken(),0);
					dismiss();
					break;
				}
			}
		});
	}
	/**
	 * Last amount entered, starting at 0; it is kept when only the days change, so edits to the
	 * days reuse it.
	 */
	private double amountN;
	/**
	 * When flag is true, txt is the number of days; when false, it is the amount.
	 */
	private void updateInterest(String txt, TextView utility,boolean flag){
		if(flag){
			days=Integer.parseInt(txt);
		}else{
			amountN=Double.parseDouble(txt);
		}
		double extraInterest=0d;
		if(hikeRules!=null && hikeRules.size()>0){//梯度加息
			for(GradientHike h:hikeRules){
			    if(h.hasAdditional(amountN)){
				    extraInterest=h.additionalInterest;
				    break;
			    }
			}
		}
		BigDecimal nextInterest = null;
		// With a reward rate and a threshold, the reward is added only at or above the threshold.
		// For example, with a user rate of 8, a reward of 1 and a threshold of 1000, an amount of
		// 1000 gives 9 and 999 gives 8. A threshold of 0 always adds the reward, and a reward of 0
		// or less leaves the rate unchanged.
		if(project!=null && project.product7!=null){
			double interest_reward= project.product7.rewardInterest;
			double lastAmount = project.product7.lastAmount;
			if(interest_reward>0 && lastAmount>0){
				if(amountN >= lastAmount){
					interestRate = project.userInterest + interest_reward;
				}else{
					interestRate =  project.userInterest;
				}
			}else if(interest_reward > 0 && lastAmount == 0){
				interestRate = project.userInterest + interest_reward;
			}
		}
		// Simple daily interest, amount × rate/100 / 365 × days. For example, 10000 at 8 for 30
		// days gives 2.19178… × 30 = 65.753…, shown as "65.75" when the days are fixed.
		BigDecimal principalInterest = new BigDecimal((amountN*(interestRate/100))/365);
		principalInterest=principalInterest.multiply(new BigDecimal(days));
		if(BasicUtil.isNotZero(extraInterest)){//有继续加息的情况：加息利率/100x本金xdays
		    // The bonus uses the same formula with the tier's extra rate.
		    nextInterest = new BigDecimal((amountN*(extraInterest/100))/365);
		    nextInterest = nextInterest.multiply(new BigDecimal(days));
		}
		double interest;
		double additional=0.0d;
		DecimalFormat format = null;
		// Editable days give 4 decimals, and additional stays 0 in this branch; fixed days give 2
		// decimals and a rounded bonus.
		if(daysEditable){
			format= new DecimalFormat("#0.0000");
			interest=principalInterest.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		}else{
			format = new DecimalFormat("#0.00");
			interest=principalInterest.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			if(BasicUtil.isNotZero(extraInterest) && nextInterest!=null)
				additional=nextInterest.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
		// The bonus is appended with its label only when both the bonus rate and the amount are
		// non-zero.
		if(BasicUtil.isNotZero(extraInterest) && BasicUtil.isNotZero(amountN)){//有继续加息的情况：加息利率/100x本金xdays
		    utility.setText(format.format(interest)+"+"+format.format(additional)+"(奖励)");
		}else{
			utility.setText(format.format(interest));
		}
	}
}
