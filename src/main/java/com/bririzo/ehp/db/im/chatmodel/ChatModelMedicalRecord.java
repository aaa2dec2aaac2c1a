/*
 * Holds one medical record that a chat message carries: patient name, age and gender, main
 * complaint, diagnosis, doctor's summary, the record id, and an audit status with its description.
 * Every field is a plain string with a matching getter and setter, and Serializable carries all
 * nine when the object is written out.
 */
package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/** Medical record carried by a chat message. */
public class ChatModelMedicalRecord implements Serializable {
    /**
     * Age and gender are text, so no range or value check applies here.
     */
    private String age;
    private String auditDesc;
    /**
     * The status and its audit description are set separately; nothing here keeps them in step.
     */
    private String checkingStatus;
    private String diagnosis;
    private String doctorsSummary;
    private String gender;
    private String mainComplaint;
    private String medicalRecordId;
    private String patientName;

    public void setAge(String age) { this.age = age; }
    public void setAuditDesc(String auditDesc) { this.auditDesc = auditDesc; }
    public void setCheckingStatus(String checkingStatus) { this.checkingStatus = checkingStatus; }
    public void setDiagnosis(String diagnosis) { this.diagnosis = diagnosis; }
    public void setDoctorsSummary(String doctorsSummary) { this.doctorsSummary = doctorsSummary; }
    public void setGender(String gender) { this.gender = gender; }
    public void setMainComplaint(String mainComplaint) { this.mainComplaint = mainComplaint; }
    public void setMedicalRecordId(String medicalRecordId) { this.medicalRecordId = medicalRecordId; }
    public void setPatientName(String patientName) { this.patientName = patientName; }

    public String getAge() { return age; }
    public String getAuditDesc() { return auditDesc; }
    public String getCheckingStatus() { return checkingStatus; }
    public String getDiagnosis() { return diagnosis; }
    public String getDoctorsSummary() { return doctorsSummary; }
    public String getGender() { return gender; }
    public String getMainComplaint() { return mainComplaint; }
    public String getMedicalRecordId() { return medicalRecordId; }
    public String getPatientName() { return patientName; }
}
