/*
 * Models the record a doctor wrote for a patient. It holds patient and doctor details, measured
 * values, complaint, present and past history, diagnosis as text and as lists, template data,
 * images, doctor's order, a revisit plan, validity strings and an attached PrescriptionVOBean.
 * Nearly every value is a string held as given, with no parsing or cross-checks. All fields but
 * imgList have setters, while only the prescription, order, complaint, histories, diagnosis,
 * revisit fields, images and patient id have getters. It is nested in CaseInitBean, so serializing
 * it also serializes its scale, prescription and images, which works only if those types are
 * serializable.
 */
package com.bririzo.ehp.model.record;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Record the doctor wrote for a patient. */
public class DrCaseVOBean implements Serializable {
    private String age;
    private String ageUnit;
    /**
     * alt, ast, hbvDna, diastole, systolic, heartRete, temperature and weight are all strings, so
     * no units, ranges or numeric checks apply here.
     */
    private String alt;
    private String ast;
    private String createDate;
    private String department;
    /**
     * A field of the same name exists in PatientDrugInfo, but nothing here copies between the two.
     */
    private String diagnoseDeleteTip;
    /**
     * diagnosis holds one text while diagnosisList and standardDiagList hold separate lists, and
     * setting one does not update the others.
     */
    private String diagnosis;
    private List<String> diagnosisList;
    private String diastole;
    private String doctorId;
    private String doctorName;
    /**
     * Holds only an extBizId and stays null unless set.
     */
    private DoctorScaleVO doctorScaleVO;
    private String gender;
    private String hbvDna;
    private String heartRete;
    private String hospitalName;
    /**
     * invalid and invalidTime are independent strings, and nothing here ties the time to the flag.
     */
    private String invalid;
    private String invalidTime;
    private String mainComplaint;
    private String member;
    private String moreExamin;
    private String name;
    private String pastHistory;
    private String patientId;
    private String presentDisease;
    private List<String> standardDiagList;
    private String systolic;
    private String temperature;
    private String templateId;
    private String templateName;
    private String templateType;
    private String weight;
    /**
     * Starts empty and has no setter, so images are added through getImgList, which returns this
     * same list.
     */
    private List<ImgListBean> imgList = new ArrayList<>();
    private String doctorOrder;
    private String revisitDateUnit;
    /**
     * revisitFalg, revisitNumber and revisitDateUnit are separate strings, and a number without a
     * flag or unit is not rejected.
     */
    private String revisitFalg;
    private String revisitNumber;
    /**
     * Stays null until setPrescriptionVO is called, so callers of getPrescriptionVO must handle
     * null.
     */
    private PrescriptionVOBean prescriptionVO;

    public PrescriptionVOBean getPrescriptionVO() { return prescriptionVO; }

    public String getDoctorOrder() { return doctorOrder; }
    public String getMainComplaint() { return mainComplaint; }
    public String getPresentDisease() { return presentDisease; }
    public String getPastHistory() { return pastHistory; }
    public String getDiagnosis() { return diagnosis; }
    public String getRevisitDateUnit() { return revisitDateUnit; }
    public String getRevisitFalg() { return revisitFalg; }
    public String getRevisitNumber() { return revisitNumber; }

    public void setAge(String age) { this.age = age; }
    public void setAgeUnit(String ageUnit) { this.ageUnit = ageUnit; }
    public void setAlt(String alt) { this.alt = alt; }
    public void setAst(String ast) { this.ast = ast; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
    public void setDepartment(String department) { this.department = department; }
    public void setDiagnoseDeleteTip(String diagnoseDeleteTip) { this.diagnoseDeleteTip = diagnoseDeleteTip; }
    public void setDiagnosis(String diagnosis) { this.diagnosis = diagnosis; }
    public void setDiagnosisList(List<String> diagnosisList) { this.diagnosisList = diagnosisList; }
    public void setDiastole(String diastole) { this.diastole = diastole; }
    public void setDoctorId(String doctorId) { this.doctorId = doctorId; }
    public void setDoctorName(String doctorName) { this.doctorName = doctorName; }
    public void setDoctorOrder(String doctorOrder) { this.doctorOrder = doctorOrder; }
    public void setDoctorScaleVO(DoctorScaleVO doctorScaleVO) { this.doctorScaleVO = doctorScaleVO; }
    public void setGender(String gender) { this.gender = gender; }
    public void setHbvDna(String hbvDna) { this.hbvDna = hbvDna; }
    public void setHeartRete(String heartRete) { this.heartRete = heartRete; }
    public void setHospitalName(String hospitalName) { this.hospitalName = hospitalName; }
    public void setInvalid(String invalid) { this.invalid = invalid; }
    public void setInvalidTime(String invalidTime) { this.invalidTime = invalidTime; }
    public void setMainComplaint(String mainComplaint) { this.mainComplaint = mainComplaint; }
    public void setMember(String member) { this.member = member; }
    public void setMoreExamin(String moreExamin) { this.moreExamin = moreExamin; }
    public void setName(String name) { this.name = name; }
    public void setPastHistory(String pastHistory) { this.pastHistory = pastHistory; }
    public void setPatientId(String patientId) { this.patientId = patientId; }
    public void setPrescriptionVO(PrescriptionVOBean prescriptionVO) { this.prescriptionVO = prescriptionVO; }
    public void setPresentDisease(String presentDisease) { this.presentDisease = presentDisease; }
    public void setRevisitDateUnit(String revisitDateUnit) { this.revisitDateUnit = revisitDateUnit; }
    public void setRevisitFalg(String revisitFalg) { this.revisitFalg = revisitFalg; }
    public void setRevisitNumber(String revisitNumber) { this.revisitNumber = revisitNumber; }
    public void setStandardDiagList(List<String> standardDiagList) { this.standardDiagList = standardDiagList; }
    public void setSystolic(String systolic) { this.systolic = systolic; }
    public void setTemperature(String temperature) { this.temperature = temperature; }
    public void setTemplateId(String templateId) { this.templateId = templateId; }
    public void setTemplateName(String templateName) { this.templateName = templateName; }
    public void setTemplateType(String templateType) { this.templateType = templateType; }
    public void setWeight(String weight) { this.weight = weight; }
    public List<ImgListBean> getImgList() { return imgList; }
    public String getPatientId() { return patientId; }
}
