/*
 * Wraps a bank-list reply: return code, user id, count, signature fields, message and a list of
 * BankBean cards. Each BankBean carries one card's holder, number, bank, channel, payment type and
 * location, and offers display helpers: three masked-number texts built on cardLastString, a
 * card-type label chosen from payTypeDesc, an icon lookup by bank code, a bank-card test on
 * payChannel and a red or blue background choice.
 */
package cn.privono.app.bean;

import cn.privono.app.StoneApp;

import com.privono.app.R;
import com.luki.x.util.WidgetUtils;

import java.io.Serializable;
import java.util.List;

public class BankResultBean extends BaseBean{
	
	/**
	 * 返回码，0 成功 ，其他不成功
	 */
	public String ret_code;
	
	/**
	 * 自己的注册用户号
	 */
	public String user_id;
	
	/**
	 * 总条数
	 */
	public String count;
	
	/**
	 * 银行列表
	 */
	public List<BankBean> agreement_list;
	
	/**
	 * 安全验证
	 */
	public String sign;
	
	/**
	 * 验证类型
	 */
	public String sign_type;
	
	/**
	 * 失败的解释
	 */
	public String ret_msg;
	
	/**
	 * 序列化版本号
	 */
	private static final long serialVersionUID = -2929599284313714157L;
	
	
	public static class BankBean implements Serializable{
		
		private static final long serialVersionUID = -7448942765543020090L;
		
		/**
		 * 账户姓名
		 */
		public String acctName;
		
		/**
		 * 银行卡号
		 */
		public String bankCardNo;
		
		/**
		 *银行名称
		 */
		public String bankName;
		
		/**
		 *	银行编码
		 */
		public String bankCode;
		
		/**
		 *	卡背景
		 */
		public String bankCardBackground;
		
		/**
		 *	证件号码
		 */
		public String idNo;
		
		/**1: 充足 0 不足
		 * 
		 */
		public int isNeedPerfect;
		
		/**
		 * 0:借记卡支付，1:汇付国内网银，2:汇付快捷，3:汇付个人网银代支付，4:汇付微信支付，5:汇付公司网银直连
		 */
		public int payChannel;
		
		/**
		 * 支付类型描述
		 */
		public String payTypeDesc;
		
		/**
		 * 流水
		 */
		public String requestid;
		
		/**
		 * 地区名称
		 */
		public String area;
		
		/**
		 * 地区编号
		 */
		public String areaId;
		
		/**
		 * 精准银行
		 */
		public String bankAddress;
		
		/**
		 *	id
		 */
		public long id;
		
		/***
		 * 微信余额
		 */
		public double walletMoney;
		
		public String cardTypeString(){
			
			String string = cardLastString();
			
			// Only payTypeDesc "3" gives the credit-card label; every other value, "2" included,
			// gives the debit label, e.g. number ending 1234 with "3" gives the tail digits, a
			// full-width space and the credit label.
			if("3".equals(payTypeDesc)){
				
				return "尾号" + string + "\u3000信用卡";
				
			}else if("2".equals(payTypeDesc)){
				
				return "尾号" + string + "\u3000储蓄卡";
				
			}else{
				
				return "尾号" + string + "\u3000储蓄卡";
			}

		}
		
		public String setBankCardNumer(){
			
			// When cardLastString is empty, only the masked groups are shown.
			return "****  ****  ****  "+ cardLastString();
		}
		
		public String cardPayString(){

			String string = cardLastString();
			
			String string2 = "";
			
			// Produces markup meant for HTML rendering: the bank name, then the last four digits
			// inside a grey FONT tag.
			string2 = string2  + bankName + "<FONT COLOR='#999999'>(尾号"+ string+")";
			
			return string2;
		}

		public String cardLastString() {

			// Null numbers or numbers of four characters or fewer give an empty string, so the
			// texts built on it show nothing after their labels.
			if (bankCardNo != null && bankCardNo.length() > 4) {

				return bankCardNo.substring(bankCardNo.length() - 4,
						bankCardNo.length());
			}

			return "";
		}

		public String cardType(){
			
			// Uses the same rule as cardTypeString: only "3" maps to credit card.
			if("3".equals(payTypeDesc)){
				
				return "信用卡";
				
			}else if("2".equals(payTypeDesc)){
				
				return "储蓄卡";
				
			}else{
				
				return "储蓄卡";
			}
		}
		
		public int cardRes() {
			
			return WidgetUtils.getRes(StoneApp.getAppContext(),
					R.drawable.bank_default, "bank_" + bankCode,
					WidgetUtils.ResType.DRAWABLE);
		}
		
		public boolean isBankCard(){
			
			// Every channel other than 3 and 4, including unknown values, counts as a bank card.
			if(payChannel == 3 || payChannel == 4){
				
				return false;
				
			}else{
				
				return true;
			}
		}

		/**
		 * 背景
		 */
		public int setBackGround() {
			 int ret;
	          // Only the exact text red picks the red drawable; any other value gives blue, and a
	          // null bankCardBackground throws NullPointerException here.
	          if(bankCardBackground.equals("red")){
	        	  ret = R.drawable.redcard_list;
	        	  
	          }else{
	        	  ret = R.drawable.bluecard_list;
	        	  
	          }
	          return ret;
	       }
	}
}
