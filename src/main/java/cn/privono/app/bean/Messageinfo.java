/*
 * Counter pair returned with the user's message summary.
 */
package cn.privono.app.bean;

// 我的消息
public class Messageinfo extends BaseBean {

    public int messageCount;        // 未读消息数量
    public int maxMessageId;        // 个人消息类别的最大id,只有第一次为0,后面post上次最大的id,筛选操作

}
