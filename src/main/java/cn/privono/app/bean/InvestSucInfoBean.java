/*
 * Purchase-success payload whose getters format the rate and amounts for display, while
 * toWalletUISwitch and toWallet decide which wallet views are shown, whether the wallet switch
 * starts checked and which wallet amount appears. Visibility getters return View constants for
 * binding to views.
 */
package cn.privono.app.bean;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import java.util.List;
import java.util.Locale;

import unnamed.ToastUtils;

/**
 * 购买成功
 */
public class InvestSucInfoBean extends BaseBean {
    // 充值订单号
    public String rechargeNo;
    // 项目标题
    public String projectTitle;
    // 投资金额
    public double investAmount;
    // 计息金额
    public double investInterest;
    // 项目年化收益（投资成功页面动画用）
    public double projectInterestRate;
    // 新手标、七天标投资详情id（新手标到期提示用）
    public int investmentDetailId;
    // 邀请码状态（0：未查询到邀请 1：查询到邀请）
    public String inviteInfo;
    // 新手标提示信息（inviteInfo为0时需展示）
    public String inviteInfoDesc;
    // 是否开启钱包字段
    public int toWallet;
    // 是否开启此UI字段 1是0否
    public int toWalletUISwitch;
    //标识
    public String token;
    // 开启钱包所得收益
    public String toWalletRedenvelope;
    // 红包
    public List<RedEnvelopeBean> redenvelopes;
    //风控图片和链接
    public BannerBean advertisement;
    public FootModuleBean footModules;

    public Spanned getInterest() {
        // Two decimals with a leading space and a percent sign, e.g. 8.5 shows " 8.50%".
        return Html.fromHtml(String.format(Locale.getDefault(), "<FONT COLOR='#666666'> %.2f%%</FONT>", projectInterestRate));
    }

    public Spanned getMoney(double money) {
        // The 元 unit sits outside the font tag, so only the number is coloured.
        return Html.fromHtml(String.format(Locale.getDefault(), "<FONT COLOR='#424751'>%s</FONT>元", ToastUtils.formatAmount(money)));
    }

    public String getinvestInterest(){
        return ToastUtils.formatDecimal(investInterest, 2) +"元";
    }

    /**
     * 开启金额控制是否显示
     */
    public int isVisble() {
        // The amount view shows only when the switch field is exactly 1.
        if (toWalletUISwitch == 1) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    /**
     * 开启金额提示语控制是否显示
     */
    public int isVisbleImageHtml() {
        // The hint shows only while the UI switch is on and the wallet is not yet opened.
        if (toWalletUISwitch == 1 && toWallet == 0) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    /**
     * 开启钱包所得金额
     */
    public String getWalletRedenvelope() {
        // Without the wallet a fixed 0.0 is shown; otherwise the server string is used as is, so
        // null prints "null元".
        if(toWallet == 0){
            return "0.0"  + "元";
        }else {
            return toWalletRedenvelope + "元";
        }
    }

    /**
     * 转入开启钱包按钮的选择状态
     */
    public boolean isOpenChecked() {
        // Checked only when toWallet is exactly 1.
        return toWallet == 1;
    }
}
