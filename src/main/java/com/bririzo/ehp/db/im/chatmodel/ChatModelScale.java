/*
 * Holds a scale that a chat message carries: id, point, title and type as strings, plus a test
 * flag.
 */
package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/** Scale carried by a chat message. */
public class ChatModelScale implements Serializable {
    private String scaleId;
    private String scalePoint;
    private String scaleTitle;
    private String scaleType;
    /**
     * This class has no setter for the flag, so a new instance reports false; a deserialized one
     * keeps the serialized value.
     */
    private boolean scaleTest;

    public boolean isScaleTest() { return scaleTest; }

    public void setScaleId(String scaleId) { this.scaleId = scaleId; }
    public void setScalePoint(String scalePoint) { this.scalePoint = scalePoint; }
    public void setScaleTitle(String scaleTitle) { this.scaleTitle = scaleTitle; }
    public void setScaleType(String scaleType) { this.scaleType = scaleType; }

    public String getScaleTitle() { return scaleTitle; }
    public String getScalePoint() { return scalePoint; }
}
