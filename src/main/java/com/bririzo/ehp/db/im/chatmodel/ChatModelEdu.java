/*
 * Holds one education article that a chat message carries: id, origin, text, title, URL and a read
 * status. Each is a string set and read through plain accessors with no checks, and the class is
 * Serializable, so these fields go with the object when it is written out.
 */
package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/** Education article carried by a chat message. */
public class ChatModelEdu implements Serializable {
    private String eduId;
    private String eduOrigin;
    private String eduText;
    private String eduTitle;
    private String eduUrl;
    /**
     * No default is given, so the read status is null until its setter runs.
     */
    private String eduReadStatus;

    public void setEduReadStatus(String eduReadStatus) { this.eduReadStatus = eduReadStatus; }

    public void setEduId(String eduId) { this.eduId = eduId; }
    public void setEduOrigin(String eduOrigin) { this.eduOrigin = eduOrigin; }
    public void setEduText(String eduText) { this.eduText = eduText; }
    public void setEduTitle(String eduTitle) { this.eduTitle = eduTitle; }
    public void setEduUrl(String eduUrl) { this.eduUrl = eduUrl; }
    public String getEduReadStatus() { return eduReadStatus; }

    public String getEduId() { return eduId; }
    public String getEduOrigin() { return eduOrigin; }
    public String getEduText() { return eduText; }
    public String getEduTitle() { return eduTitle; }
    public String getEduUrl() { return eduUrl; }
}
