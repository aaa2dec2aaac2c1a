/*
 * Holds a newer form of scale that a chat message carries: a detail URL, an external business id,
 * the scale id and a title, each a string filled through its setter.
 */
package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/** New-style scale carried by a chat message. */
public class ChatModelScaleNew implements Serializable {
    private String detailUrl;
    private String extBizId;
    private String scaleId;
    private String title;

    public void setDetailUrl(String detailUrl) { this.detailUrl = detailUrl; }
    public void setExtBizId(String extBizId) { this.extBizId = extBizId; }
    public void setScaleId(String scaleId) { this.scaleId = scaleId; }
    public void setTitle(String title) { this.title = title; }
}
