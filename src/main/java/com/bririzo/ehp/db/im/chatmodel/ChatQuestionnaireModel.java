/*
 * Holds a questionnaire that a chat message carries: record id, time, title, URL and send type.
 */
package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/** Questionnaire carried by a chat message. */
public class ChatQuestionnaireModel implements Serializable {
    /**
     * The numeric fields default to 0 until set; the record id is a long and the send type an int,
     * while the time stays text.
     */
    private long formRecordId;
    private String formTime;
    private String formTitle;
    private String formUrl;
    private int sendType;

    public void setFormRecordId(long formRecordId) { this.formRecordId = formRecordId; }
    public void setFormTime(String formTime) { this.formTime = formTime; }
    public void setFormTitle(String formTitle) { this.formTitle = formTitle; }
    public void setFormUrl(String formUrl) { this.formUrl = formUrl; }
    public void setSendType(int sendType) { this.sendType = sendType; }
}
