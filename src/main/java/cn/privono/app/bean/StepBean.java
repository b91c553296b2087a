/*
 * Flags and texts for the new-user guide: closed state, step marker, activity URLs, a
 * high-interest project id and reward tip texts.
 */
package cn.privono.app.bean;

public class StepBean {
    public int closed; // 封闭新手引导
    public int step; // c0-c3标记
    public String newUserActivityUrl; // 新户活动Url
    public long highInterestProjectId; // 高利息标id
    public String highInterestTextInfo; // 高利息提示信息
    public String homePageRegisterRewardTextInfo; // 注册成功-显示注册成功奖励提示可提现信息，可提示文字
    public String investRewardTextInfo; // 投资成功-显示投资成功奖励提示可提现信息，可提示文字
    public String investUserUrl; //首投用户更优惠的标展示URL，可提示文字
}
