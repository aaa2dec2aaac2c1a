/*
 * Holds a patient's latest record as answered by case init: a case type, the doctor's record as a
 * DrCaseVOBean, a questionnaire result as an AmcResultBean, and patient details such as age,
 * gender, height, weight, histories, allergies, smoking, drinking, pregnancy, department, doctor
 * and hospital. Only caseType has a getter, and every field has a setter. Values are strings kept
 * as given.
 */
package com.bririzo.ehp.model.record;

import java.io.Serializable;

/** The latest medical record of a patient (/record/caseInit): its kind, the patient's details and the record. */
public class CaseInitBean implements Serializable {
    /**
     * caseType is not checked here, and both nested record fields can be set whatever its value.
     */
    private String caseType;
    private DrCaseVOBean drCaseVOBean;
    /**
     * Serializing this object also serializes drCaseVOBean and amcResultBean, and through the
     * latter its list of ConclusionVOBean entries, all of which implement Serializable.
     */
    private AmcResultBean amcResultBean;
    /**
     * age and ageUnit are separate strings, and neither is parsed.
     */
    private String age;
    private String ageUnit;
    private String department;
    private String description;
    private String doctorName;
    private String drink;
    private String familyDiseases;
    private String gender;
    private String height;
    private String hereditaryDiseases;
    private String hospital;
    private String medicAllergys;
    private String name;
    private String pastDiseases;
    private String pregnancy;
    private String smoke;
    private String weight;

    public String getCaseType() { return caseType; }
    public void setCaseType(String caseType) { this.caseType = caseType; }
    public void setDrCaseVOBean(DrCaseVOBean drCaseVOBean) { this.drCaseVOBean = drCaseVOBean; }
    public void setAmcResultBean(AmcResultBean amcResultBean) { this.amcResultBean = amcResultBean; }
    public void setAge(String age) { this.age = age; }
    public void setAgeUnit(String ageUnit) { this.ageUnit = ageUnit; }
    public void setDepartment(String department) { this.department = department; }
    public void setDescription(String description) { this.description = description; }
    public void setDoctorName(String doctorName) { this.doctorName = doctorName; }
    public void setDrink(String drink) { this.drink = drink; }
    public void setFamilyDiseases(String familyDiseases) { this.familyDiseases = familyDiseases; }
    public void setGender(String gender) { this.gender = gender; }
    public void setHeight(String height) { this.height = height; }
    public void setHereditaryDiseases(String hereditaryDiseases) { this.hereditaryDiseases = hereditaryDiseases; }
    public void setHospital(String hospital) { this.hospital = hospital; }
    public void setMedicAllergys(String medicAllergys) { this.medicAllergys = medicAllergys; }
    public void setName(String name) { this.name = name; }
    public void setPastDiseases(String pastDiseases) { this.pastDiseases = pastDiseases; }
    public void setPregnancy(String pregnancy) { this.pregnancy = pregnancy; }
    public void setSmoke(String smoke) { this.smoke = smoke; }
    public void setWeight(String weight) { this.weight = weight; }
}
