/*
 * Pairs a message type string with its count; the no-argument constructor leaves the type null and
 * the count zero.
 */
package cn.privono.app.bean;

public class MessageRxInfo {

    public String messageType;
    public int messageCount;

    public MessageRxInfo() {

    }

    public MessageRxInfo(String messageType, int messageCount) {
        this.messageType = messageType;
        this.messageCount = messageCount;
    }
}
