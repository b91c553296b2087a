/*
 * A personal or notice message stored in a local table keyed by id, whose shown text comes from
 * the first Content in pmList. isRead selects the status icon, and isOpen switches between the
 * full content and the summary. Personal messages show the summary without an ellipsis, others
 * with one.
 */
package cn.privono.app.bean;

import com.privono.app.R;
import com.google.gson.annotations.Expose;
import com.luki.x.db.annotation.TableVersion;
import com.luki.x.db.annotation.Unique;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息列表
 */
@TableVersion(1)
public class PersonMessage extends BaseBean {

    @com.luki.x.db.annotation.Expose
    @Expose public long addTime;
    public String content;//消息文本描述

    public String ext;//问题类型
    @Expose @com.luki.x.db.annotation.Expose public boolean isOpen;
    @Expose public int isRead;//是否已读（0：未读；1：已读）
    @Unique public long id;//消息id，通知消息才有，不为空
    public boolean ispersonMessage;
    public String title;//消息标题
    public List<Content> pmList;

    public int statusRes() {
        // Same icon rule as the message list: 0 is unread, any other value read.
        return (isRead == 0 ? R.drawable.find_message_status_open : R.drawable.find_message_status_close);
    }

    public String formatTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        Date date = new Date(addTime);
        return sdf.format(date);
    }

    public String descDisplay() {
        // Only the first Content is used; a null or empty list gives the placeholder.
        if(pmList != null && !pmList.isEmpty()) {
            if(isOpen) {
                return pmList.get(0).content;
            } else {
                // Only non-personal messages get the trailing ellipsis.
                if(ispersonMessage){
                    return pmList.get(0).summary;
                }else {
                    return pmList.get(0).summary + "...";
                }

            }
        } else {
            return "暂无描述";
        }
    }

    @TableVersion(1)
    public static class Content extends BaseBean{
        public String content;//消息文本描述
        @Unique public int contentId;//消息id，回复消息才有，不为空
        public String ext;
        public String summary;//消息摘要
        public int action;//1:系统外链，产品app内链（注：手机端打开）；2：产品app内部跳转（注：即打开页面）
        public String url;//跳转地址
    }
}
