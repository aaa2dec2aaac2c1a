package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/** Prescription carried by a chat message. */
public class ChatModelMedicineRecord implements Serializable {
    private String text;

    public void setText(String text) { this.text = text; }
}
