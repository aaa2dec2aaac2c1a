/*
 * Holds one patient row for a selectable list: identity and display strings, a payment amount, a
 * check flag and a default consultation cost. Only id, name, age and gender have getters; the
 * other fields only take values here.
 */
package com.bririzo.ehp.model;

/** A patient that can be checked in a patient list. */
public class CheckPatientBean {
    private String patientId;
    private String patientName;
    private String payAmount;
    private String patientAge;
    private String patientGender;
    private String patientImgHead;
    private String patientLetter;
    /**
     * Starts false, so a new row is unchecked until setCheck(true) is called.
     */
    private boolean check;
    /**
     * A plain int, so it reads 0 when never set, while the string payAmount stays null.
     */
    private int defaultConsultCost;

    public String getPatientId() { return patientId; }
    public String getPatientName() { return patientName; }
    public String getPatientAge() { return patientAge; }
    public String getPatientGender() { return patientGender; }

    public void setPatientId(String patientId) { this.patientId = patientId; }
    public void setPatientName(String patientName) { this.patientName = patientName; }
    public void setPayAmount(String payAmount) { this.payAmount = payAmount; }
    public void setPatientAge(String patientAge) { this.patientAge = patientAge; }
    public void setPatientGender(String patientGender) { this.patientGender = patientGender; }
    public void setPatientImgHead(String patientImgHead) { this.patientImgHead = patientImgHead; }
    public void setPatientLetter(String patientLetter) { this.patientLetter = patientLetter; }
    public void setCheck(boolean check) { this.check = check; }
    public void setDefaultConsultCost(int defaultConsultCost) { this.defaultConsultCost = defaultConsultCost; }
}
