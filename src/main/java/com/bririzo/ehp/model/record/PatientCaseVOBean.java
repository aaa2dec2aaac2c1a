/*
 * Holds the record a patient filled in: identity and visit data, history answers (smoking,
 * drinking, allergies, past, family and hereditary diseases, pregnancy, marital status), body
 * measures, three image lists and an assessment result. Height, weight and age are kept as strings
 * like everything else, so any arithmetic must parse them and cope with empty or non-numeric text.
 * The class has setters only. It becomes a record's body through DrRecordVOBean's typed setter.
 * Because it is Serializable, its nested list elements must be serializable too when it is
 * serialized, and PrescriptionListBean is.
 */
package com.bririzo.ehp.model.record;

import java.io.Serializable;
import java.util.List;

/** Record the patient filled in. */
public class PatientCaseVOBean implements Serializable {
    private AmcResultBean acmResult;
    /**
     * The advice, check and prescription lists all use PrescriptionListBean (an image address with
     * an upload time). The three differ only by which field holds them.
     */
    private List<PrescriptionListBean> adviceList;
    private String age;
    private String ageUnit;
    private List<PrescriptionListBean> checkList;
    private String createDate;
    private String department;
    private String description;
    private String doctorId;
    private String doctorName;
    private String drink;
    private String familyDiseases;
    private String finishTime;
    private String gender;
    private String height;
    private String hereditaryDiseases;
    private String hospitalName;
    private String maritalStatus;
    private String medicAllergys;
    private String name;
    private String pastDiseases;
    private String patientId;
    private String pregnancy;
    private List<PrescriptionListBean> prescriptionList;
    private String smoke;
    private String vistingTime;
    private String weight;

    public void setAcmResult(AmcResultBean acmResult) { this.acmResult = acmResult; }
    /**
     * The setter stores the caller's list reference without copying it, so later changes to that
     * list show up in this bean.
     */
    public void setAdviceList(List<PrescriptionListBean> adviceList) { this.adviceList = adviceList; }
    public void setAge(String age) { this.age = age; }
    public void setAgeUnit(String ageUnit) { this.ageUnit = ageUnit; }
    public void setCheckList(List<PrescriptionListBean> checkList) { this.checkList = checkList; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
    public void setDepartment(String department) { this.department = department; }
    public void setDescription(String description) { this.description = description; }
    public void setDoctorId(String doctorId) { this.doctorId = doctorId; }
    public void setDoctorName(String doctorName) { this.doctorName = doctorName; }
    public void setDrink(String drink) { this.drink = drink; }
    public void setFamilyDiseases(String familyDiseases) { this.familyDiseases = familyDiseases; }
    public void setFinishTime(String finishTime) { this.finishTime = finishTime; }
    public void setGender(String gender) { this.gender = gender; }
    public void setHeight(String height) { this.height = height; }
    public void setHereditaryDiseases(String hereditaryDiseases) { this.hereditaryDiseases = hereditaryDiseases; }
    public void setHospitalName(String hospitalName) { this.hospitalName = hospitalName; }
    public void setMaritalStatus(String maritalStatus) { this.maritalStatus = maritalStatus; }
    public void setMedicAllergys(String medicAllergys) { this.medicAllergys = medicAllergys; }
    public void setName(String name) { this.name = name; }
    public void setPastDiseases(String pastDiseases) { this.pastDiseases = pastDiseases; }
    public void setPatientId(String patientId) { this.patientId = patientId; }
    public void setPregnancy(String pregnancy) { this.pregnancy = pregnancy; }
    public void setPrescriptionList(List<PrescriptionListBean> prescriptionList) { this.prescriptionList = prescriptionList; }
    public void setSmoke(String smoke) { this.smoke = smoke; }
    public void setVistingTime(String vistingTime) { this.vistingTime = vistingTime; }
    public void setWeight(String weight) { this.weight = weight; }
}
