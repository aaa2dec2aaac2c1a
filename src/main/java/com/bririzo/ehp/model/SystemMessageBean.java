package com.bririzo.ehp.model;

/** The latest system notice title kept for the home page. */
public class SystemMessageBean {
    private String sendTime;

    public String getSendTime() { return sendTime; }
    public void setSendTime(String sendTime) { this.sendTime = sendTime; }
}
