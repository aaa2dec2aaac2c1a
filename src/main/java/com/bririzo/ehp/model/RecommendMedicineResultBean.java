/*
 * Holds the server's reply when a prescription is confirmed: session, message and record ids,
 * check status, consult pay and source types, and begin and send times. All are strings, filled
 * through setters and read back through getters. Nothing is parsed or checked, and unset fields
 * read as null.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;

/** What the server answers when a prescription is confirmed and sent. */
public class RecommendMedicineResultBean implements Serializable {
    private String beginTime;
    /**
     * The status is kept as the raw string, and its values are not interpreted here.
     */
    private String checkingStatus;
    private String consultPayType;
    private String consultSourceType;
    private String messageId;
    private String recordId;
    private String sendTime;
    private String sessionId;

    public void setBeginTime(String beginTime) { this.beginTime = beginTime; }
    public void setCheckingStatus(String checkingStatus) { this.checkingStatus = checkingStatus; }
    public void setConsultPayType(String consultPayType) { this.consultPayType = consultPayType; }
    public void setConsultSourceType(String consultSourceType) { this.consultSourceType = consultSourceType; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public void setSendTime(String sendTime) { this.sendTime = sendTime; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public String getBeginTime() { return beginTime; }
    public String getCheckingStatus() { return checkingStatus; }
    public String getConsultSourceType() { return consultSourceType; }
    public String getMessageId() { return messageId; }
    public String getSendTime() { return sendTime; }
    public String getSessionId() { return sessionId; }
}
