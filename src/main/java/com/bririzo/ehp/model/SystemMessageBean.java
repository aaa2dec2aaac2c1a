package com.bririzo.ehp.model;

/** A system notice kept for the home page (the latest of each notice row, or the latest title). */
public class SystemMessageBean {
    private String sendTime;
    private String title;

    public String getSendTime() { return sendTime; }
    public void setSendTime(String sendTime) { this.sendTime = sendTime; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
