package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/** The patient side of a chat. */
public class UserPatient implements Serializable {
    private String patientImgHead;
    private String cityName;
    private String consultPayType;
    private String patientAge;
    private String patientGender;
    private String patientLetter;
    private String patientMemoName;
    private String payAmount;
    private String patientName;
    private String patientId;

    public void setPatientId(String patientId) { this.patientId = patientId; }

    public String getPatientId() { return patientId; }

    public String getPatientName() { return patientName; }

    public void setPatientImgHead(String patientImgHead) { this.patientImgHead = patientImgHead; }
    public void setPatientName(String patientName) { this.patientName = patientName; }
    public String getCityName() { return cityName; }
    public String getConsultPayType() { return consultPayType; }
    public String getPatientAge() { return patientAge; }
    public String getPatientGender() { return patientGender; }
    public String getPatientImgHead() { return patientImgHead; }
    public String getPatientLetter() { return patientLetter; }
    public String getPatientMemoName() { return patientMemoName; }
    public String getPayAmount() { return payAmount; }

    public void setCityName(String cityName) { this.cityName = cityName; }
    public void setConsultPayType(String consultPayType) { this.consultPayType = consultPayType; }
    public void setPatientAge(String patientAge) { this.patientAge = patientAge; }
    public void setPatientGender(String patientGender) { this.patientGender = patientGender; }
    public void setPatientLetter(String patientLetter) { this.patientLetter = patientLetter; }
    public void setPatientMemoName(String patientMemoName) { this.patientMemoName = patientMemoName; }
    public void setPayAmount(String payAmount) { this.payAmount = payAmount; }
}
