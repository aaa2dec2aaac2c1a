/*
 * Notice detail and display position; only settable, yet Gson reads the private fields, so both
 * reach the stored message JSON.
 */
package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/** Notice attached to a chat message. */
public class AdditionalNoticeModel implements Serializable {
    private String detail;
    private String displayPosition;

    public void setDetail(String detail) { this.detail = detail; }
    public void setDisplayPosition(String displayPosition) { this.displayPosition = displayPosition; }
}
