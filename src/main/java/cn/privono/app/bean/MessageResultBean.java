/*
 * A message list item stored in a local table keyed by the unique id and also parsed with Gson;
 * the first MessageBean in pmList supplies the text that is shown. isRead selects the status icon
 * and isOpen chooses between the full description and a shortened summary. The nested MessageBean
 * holds each message's details and maps its type2 category to an icon.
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
public class MessageResultBean extends BaseBean {

    private static final long serialVersionUID = 8591629958368719785L;

    @com.luki.x.db.annotation.Expose
    @Expose public long addTime;
    @Expose @com.luki.x.db.annotation.Expose public boolean isOpen;
    @Expose public int isRead;//是否已读（0：未读；1：已读）
    @Unique public long id;
    @com.luki.x.db.annotation.Expose
    public List<MessageBean> pmList;

    public int statusRes() {
        // Only 0 counts as unread; any other value, not just 1, gets the closed icon.
        return (isRead == 0 ? R.drawable.find_message_status_open : R.drawable.find_message_status_close);
    }

    public String descDisplay() {
        StringBuilder sb = new StringBuilder();
        // Only the first entry is read; a null or empty list gives the placeholder text.
        if(pmList != null && !pmList.isEmpty()) {
            MessageBean msg = pmList.get(0);
            if(isOpen) {
                sb.append(msg.description);
            } else {
                // A null summary still prints as "null...".
                sb.append(msg.summary).append("...");
            }
        } else {
            return "暂无描述";
        }
        return sb.toString();
    }

    @TableVersion(1)
    public static class MessageBean extends BaseBean {

        /**
         * Comparison values for shareButton and for the string-valued status2.
         */
        public static final int SHARE_NO = 0, SHARE_YES = 1;
        public static final String STATUS2_WAIT = "0", STATUS2_CONDUCT = "1", STATUS2_END = "2";

        private static final long serialVersionUID = -8491958076627526754L;

        @Unique public long id;
        public String title;
        public String description;
        public String summary;
        public String url;
        public String iconImg;          // 活动列表中的图标
        public long addTime;
        public int shareButton;         // 分享按钮（0:隐藏  1:显示）
        public String status2;          // 活动 状态的分段 0/1/2 未开始/进行中/已结束
        public String labelImg;         // 标签图片

        public int catInvCount;         // 可分享的次数

        public int praiseCount;         // 点赞次数
        public int mpraiseCount;        // 模拟点赞次数

        /**
         * Defaults to 1, so an entry without this field shows the activity icon.
         */
        public int type2 = 1;           // 这个类别是系统内置的 1：活动；2：最新好消息；3：公告；4：到期提醒；

        @com.luki.x.db.annotation.Expose public boolean hasComment;    // 判断是否已经点过赞

        public String formatTime() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            Date date = new Date(addTime);
            return sdf.format(date);
        }

        public int imgRes() {
            int type = type2;
            // Any type outside 1 to 4 falls through to the transparent drawable.
            switch (type) {
                case 1:
                    return R.drawable.find_activities;
                case 2:
                    return R.drawable.find_knowledge;
                case 3:
                    return R.drawable.find_notice;
                case 4:
                    return R.drawable.find_end;
            }
            return R.drawable.trans;
        }

    }
}
