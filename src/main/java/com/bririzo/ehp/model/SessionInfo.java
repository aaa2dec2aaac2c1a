/*
 * Carries the patient's latest consultation session: begin and end times, pay type, session id and
 * life cycle, all kept as unparsed strings. Each field has a plain getter and setter, and
 * Serializable lets the whole session pass as one object.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;

/** The patient's latest consultation session. */
public class SessionInfo implements Serializable {
    private String beginTime;
    private String endTime;
    private String payType;
    private String sessionId;
    private String sessionLifeCycle;

    public String getBeginTime() { return beginTime; }
    public String getEndTime() { return endTime; }
    public String getPayType() { return payType; }
    public String getSessionId() { return sessionId; }
    public String getSessionLifeCycle() { return sessionLifeCycle; }

    public void setBeginTime(String beginTime) { this.beginTime = beginTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public void setPayType(String payType) { this.payType = payType; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public void setSessionLifeCycle(String sessionLifeCycle) { this.sessionLifeCycle = sessionLifeCycle; }
}
