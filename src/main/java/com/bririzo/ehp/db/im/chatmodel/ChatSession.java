/*
 * Holds the consultation session of a chat message, which here is just its source type as a
 * string.
 */
package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/** The consultation session of a chat message. */
public class ChatSession implements Serializable {
    private String consultSourceType;

    public String getConsultSourceType() { return consultSourceType; }

    public void setConsultSourceType(String consultSourceType) { this.consultSourceType = consultSourceType; }
}
