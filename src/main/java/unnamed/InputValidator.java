package unnamed;

import android.text.TextUtils;

import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.TicketDetailBean;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Checks the buy form (InvestFragment) and the recharge / withdraw form (WalletInOutFragment)
 * before they are sent. Each check shows its own message and returns false at the first rule the
 * input breaks.
 */
public class InputValidator {

    /** The mobile pattern MakeSureDialog checks too. */
    private static final Pattern MOBILE = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9])|(147)|(145)"
            + "|(149))\\d{8}$");
    private static final Pattern ID_NO = Pattern.compile("^\\d{17}[\\dX]$");
    private static final Pattern BANK_CARD = Pattern.compile("^\\d{16,19}$");

    private InputValidator() {
    }

    /** A mainland mobile number: 11 digits with a known prefix. */
    public static boolean isMobile(String mobile) {
        return MOBILE.matcher(mobile).matches();
    }

    private static boolean fail(String message) {
        ToastUtils.showToast(message);
        return false;
    }

    /**
     * Parses a typed amount; null (after a message) when it is empty or not a number.
     */
    private static BigDecimal parseMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            fail("请输入购买金额");
            return null;
        }
        try {
            return new BigDecimal(money.trim());
        } catch (NumberFormatException e) {
            fail("输入的金额必须是数字");
            return null;
        }
    }

    private static boolean checkAmount(BigDecimal amount) {
        if (amount.signum() <= 0) {
            return fail("输入的金额必须大于0");
        }
        if (amount.stripTrailingZeros().scale() > 2) {
            return fail("金额最多保留两位小数");
        }
        return true;
    }

    /**
     * The amount to buy: a number above 0 with at most two decimals; at least the minimum, or the
     * whole remainder when less than the minimum is left; at most what remains and the per-order
     * limit (moneyMax, 0 = none).
     */
    public static boolean checkMoney(String money, ProjectBean project) {
        BigDecimal amount = parseMoney(money);
        if (amount == null || !checkAmount(amount)) {
            return false;
        }
        if (project == null) {
            return true;
        }
        double value = amount.doubleValue();
        if (project.able < project.moneyMin) {
            if (Math.abs(value - project.able) > 0.001) {
                return fail("可购买金额低于起投金额时，须一次购买全部剩余金额");
            }
        } else if (value < project.moneyMin) {
            return fail("购买金额不能低于" + project.moneyMin + "元起购金额");
        }
        if (value > project.able + 0.001) {
            return fail("购买金额不能超过剩余可购金额" + ToastUtils.formatMoney(project.able) + "元");
        }
        if (project.moneyMax > 0 && value > project.moneyMax) {
            return fail("购买金额不能超过单笔限额" + project.moneyMax + "元");
        }
        return true;
    }

    /**
     * A chosen coupon must still fit the amount; no coupon always passes.
     */
    public static boolean checkTicketUsable(TicketDetailBean ticket, String money) {
        if (ticket == null) {
            return true;
        }
        double amount = BasicUtil.parseDoubleOrDefault(money, 0);
        if (!ticket.isAmountMatched(amount)) {
            return fail("投资金额不满足优惠券使用条件");
        }
        return true;
    }

    /**
     * The card holder's details for paying with a card that is not bound yet: name, ID number (18
     * characters, and not refused by the server's check: idCheckCode is that check's failure code,
     * 0 when it passed or did not run), card number and the card's mobile.
     */
    public static boolean validateBindInfo(String mobile, String bankCardNo, String acctName, String idNo,
                                           int idCheckCode) {
        if (TextUtils.isEmpty(acctName)) {
            return fail("请输入持卡人姓名");
        }
        if (TextUtils.isEmpty(idNo)) {
            return fail("请输入身份证号");
        }
        if (!ID_NO.matcher(idNo.toUpperCase()).matches()) {
            return fail("请输入正确的身份证号");
        }
        if (idCheckCode != 0) {
            return fail("该身份证号无法使用，请更换");
        }
        if (!validateBankCard(bankCardNo)) {
            return false;
        }
        if (TextUtils.isEmpty(mobile)) {
            return fail("请输入银行预留手机号");
        }
        if (!isMobile(mobile)) {
            return fail("请输入正确的手机号码");
        }
        return true;
    }

    /**
     * A card number: 16 to 19 digits.
     */
    public static boolean validateBankCard(String bankCardNo) {
        if (TextUtils.isEmpty(bankCardNo)) {
            return fail("请输入银行卡号");
        }
        if (!BANK_CARD.matcher(bankCardNo).matches()) {
            return fail("请输入正确的银行卡号");
        }
        return true;
    }

    /**
     * The wallet form: an amount above 0 with at most two decimals; a recharge also needs the
     * card holder's details (validateBindInfo).
     */
    public static boolean validateRechargeForm(String mobile, BigDecimal money, int pageType, String bankCardNo,
                                               String acctName, String idNo, int idCheckCode) {
        if (money == null) {
            return fail("请输入金额");
        }
        if (!checkAmount(money)) {
            return false;
        }
        if (pageType == BankPickerDialog.TYPE_RECHARGE) {
            return validateBindInfo(mobile, bankCardNo, acctName, idNo, idCheckCode);
        }
        return true;
    }
}
