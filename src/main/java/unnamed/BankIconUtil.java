/*
 * Maps a bank's display name to Android resource ids for its icons. Four private or public lookup
 * methods each switch on the exact name string over the same seventeen names. Unmatched names fall
 * through to a default that the caller supplies. The wrappers either read a bean's bankName field
 * or take the name directly, and each wrapper fixes that default. Nothing is cached or shared
 * between calls, so the methods can be called in any order.
 */
package unnamed;

import cn.privono.app.bean.BankInfoBean;
import cn.privono.app.bean.BankResultBean;

import com.privono.app.R;

public class BankIconUtil {
    /**
     * Unlisted names yield the generic bank_default drawable. A null bank throws
     * NullPointerException on the field read, and a null bankName throws it from the switch.
     */
    public static int getLargeLogoRes(BankResultBean.BankBean bank) {
        return findLargeLogoRes(bank.bankName, R.drawable.bank_default);
    }

    /**
     * The fallback here is pinganb, which listed cases also return, so a pinganb result alone does
     * not show whether the name matched.
     */
    public static int getBackgroundRes(BankResultBean.BankBean bank) {
        return findBackgroundRes(bank.bankName, R.drawable.pinganb);
    }

    /**
     * The default passed here is the same kuaijiels icon the first group in pickQuickPayIcon gets,
     * so unknown names render like those five names.
     */
    public static int getQuickPayIconRes(BankResultBean.BankBean bank) {
        return pickQuickPayIcon(bank.bankName, R.drawable.kuaijiels);
    }

    /**
     * Sorts names into three icon families: five names map to kuaijiels, three to kuaijienong, and
     * nine hit a case with only a break and keep the initial kauijie. Any other name takes
     * defaultIcon. For example, a name outside the seventeen, reached through getQuickPayIconRes,
     * returns kuaijiels. Matching is exact, so a name with extra whitespace falls to the default.
     */
    private static int pickQuickPayIcon(String name, final int defaultIcon) {
        // Only the nine names whose case body is a bare break keep this starting value.
        int icon = R.drawable.kauijie;
        switch (name) {
            case "建设银行":
            case "兴业银行":
            case "交通银行":
            case "浦发银行":
            case "上海银行":
                icon = R.drawable.kuaijiels;
                break;
            case "农业银行":
            case "邮政储蓄银行":
            case "民生银行":
                icon = R.drawable.kuaijienong;
                break;
            case "中国银行":
            case "工商银行":
            case "光大银行":
            case "平安银行":
            case "中信银行":
            case "广发银行":
            case "华夏银行":
            case "招商银行":
            case "北京银行":
                break;
            default:
                // unknown banks fall back to the caller's icon
                icon = defaultIcon;
                break;
        }
        return icon;
    }

    /**
     * Public so callers can pick their own default. With no default branch, unmatched names return
     * defaultBackground unchanged, while a null name throws NullPointerException from the switch.
     */
    public static int findBackgroundRes(String name, int defaultBackground) {
        int background = defaultBackground;
        switch (name) {
            case "建设银行":
                background = R.drawable.jianhangb;
                break;
            case "工商银行":
                background = R.drawable.gonghangb;
                break;
            case "农业银行":
                background = R.drawable.nonghangb;
                break;
            case "中国银行":
                background = R.drawable.zhongguob;
                break;
            case "光大银行":
                background = R.drawable.pinganb;
                break;
            case "兴业银行":
                background = R.drawable.xingyeb;
                break;
            case "邮政储蓄银行":
                background = R.drawable.youzhengb;
                break;
            case "民生银行":
                background = R.drawable.minshengb;
                break;
            case "平安银行":
                background = R.drawable.pinganb;
                break;
            case "中信银行":
                background = R.drawable.zhongxinb;
                break;
            case "广发银行":
                background = R.drawable.guangfab;
                break;
            case "交通银行":
                background = R.drawable.jiaohangb;
                break;
            case "华夏银行":
                background = R.drawable.huaxiab;
                break;
            case "招商银行":
                background = R.drawable.zhaoshangb;
                break;
            case "北京银行":
                background = R.drawable.beijingb;
                break;
            case "上海银行":
                background = R.drawable.shanghaib;
                break;
            case "浦发银行":
                background = R.drawable.xingyeb;
                break;
        }
        return background;
    }

    /**
     * Covers the same seventeen names as findBackgroundRes but returns large-logo drawables.
     * Unmatched names keep defaultLogo.
     */
    public static int findLargeLogoRes(String name, int defaultLogo) {
        int logo = defaultLogo;
        switch (name) {
            case "建设银行":
                logo = R.drawable.jianhangl;
                break;
            case "工商银行":
                logo = R.drawable.gonghangl;
                break;
            case "农业银行":
                logo = R.drawable.npnghangl;
                break;
            case "中国银行":
                logo = R.drawable.zhongguol;
                break;
            case "光大银行":
                logo = R.drawable.guangdal;
                break;
            case "兴业银行":
                logo = R.drawable.xingyel;
                break;
            case "邮政储蓄银行":
                logo = R.drawable.youzhengl;
                break;
            case "民生银行":
                logo = R.drawable.minshengl;
                break;
            case "平安银行":
                logo = R.drawable.pinganl;
                break;
            case "中信银行":
                logo = R.drawable.zhongxinl;
                break;
            case "广发银行":
                logo = R.drawable.guangfal;
                break;
            case "交通银行":
                logo = R.drawable.jiaohangl;
                break;
            case "华夏银行":
                logo = R.drawable.huaxia;
                break;
            case "浦发银行":
                logo = R.drawable.pufal;
                break;
            case "招商银行":
                logo = R.drawable.zhaoshangl;
                break;
            case "北京银行":
                logo = R.drawable.beijingl;
                break;
            case "上海银行":
                logo = R.drawable.shanghail;
                break;
        }
        return logo;
    }

    /**
     * String form of getLargeLogoRes for callers that hold only a name, with the same bank_default
     * fallback.
     */
    public static int getLargeLogoResByName(String name) {
        return findLargeLogoRes(name, R.drawable.bank_default);
    }

    /**
     * Looks up the small mipmap logo. Unmatched names return the light_blue color resource id
     * rather than a mipmap.
     */
    public static int getLogoRes(BankInfoBean bankInfo) {
        return findLogoRes(bankInfo.bankName, R.color.light_blue);
    }

    /**
     * Maps the names to mipmaps bank_1 through bank_17 in case order, so adding a name means
     * adding both a matching mipmap and a case here.
     */
    public static int findLogoRes(String bankName, int defaultLogo) {
        int logo = defaultLogo;
        switch (bankName) {
            case "建设银行":
                logo = R.mipmap.bank_1;
                break;
            case "农业银行":
                logo = R.mipmap.bank_2;
                break;
            case "中国银行":
                logo = R.mipmap.bank_3;
                break;
            case "工商银行":
                logo = R.mipmap.bank_4;
                break;
            case "光大银行":
                logo = R.mipmap.bank_5;
                break;
            case "兴业银行":
                logo = R.mipmap.bank_6;
                break;
            case "邮政储蓄银行":
                logo = R.mipmap.bank_7;
                break;
            case "民生银行":
                logo = R.mipmap.bank_8;
                break;
            case "平安银行":
                logo = R.mipmap.bank_9;
                break;
            case "中信银行":
                logo = R.mipmap.bank_10;
                break;
            case "广发银行":
                logo = R.mipmap.bank_11;
                break;
            case "交通银行":
                logo = R.mipmap.bank_12;
                break;
            case "华夏银行":
                logo = R.mipmap.bank_13;
                break;
            case "浦发银行":
                logo = R.mipmap.bank_14;
                break;
            case "招商银行":
                logo = R.mipmap.bank_15;
                break;
            case "北京银行":
                logo = R.mipmap.bank_16;
                break;
            case "上海银行":
                logo = R.mipmap.bank_17;
                break;
        }
        return logo;
    }

    /**
     * Name-only counterpart of getLogoRes, with the same light_blue fallback.
     */
    private static int getLogoResByName(String bankName) {
        return findLogoRes(bankName, R.color.light_blue);
    }

}
