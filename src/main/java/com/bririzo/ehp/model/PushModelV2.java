package com.bririzo.ehp.model;

import java.io.Serializable;

/** A push about one chat message of a patient (e.g. the patient read an education article). */
public class PushModelV2 implements Serializable {
    private String patientId;
    private String messageId;

    public PushModelV2(String patientId, String messageId) {
        this.patientId = patientId;
        this.messageId = messageId;
    }

    public String getPatientId() { return patientId; }
    public String getMessageId() { return messageId; }
}
