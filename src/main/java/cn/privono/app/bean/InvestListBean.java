/*
 * One row of the user's investment list, with getters that turn raw numbers into HTML
 * font-coloured strings for display. termType picks the source: for fixed-term rows (1) getFund
 * and getRate read waitInterest and userInterest, otherwise fundInterest and dayIncrement.
 * Positive values are red, zero dark grey and negative green. status drives projectStatus and
 * cardLastString, while fromWallet, toWallet and bankCode choose the card icon;
 * toProjectInvestBean copies a few fields into an InvestDetailBean.
 */
package cn.privono.app.bean;

import android.util.Log;

import cn.privono.app.StoneApp;

import com.privono.app.R;
import com.luki.x.util.WidgetUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ToastUtils;

/**
 * 投资列表
 */
public class InvestListBean extends BaseBean {
    /**
     * Status codes compared with status in projectStatus and cardLastString.
     */
    public static final int BUY_SUCESS_STATUS = 2, BACK_SUCESS_STATUS = 4, BACKING_SUCESS_STATUS = 5,INTEREST_STATUS = 6;

    /**
     * Special projectId values for income rows that are not projects; getFundInterest uses them to
     * choose the number of decimal places.
     */
    public static final int TOTAL_INCOME_TYPE_WALLET = -1;
    public static final int TOTAL_INCOME_TYPE_PROJECT_START_ID = 0;
    public static final int TOTAL_INCOME_TYPE_TICKET_RETURN = -3;
    public static final int TOTAL_INCOME_TYPE_ACTIVITY_AWARD = -2;

    public long id;             // 主键id
    public long projectId;     // 项目id
    public String projectTitle;
    public int bowType;         // 项目类型
    public String bankCode;
    public String cardNo;
    public String rechargeNo;
    public long investDetailId;  // 投资详情id
    public int termType;//1:定期项目，2:活期项目
    public int fromWallet;  // 是否从钱包支出（1:钱包支出 0:非钱包支出）
    public int toWallet;    // 是否投入钱包（1:转入钱包  0:投入卡）
    public double waitInterest; //预期收益
    public double userInterest; //年化利率
    public double fundInterest; //浮动利率
    public String interestDesc; //浮动利率描述
    public long addTime;       // 投资时间
    public int status;          // 投资状态
    public int dueDay;         // 距离到期时间
    public double invSucc;      // 投资金额
    public String statusDesc; // 聚合后投资项目展示字段，备注：安赚、美赚用的
    public double dayIncrement;  // 安赚、美赚用的
    public String btnTitle;    // 按钮上的文字

    public String getFund() {
        if(termType == 1) {
            // Fixed-term income is always red, whatever its sign.
            String col = "FF2222";
            double money = waitInterest;
            return "<FONT COLOR='#" + col + "'>" +String.format(Locale.getDefault(), "%.2f", money) + "</FONT>";
        } else {
            String col = "FF2222";
            // Only the non-fixed-term branch colours by the sign of fundInterest.
            if(fundInterest > 0.0) {
                col = "FF2222";
            } else if(fundInterest == 0.0) {
                col = "333333";
            } else {
                col = "329801";
            }
            double money = fundInterest;
            return "<FONT COLOR='#" + col + "'>" +String.format(Locale.getDefault(), "%.2f", money) + "</FONT>";
        }
    }

    /**
     * 项目收益:总收益（定期）、浮动收益（活期）
     */
    public String getFundInterest() {
        String col = fundInterest > 0.0 ? "F52735" : fundInterest == 0.0 ? "333333" : "329801";
        // Real projects (projectId 0 or above), ticket returns (-3) and activity awards (-2) get 2
        // decimals; any other negative id, such as the wallet (-1), gets 4, e.g. 0.0123 stays
        // 0.0123 for the wallet row.
        int frac = (projectId >= TOTAL_INCOME_TYPE_PROJECT_START_ID || projectId == TOTAL_INCOME_TYPE_TICKET_RETURN || projectId == TOTAL_INCOME_TYPE_ACTIVITY_AWARD ? 2 : 4);
        String amountStr = ToastUtils.formatAmount(fundInterest, frac);
        return "<FONT COLOR='#" + col + "'>" + amountStr + "</FONT>";
    }

    public String getRate() {
        double rate = 0.0;
        String color = "000000";
        if(termType == 1) {
            color = "FF0000";
            rate = userInterest;
        } else {
            rate = dayIncrement;
            // bowType 104 is always red, even at zero or below.
            if(bowType == 104) {
                color = "FF0000";
            } else if (rate > 0.0) {
                color = "FF0000";
            } else if (rate == 0.0) {
                color = "333333";
            } else {
                color = "329801";
            }
        }
        // interestDesc follows a space after the font tag; a null value prints as "null".
        return "<FONT COLOR='#" + color + "'>" + String.format(Locale.getDefault(), "%.2f%%", rate) + "</FONT> "+interestDesc;
    }

    public String getRate1() {
        double rate = 0.0;
        if(termType == 1) {
            rate = userInterest;
        } else {
            rate = dayIncrement;

        }
        // Writes the chosen rate to the debug log before returning the plain, uncoloured string.
        Log.d("result","interest="+rate);
        return String.format(Locale.getDefault(), "%.2f%%", rate);
    }

    public InvestDetailBean toProjectInvestBean() {
        // Only title, projectId, toWallet, bankCode and cardNo are carried into the new bean.
        InvestDetailBean bean = new InvestDetailBean();
        bean.projectTitle = this.projectTitle;
        bean.projectId = this.projectId;
        bean.toWallet = this.toWallet;
        bean.bankCode = bankCode;
        bean.cardNo = cardNo;
        return bean;
    }

    public String projectStatus() {
        String statusDesc;
        switch (status) {
            case INTEREST_STATUS:
                statusDesc = "<FONT COLOR='#4A82E1'>计息中</FONT>";
                break;
            case BUY_SUCESS_STATUS:
                statusDesc = "<FONT COLOR='#222222'>购买成功</FONT>";
                break;
            case BACK_SUCESS_STATUS:
                statusDesc = "<FONT COLOR='#222222'>还款成功</FONT>";
                break;
            case BACKING_SUCESS_STATUS:
                statusDesc = "<FONT COLOR='#F52735'>正在还款</FONT>";
                break;
            // Unknown status codes are shown the same way as BUY_SUCESS_STATUS.
            default:
                statusDesc = "<FONT COLOR='#222222'>购买成功</FONT>";
                break;
        }
        return statusDesc;
    }

    public String projectEndTimeFormat() {
        // Formats addTime, the investment time, as a date only.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date(addTime);
        String startDate = sdf.format(date);
        return startDate;
    }

    public String cardLastString() {
        String cln = "";
        // Status 2 is BUY_SUCESS_STATUS; the sign of dueDay picks the text, e.g. 3 gives "3天后到期",
        // 0 today and a negative value already due.
        if(status == 2 && dueDay > 0) {
            cln = dueDay + "天后到期";
        } else if(status == 2 && dueDay == 0) {
            cln = "今日到期";
        } else if(status == 2 && dueDay < 0) {
            cln = "已到期";
        } else if(status == BACKING_SUCESS_STATUS) {
            cln = "正在还款";
        } else {
            cln = "到期转入";
        }
        return cln;
    }

    public int cardRes() {
        // Wallet on either side shows the wallet icon; otherwise WidgetUtils is asked for a
        // drawable named "bank_" plus bankCode, with bank_default passed alongside.
        if(fromWallet == 1 || toWallet == 1) {
            return R.drawable.project_list_wallet_icon;
        } else {
            return WidgetUtils.getRes(StoneApp.getInstance(), R.drawable.bank_default, "bank_" + bankCode, WidgetUtils.ResType.DRAWABLE);
        }
    }

    public boolean commentEnabled(){
        // Commenting stays enabled unless the button text already reads 已评价.
        return !("已评价".equals(btnTitle));
    }

    public String getBtnTitle(){
        // The title turns light grey once commented; a null btnTitle prints as "null".
        String color = ("已评价".equals(btnTitle) ? "CCCCCC" : "222222");
        return "<FONT COLOR='#"+color+"'>" + btnTitle + "</FONT>";
    }

}
