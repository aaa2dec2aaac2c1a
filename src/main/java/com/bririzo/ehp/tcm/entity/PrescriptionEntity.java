/*
 * Carries one herbal prescription, with its diagnoses, medicine lines, usage and decoction data,
 * as mutable fields, and also acts as a list row for a sectioned RecyclerView adapter through
 * JSectionEntity. The repository fills it from parsed responses and also turns it straight into a
 * request body with Gson, so every non-transient field here, including the header and footer row
 * flags, becomes part of that JSON. PrescriptionSendEntityManager keeps a single shared instance
 * of it.
 */
package com.bririzo.ehp.tcm.entity;

import com.chad.library.adapter.base.entity.JSectionEntity;
import com.bririzo.ehp.model.DiagnoseBean;

import java.util.List;

/**
 * @description 中药处方详情
 */
public class PrescriptionEntity extends JSectionEntity {

    private int    id;// 处方ID
    private String name;// 处方名
    /**
     * This field is public as well as reachable through its getter and setter; it starts empty
     * rather than null, so default Gson writes it even when it was never set.
     */
    public String recommendReason = "";
    private String timeDate;
    private String totalAmount;
    private int groupId;// 处方分组ID
    private String groupName;// 处方分组名
    /**
     * Both lists start null, not empty, so code that reads them before a setter or parse has
     * filled them must check for null.
     */
    private List<DiagnoseBean> diagnoses;// 诊断
    private List<MedicineDetailEntity> medicineDetails;// 处方药品
    /**
     * advice starts as an empty string while taboo starts null; with default Gson settings the
     * empty advice is sent as a key and a null taboo is left out of the JSON.
     */
    private String advice = "";// 医嘱
    private String taboo;// 服药禁忌
    private int doctorId;// 医生ID
    private Usage usage;//用法用量
    private int dosageType;//剂型
    private Summation summation;//煎法
    private String diagnoseString;//诊断字符串
    private String prescriptionAmount;//处方费

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public String getTimeDate() {
        return timeDate;
    }

    public void setTimeDate(String timeDate) {
        this.timeDate = timeDate;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(final int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public int getId() {
        return this.id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public List<DiagnoseBean> getDiagnoses() {
        return diagnoses;
    }

    public void setDiagnoses(List<DiagnoseBean> diagnoses) {
        this.diagnoses = diagnoses;
    }

    public List<MedicineDetailEntity> getMedicineDetails() {
        return this.medicineDetails;
    }

    public void setMedicineDetails(final List<MedicineDetailEntity> medicineDetails) {
        this.medicineDetails = medicineDetails;
    }

    /**
     * Row-type flag for the section list; footer and isHeader both start false, so a new entity is
     * an ordinary item row until a caller marks it.
     */
    private boolean footer = false;

    public boolean isFooter() {
        return footer;
    }

    public void setFooter(boolean footer) {
        this.footer = footer;
    }

    private boolean isHeader = false;

    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public String getAdvice() {
        return this.advice;
    }

    public void setAdvice(final String advice) {
        this.advice = advice;
    }

    public int getDoctorId() {
        return this.doctorId;
    }

    public void setDoctorId(final int doctorId) {
        this.doctorId = doctorId;
    }

    public int getDosageType() {
        return this.dosageType;
    }

    public void setDosageType(final int dosageType) {
        this.dosageType = dosageType;
    }

    public Summation getSummation() {
        return summation;
    }

    public void setSummation(Summation summation) {
        this.summation = summation;
    }

    public String getTaboo() {
        return taboo;
    }

    public void setTaboo(String taboo) {
        this.taboo = taboo;
    }

    public Usage getUsage() {
        return usage;
    }

    public void setUsage(Usage usage) {
        this.usage = usage;
    }

    public String getDiagnoseString() {
        return diagnoseString;
    }

    public void setDiagnoseString(String diagnoseString) {
        this.diagnoseString = diagnoseString;
    }

    public String getPrescriptionAmount() {
        return prescriptionAmount;
    }

    public void setPrescriptionAmount(String prescriptionAmount) {
        this.prescriptionAmount = prescriptionAmount;
    }

    /**
     * JSectionEntity calls this to tell header rows from item rows; it returns the flag stored by
     * setHeader, and Gson serializes that field under the key isHeader.
     */
    @Override
    public boolean isHeader() {
        return this.isHeader;
    }
}
