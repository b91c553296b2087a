/*
 * Coupon ticket record with helpers that turn its type, status, limits and timestamps into display
 * text, and that check whether an amount fits its range. The type code selects the title, unit and
 * condition text, and the status picks a stamp image. The day and amount limits follow one rule: a
 * limit near zero counts as unset. Whole-number values go through one grouping formatter with no
 * decimals.
 */
package cn.privono.app.bean;

import com.privono.app.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.BasicUtil;

/**
 * 票券对象
 */
public class TicketDetailBean extends BaseBean {

    public int id;
    public int status;// 使用状态
    public String title;
    public double rate;
    public double amount;
    public long startTime;
    public long endTime;
    public double amountLowerLimit;
    public double amountUpperLimit;
    public String tag;
    public String desc;
    public String image;
    public String expireText;
    public int type;// 1-加息券 2-返现券 3-现金券 4-第三方券
    public double dayLowerLimit;
    public double dayUpperLimit;
    public long gainTime;
    private static final String PRODUCT_TIME = "产品期限：";
    private static final String INVESTMENT_MOUNT = "投资金额：";
    public String redemptionCode;
    /**
     * Groups thousands and rounds to a whole number with half-even rounding, so 1234.6 formats as
     * "1,235".
     */
    private transient DecimalFormat df = new DecimalFormat("#,###");

    public int imgStatus() {
        // Status 2 gives the used stamp and 3 the expired stamp; any other status returns -1 for
        // no drawable.
        int resourceId = -1;
        switch (status) {
            case 2:
                resourceId = R.drawable.ticket_used;
                break;
            case 3:
                resourceId = R.drawable.ticket_expired;
                break;
        }
        return resourceId;
    }

    public String fromTitleType() {
        // Types 1 to 4 have a name; any other type returns the empty string.
        String tips = "";
        switch (type) {
            case 1:
                tips = "加息券";
                break;
            case 2:
                tips = "返现券";
                break;
            case 3:
                tips = "现金券";
                break;
            case 4:
                tips = "第三方券";
                break;
        }
        return tips;
    }

    /**
     * Uses its parameter, not the type field: 1 gives "%", every other value gives "元".
     */
    public String getUnit(int type) {
        switch (type) {
            case 1:
                return "%";
            case 3:
            case 2:
            default:
                return "元";
        }
    }

    public String getProductTime() {
        String tips;
        // Both limits positive gives a range, only a lower limit gives a minimum, and only an
        // upper limit gives a maximum. Anything else, such as both at zero, falls to 无限制. For
        // example, lower 30 and upper 0 give 产品期限：≥30天.
        if (dayLowerLimit > 0 && dayUpperLimit > 0) {
            tips = PRODUCT_TIME + df.format(dayLowerLimit) + "~" + df.format(dayUpperLimit) + "天";
        } else if (dayLowerLimit > 0 && BasicUtil.isNearZero(dayUpperLimit)) {
            tips = PRODUCT_TIME + "≥" + df.format(dayLowerLimit) + "天";
        } else if (BasicUtil.isNearZero(dayLowerLimit) && dayUpperLimit > 0) {
            tips = PRODUCT_TIME + "≤" + df.format(dayUpperLimit) + "天";
        } else {
            tips = PRODUCT_TIME + "无限制";
        }
        return tips;
    }

    public String fromAmountLowerLimit() {
        String tips;
        // Same four cases as getProductTime. Lower 1000 and upper 50000 give 投资金额：1,000~50,000元,
        // and an upper limit alone shows as 限购.
        if (amountLowerLimit > 0 && amountUpperLimit > 0) {
            tips = INVESTMENT_MOUNT + df.format(amountLowerLimit) + "~" + df.format(amountUpperLimit) + "元";
        } else if (amountLowerLimit > 0 && BasicUtil.isNearZero(amountUpperLimit)) {
            tips = INVESTMENT_MOUNT + "≥" + df.format(amountLowerLimit) + "元";
        } else if (BasicUtil.isNearZero(amountLowerLimit) && amountUpperLimit > 0) {
            tips = INVESTMENT_MOUNT + "限购" + df.format(amountUpperLimit) + "元";
        } else {
            tips = INVESTMENT_MOUNT + "无限制";
        }
        return tips;
    }

    /**
     * Rejects negatives and amounts below the lower limit; the upper limit caps only when it is
     * positive and not near zero. With lower 100 and upper 0, 5000 matches and 50 does not.
     */
    public boolean isAmountMatched(double money) {
        if (money < 0) {
            return false;
        }
        if (money < amountLowerLimit) {
            return false;
        }
        if (!BasicUtil.isNearZero(amountUpperLimit) && amountUpperLimit > 0 && money > amountUpperLimit) {
            return false;
        }
        return true;
    }

    /**
     * 加息券
     *
     * @return
     */
    public boolean isIncreaseRateTicket() {
        return type == 1;
    }

    /**
     * 返现券
     *
     * @return
     */
    public boolean isRedPacketTicket() {
        return type == 2;
    }

    public String getStartTime() {
        String tips = "";
        // A start time of 0 or less yields the empty string, so an unset time shows nothing.
        if (startTime > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            tips = "有效时间：" + sdf.format(new Date(startTime));
        }
        return tips;
    }

    public String getEndTime() {
        String tips = "";
        // Same rule as getStartTime: an end time of 0 or less gives the empty string.
        if (endTime > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            tips = "至" + sdf.format(new Date(endTime));
        }
        return tips;
    }

    public String formatRate() {
        // Uses the default locale, so the decimal separator follows the device; 5.5 gives 5.50
        // where a point is used.
        return String.format("%.2f", rate);
    }

    public String formatCon() {
        String tips;
        switch (type) {
            case 1:
                // The cast truncates, so a lower limit of 90.9 days shows as 90.
                tips = String.format("产品期限要大于%d天", (int) dayLowerLimit);
                break;
            // Type 3 uses the amount lower limit; every type other than 1 and 3 gets the empty
            // string.
            case 3:
                tips = String.format("购买现金大于%d元", (int) amountLowerLimit);
                break;
            default:
                tips = "";
                break;
        }
        return tips;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // A null title prints as empty, and its label reads setTitle as written.
        builder.append("id:").append(id)
                .append(",setTitle:").append(title != null ? title : "")
                .append(",type:").append(type)
                .append(",rate:").append(rate)
                .append(",amount:").append(amount)
                .append(",startTime:").append(BasicUtil.formatTime(startTime))
                .append(",endTime:").append(BasicUtil.formatTime(endTime))
                .append(",amountLowerLimit:").append(amountLowerLimit)
                .append(",amountUpperLimit:").append(amountUpperLimit);
        return builder.toString();
    }

    /**
     * 适用标签
     *
     * @return
     */
    public String getTag() {
        // A null tag is concatenated as the text "null".
        return "适用标签：" + tag;
    }
}
