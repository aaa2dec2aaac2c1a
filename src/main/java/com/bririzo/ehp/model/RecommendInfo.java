/*
 * Models a prescription sheet's header: the patient's name, age with its unit and gender; the
 * doctor's and pharmacist's names with audit times; the serial number, time, title, total price
 * and signature flags; and the drugs printed on the paper. Every header value is a string kept as
 * given, and the class does no parsing or checking. Serializable lets a whole header, with its
 * drug list, move as one object.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Header of a prescription sheet (patient, doctor, number, time) and, when shown, its drugs. */
public class RecommendInfo implements Serializable {
    /**
     * Public fields that have no setter below, such as chronicDisease, totalPrice and recommendId,
     * are written by direct assignment or by reflection. Fields that do have accessors can be
     * reached either way, and both routes touch the same storage.
     */
    public String chronicDisease;
    public String departmentName;
    public String diagnosis;
    public String doctorName;
    public String expireDesc;
    public String patientAge;
    public String patientAgeUnit;
    public String patientGender;
    public String patientName;
    public String pharmacistAuditTime;
    public String pharmacistName;
    public String recomTime;
    public String serialNumber;
    /**
     * The signature flags and signatureContent are kept as raw strings, and nothing in this class
     * turns them into booleans.
     */
    public String showDoctorSignature;
    public String showPharmacistSignature;
    public String signatureContent;
    public String title;
    public String doctorAuditTime;
    public String totalPrice;
    public String recommendId;
    /**
     * Starts as an empty list rather than null, so callers can add drugs at once. Serializing the
     * header also serializes this list, which works only if each DrugBean in it is serializable.
     */
    public List<DrugBean> drugInfoBean = new ArrayList<>();
    private String originRecom;
    private String checkMedicationName;
    private String hospitalSealUrl;
    /**
     * invalid, invalidTime and showInvalidBtn are independent strings, and nothing here ties the
     * time or button to the flag.
     */
    private String invalid;
    private String invalidTime;
    private String showInvalidBtn;
    /**
     * Defaults to false, and the class offers no setter for it.
     */
    private boolean requestDraftBox;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDepartmentName() { return departmentName; }
    public void setDepartmentName(String departmentName) { this.departmentName = departmentName; }
    public String getDoctorName() { return doctorName; }
    public void setDoctorName(String doctorName) { this.doctorName = doctorName; }
    public void setExpireDesc(String expireDesc) { this.expireDesc = expireDesc; }
    public String getPatientAge() { return patientAge; }
    public void setPatientAge(String patientAge) { this.patientAge = patientAge; }
    public String getPatientAgeUnit() { return patientAgeUnit; }
    public void setPatientAgeUnit(String patientAgeUnit) { this.patientAgeUnit = patientAgeUnit; }
    public String getPatientGender() { return patientGender; }
    public void setPatientGender(String patientGender) { this.patientGender = patientGender; }
    public String getPatientName() { return patientName; }
    public void setPatientName(String patientName) { this.patientName = patientName; }
    public void setPharmacistName(String pharmacistName) { this.pharmacistName = pharmacistName; }
    public String getRecomTime() { return recomTime; }
    public void setRecomTime(String recomTime) { this.recomTime = recomTime; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public String getOriginRecom() { return originRecom; }
    public void setOriginRecom(String originRecom) { this.originRecom = originRecom; }
    public void setCheckMedicationName(String checkMedicationName) { this.checkMedicationName = checkMedicationName; }
    public void setHospitalSealUrl(String hospitalSealUrl) { this.hospitalSealUrl = hospitalSealUrl; }
    public void setInvalid(String invalid) { this.invalid = invalid; }
    public void setInvalidTime(String invalidTime) { this.invalidTime = invalidTime; }
    public void setShowInvalidBtn(String showInvalidBtn) { this.showInvalidBtn = showInvalidBtn; }
    /** A draft sheet keeps its patient fields when the server's header is reloaded. */
    public boolean isRequestDraftBox() { return requestDraftBox; }

    // Read by the prescription paper (RecipeDetailFragment).
    public String getRecommendId() { return recommendId; }
    public String getChronicDisease() { return chronicDisease; }
    public String getDiagnosis() { return diagnosis; }
    public String getExpireDesc() { return expireDesc; }
    public String getPharmacistName() { return pharmacistName; }
    public String getShowDoctorSignature() { return showDoctorSignature; }
    public String getShowPharmacistSignature() { return showPharmacistSignature; }
    public String getSignatureContent() { return signatureContent; }
    public String getDoctorAuditTime() { return doctorAuditTime; }
    public String getPharmacistAuditTime() { return pharmacistAuditTime; }
    public String getTotalPrice() { return totalPrice; }
    /**
     * Returns the stored list itself, so adding to it changes this header's drugs.
     */
    public List<DrugBean> getDrugInfoBean() { return drugInfoBean; }
    public String getCheckMedicationName() { return checkMedicationName; }
    public String getHospitalSealUrl() { return hospitalSealUrl; }
    public String getInvalid() { return invalid; }
    public String getInvalidTime() { return invalidTime; }
    public String getShowInvalidBtn() { return showInvalidBtn; }
}
