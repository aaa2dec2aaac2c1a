/*
 * Holds the patient side of a chat together with the fields that the patients list fills and
 * reads. Profile fields (id, name, avatar, age, gender, city, letter, memo name, pay type and
 * amount) come first, followed by list fields (attention, shield, group, tags, session count,
 * status flags with their messages, tips). Almost every value is a string stored exactly as set,
 * with no parsing or checks. Setters assign the passed reference, so a list given to setMyTag is
 * shared, not copied.
 */
package com.bririzo.ehp.db.im.chatmodel;

import com.bririzo.ehp.model.PatientInfo;

import java.io.Serializable;
import java.util.List;

/** The patient side of a chat. */
public class UserPatient implements Serializable {
    private String patientImgHead;
    private String cityName;
    private String consultPayType;
    private String patientAge;
    private String patientGender;
    private String patientLetter;
    private String patientMemoName;
    /**
     * Pay amount and age are text here; no number conversion happens in this class.
     */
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

    // Read by the patients list (Parse2PatientBean, PatientGroupAdapterV2).
    private String patientNickName;
    private String createTime;
    private String isAttention;
    /**
     * Shield defaults to "0" rather than null, so a patient whose shield value is never set reads
     * as not muted.
     */
    private String isShield = "0";
    private String source;
    /**
     * Group defaults to an empty string, so a patient never given a group reads "" from getMyGroup
     * instead of null.
     */
    private String myGroup = "";
    private String diagnosis;
    /**
     * Each status flag below is paired with a Msg field; the two are set by separate setters, and
     * nothing here keeps them consistent.
     */
    private String repurchase;
    private String repurchaseMsg;
    private String loyalCustomers;
    private String loyalCustomersMsg;
    private String xdayNoMedicine;
    private String xdayNoMedicineMsg;
    private String xdayRevisit;
    private String xdayRevisitMsg;
    private String subscribe;
    private String subscribeMsg;
    /**
     * Starts null; getMyTag returns null until setMyTag runs, so callers must allow for that.
     */
    private List<String> myTag;
    /**
     * Defaults to 0 for a patient whose session count is never set.
     */
    private int totalSession;
    /**
     * Defaults to an empty string, like myGroup, so readers get "" rather than null when no time
     * was set.
     */
    private String lastSessionTime = "";
    private String groupId;
    private String showTips;
    /**
     * The only field of a project model type; it is held by reference, as given to setTipsInfo.
     */
    private PatientInfo tipsInfo;

    public String getCreateTime() { return createTime; }
    public String getMyGroup() { return myGroup; }
    public List<String> getMyTag() { return myTag; }
    public int getTotalSession() { return totalSession; }
    public String getLastSessionTime() { return lastSessionTime; }

    public void setPatientNickName(String patientNickName) { this.patientNickName = patientNickName; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public void setIsAttention(String isAttention) { this.isAttention = isAttention; }
    public void setIsShield(String isShield) { this.isShield = isShield; }
    /** "1" when the patient is muted (no disturbing), "0" otherwise. */
    public String getIsShield() { return isShield; }
    public void setSource(String source) { this.source = source; }
    public void setMyGroup(String myGroup) { this.myGroup = myGroup; }
    public void setDiagnosis(String diagnosis) { this.diagnosis = diagnosis; }
    public void setRepurchase(String repurchase) { this.repurchase = repurchase; }
    public void setRepurchaseMsg(String repurchaseMsg) { this.repurchaseMsg = repurchaseMsg; }
    public void setLoyalCustomers(String loyalCustomers) { this.loyalCustomers = loyalCustomers; }
    public void setLoyalCustomersMsg(String loyalCustomersMsg) { this.loyalCustomersMsg = loyalCustomersMsg; }
    public void setXdayNoMedicine(String xdayNoMedicine) { this.xdayNoMedicine = xdayNoMedicine; }
    public void setXdayNoMedicineMsg(String xdayNoMedicineMsg) { this.xdayNoMedicineMsg = xdayNoMedicineMsg; }
    public void setXdayRevisit(String xdayRevisit) { this.xdayRevisit = xdayRevisit; }
    public void setXdayRevisitMsg(String xdayRevisitMsg) { this.xdayRevisitMsg = xdayRevisitMsg; }
    public void setSubscribe(String subscribe) { this.subscribe = subscribe; }
    public void setSubscribeMsg(String subscribeMsg) { this.subscribeMsg = subscribeMsg; }
    /**
     * Stores the given list itself, so changes the caller later makes to that list show through
     * getMyTag.
     */
    public void setMyTag(List<String> myTag) { this.myTag = myTag; }
    public void setTotalSession(int totalSession) { this.totalSession = totalSession; }
    public void setLastSessionTime(String lastSessionTime) { this.lastSessionTime = lastSessionTime; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public void setShowTips(String showTips) { this.showTips = showTips; }
    public void setTipsInfo(PatientInfo tipsInfo) { this.tipsInfo = tipsInfo; }
}
