/*
 * One entry of the public investment log: formatTime renders addTime, proguardPhone masks username
 * through ToastUtils, getInvSucc formats the amount with a 元 suffix, and toWeb opens the activity
 * link when present.
 */
package cn.privono.app.bean;

import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ActivityLauncher;
import unnamed.ToastUtils;

/**
 * 用户投资列表
 */
public class InvestLogBean extends BaseBean {
    public long addTime;
    public String username;         //电话号码
    public long invSucc;            //投资成功
    public String firstEndTip;      //首项目到期提示
    public String activityUrl;      //活动链接

    public InvestLogBean() {
    }

    public String formatTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        Date date = new Date(addTime);
        return sdf.format(date);
    }

    public String proguardPhone() {
        return ToastUtils.maskPhone(username);
    }

    public String getInvSucc() {
        // The whole-number amount is widened to double for ToastUtils.formatAmount.
        return ToastUtils.formatAmount((double) invSucc) + "元";
    }

    /**
     * Click handler; does nothing when activityUrl is null or empty.
     */
    public void toWeb(View view) {
        if (!TextUtils.isEmpty(activityUrl)){
            ActivityLauncher.startWebPage(view.getContext(), activityUrl);
        }
    }
}
