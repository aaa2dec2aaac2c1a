/*
 * Collects a chat session's id, server time, begin and end times and a show-authorize flag, all
 * filled through setters. The times stay strings, and showAuthorize is false until set.
 */
package com.bririzo.ehp.model;

/** A chat session's times from the server, as Parse2ServerTimeModel reads them. */
public class ServerTimeModel {
    private String sessionID;
    private String sysTime;
    private String beginTime;
    private String endTime;
    private boolean showAuthorize;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setShowAuthorize(boolean showAuthorize) {
        this.showAuthorize = showAuthorize;
    }
}
