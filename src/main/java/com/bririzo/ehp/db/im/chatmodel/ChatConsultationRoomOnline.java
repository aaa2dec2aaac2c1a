/*
 * Patient details sent with the room-joined message, each a string; there are only setters, but
 * Gson serializes private fields directly, so the values still reach the stored message JSON.
 */
package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/** Patient joined the consultation room (message 10008). */
public class ChatConsultationRoomOnline implements Serializable {
    /**
     * Age stays a string, so nothing here checks its range or format.
     */
    private String age;
    private String firstDiagnosedDesc;
    private String firstDiagnosis;
    private String gender;
    private String medicalRecordId;
    private String patientName;

    public void setAge(String age) { this.age = age; }
    public void setFirstDiagnosedDesc(String firstDiagnosedDesc) { this.firstDiagnosedDesc = firstDiagnosedDesc; }
    public void setFirstDiagnosis(String firstDiagnosis) { this.firstDiagnosis = firstDiagnosis; }
    public void setGender(String gender) { this.gender = gender; }
    public void setMedicalRecordId(String medicalRecordId) { this.medicalRecordId = medicalRecordId; }
    public void setPatientName(String patientName) { this.patientName = patientName; }
}
