/*
 * Carries the six display values of one notice row, set once in the constructor and only read
 * afterwards.
 */
package com.bririzo.ehp.model;

/** A notice push (message centre, account, follow-up): what its row in the chat list shows. */
public class NotifyModel {
    private String title;
    private String topic;
    private String headImg;
    private String content;
    private String time;
    private String linkUrl;

    /**
     * Takes six strings in the order title, topic, headImg, content, time, linkUrl. The compiler
     * cannot catch two swapped values, so callers must keep this order.
     */
    public NotifyModel(String title, String topic, String headImg, String content, String time, String linkUrl) {
        this.title = title;
        this.topic = topic;
        this.headImg = headImg;
        this.content = content;
        this.time = time;
        this.linkUrl = linkUrl;
    }

    public String getTitle() { return title; }
    public String getTopic() { return topic; }
    public String getHeadImg() { return headImg; }
    public String getContent() { return content; }
    public String getTime() { return time; }
    public String getLinkUrl() { return linkUrl; }
}
