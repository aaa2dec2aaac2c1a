package com.bririzo.ehp.model;

/** A system notice kept for the home page (the latest of each notice row, or the latest title). */
public class SystemMessageBean {
    private String sendTime;
    private String title;
    private String linkUrl;
    private String sender;

    public String getSendTime() { return sendTime; }
    public void setSendTime(String sendTime) { this.sendTime = sendTime; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
}
