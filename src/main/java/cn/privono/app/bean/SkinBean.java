package cn.privono.app.bean;

public class SkinBean {
    public String url; // 皮肤地址
    public String title; // 标题
    /**
     * status is text, so compare it as a string, not as a number.
     */
    public String status; // 状态
    public String fontSelectColor; // 选中文字颜色
    public String fontUnselectColor; // 未选中文字颜色
    public int version;
}
