/*
 * Holds one record of a patient for display: who the patient is (name, gender, age with its unit,
 * relation), who wrote it (doctor, department, hospital), when, a kind string and a body object.
 * The body is stored as Object, but only the two typed setters can write it, so it holds a
 * DrCaseVOBean, a PatientCaseVOBean or null. Readers must check caseType or use instanceof before
 * casting what getMdicalRecordVO returns. Member, relation, createAt, createTime, doctorId,
 * hospitalName, id and showInvalidBtn have setters but no getter in this class.
 */
package com.bririzo.ehp.model.record;

import java.io.Serializable;

/** One medical record of a patient with its kind (caseType) and body. */
public class DrRecordVOBean implements Serializable {
    private String member;
    private String name;
    private String relation;
    private String age;
    private String ageUnit;
    private String createAt;
    private String createDate;
    private String createTime;
    private String department;
    private String doctorId;
    private String doctorName;
    private String gender;
    private String hospitalName;
    private String id;
    private String showInvalidBtn;
    private String caseType;
    /**
     * Typed as Object so that one field can carry either body bean. Both possible bodies implement
     * Serializable, so serializing the record also carries its body.
     */
    private Object mdicalRecordVO; // DrCaseVOBean or PatientCaseVOBean
    private String patientId;

    public String getCaseType() { return caseType; }
    /**
     * Returns the body untyped, so the caller must cast it to the bean that matches caseType.
     */
    public Object getMdicalRecordVO() { return mdicalRecordVO; }
    public String getPatientId() { return patientId; }
    public String getName() { return name; }
    public String getGender() { return gender; }
    public String getAge() { return age; }
    public String getAgeUnit() { return ageUnit; }
    public String getDepartment() { return department; }
    public String getDoctorName() { return doctorName; }
    public String getCreateDate() { return createDate; }

    public void setAge(String age) { this.age = age; }
    public void setAgeUnit(String ageUnit) { this.ageUnit = ageUnit; }
    public void setCaseType(String caseType) { this.caseType = caseType; }
    public void setCreateAt(String createAt) { this.createAt = createAt; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public void setDepartment(String department) { this.department = department; }
    public void setDoctorId(String doctorId) { this.doctorId = doctorId; }
    public void setDoctorName(String doctorName) { this.doctorName = doctorName; }
    public void setGender(String gender) { this.gender = gender; }
    public void setHospitalName(String hospitalName) { this.hospitalName = hospitalName; }
    public void setId(String id) { this.id = id; }
    /**
     * Two overloads instead of one Object setter keep the body to the two bean types. Calling
     * setMdicalRecordVO(null) is ambiguous at compile time and needs a cast to one of them.
     */
    public void setMdicalRecordVO(DrCaseVOBean mdicalRecordVO) { this.mdicalRecordVO = mdicalRecordVO; }
    public void setMdicalRecordVO(PatientCaseVOBean mdicalRecordVO) { this.mdicalRecordVO = mdicalRecordVO; }
    public void setShowInvalidBtn(String showInvalidBtn) { this.showInvalidBtn = showInvalidBtn; }

    public void setMember(String member) { this.member = member; }
    public void setName(String name) { this.name = name; }
    public void setPatientId(String patientId) { this.patientId = patientId; }
    public void setRelation(String relation) { this.relation = relation; }
}
