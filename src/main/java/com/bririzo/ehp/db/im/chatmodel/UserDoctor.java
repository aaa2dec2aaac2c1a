/*
 * Holds the doctor side of a chat: the doctor's id, name and avatar image, as strings that each
 * stay null until their setter runs.
 */
package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/** The doctor side of a chat. */
public class UserDoctor implements Serializable {
    private String doctorSelfImgHead;
    private String doctorSelfName;
    private String doctorSelfId;

    public void setDoctorSelfId(String doctorSelfId) { this.doctorSelfId = doctorSelfId; }

    public String getDoctorSelfId() { return doctorSelfId; }

    public void setDoctorSelfImgHead(String doctorSelfImgHead) { this.doctorSelfImgHead = doctorSelfImgHead; }
    public void setDoctorSelfName(String doctorSelfName) { this.doctorSelfName = doctorSelfName; }
}
