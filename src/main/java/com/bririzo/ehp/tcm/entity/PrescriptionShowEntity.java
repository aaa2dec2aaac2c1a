/*
 * Holds the display data of a herbal prescription, combining its medicine lines with patient,
 * doctor, pharmacist, signature and seal details as fields with getters and setters.
 * CommonPrescriptionRepository.getPrescriptionShow fills one from a parsed response; the class has
 * no logic of its own.
 */
package com.bririzo.ehp.tcm.entity;

import java.util.List;

/**
 * @description 中药处方详情
 */
public class PrescriptionShowEntity {

	/**
	 * Starts null until set, so readers must check before iterating.
	 */
	private List<MedicineDetailEntity> medicineDetails;// 处方药品

	private String title;//处方标题
	private String patientName; //患者姓名
	private String diagnosis; //诊断
	private String serialNumber; //流水号
	private String advice;// 处方建议
	private String taboo;// 服药禁忌
	/**
	 * Held as a long, unlike the string timeDate in PrescriptionEntity; no unit or format is fixed
	 * here, so any code that formats it must agree with the parser that fills it.
	 */
	private long recomTime; //处方创建时间
	private String signatureContent; //医生电子签名
	/**
	 * Kept only as a URL string; this entity neither loads nor checks it.
	 */
	private String hospitalSealUrl; //机构盖章URL
	/**
	 * Both signature switches are ints rather than booleans, so the caller decides which values
	 * mean show; they stay 0 when the parser sets nothing.
	 */
	private int showDoctorSignature; //是否展示医生签名
	private int showPharmacistSignature; //是否展示药师签名
	private String pharmacistName;

	private String departmentName;
	/**
	 * The dose count is an int here but a String in Usage.postsNum, so copying between the two
	 * needs a conversion and a plan for text that is not a number.
	 */
	private int postsNum;     //服药剂数
	private String checkMedicationName;
	private String doctorName;
	private int doctorId;// 医生ID
	/**
	 * Usage and summation start null and are held by reference, so changing the object a getter
	 * returns changes the one held here.
	 */
	private Usage usage;//用法用量
	private Summation summation;//煎法
	private String prescriptionAmount;//处方费

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public String getCheckMedicationName() {
		return checkMedicationName;
	}

	public void setCheckMedicationName(String checkMedicationName) {
		this.checkMedicationName = checkMedicationName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getDiagnosis() {
		return diagnosis;
	}

	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}

	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getHospitalSealUrl() {
		return hospitalSealUrl;
	}

	public void setHospitalSealUrl(String hospitalSealUrl) {
		this.hospitalSealUrl = hospitalSealUrl;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getPharmacistName() {
		return pharmacistName;
	}

	public void setPharmacistName(String pharmacistName) {
		this.pharmacistName = pharmacistName;
	}

	public int getPostsNum() {
		return postsNum;
	}

	public void setPostsNum(int postsNum) {
		this.postsNum = postsNum;
	}

	public String getPrescriptionAmount() {
		return prescriptionAmount;
	}

	public void setPrescriptionAmount(String prescriptionAmount) {
		this.prescriptionAmount = prescriptionAmount;
	}

	public long getRecomTime() {
		return recomTime;
	}

	public void setRecomTime(long recomTime) {
		this.recomTime = recomTime;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public int getShowDoctorSignature() {
		return showDoctorSignature;
	}

	public void setShowDoctorSignature(int showDoctorSignature) {
		this.showDoctorSignature = showDoctorSignature;
	}

	public int getShowPharmacistSignature() {
		return showPharmacistSignature;
	}

	public void setShowPharmacistSignature(int showPharmacistSignature) {
		this.showPharmacistSignature = showPharmacistSignature;
	}

	public String getSignatureContent() {
		return signatureContent;
	}

	public void setSignatureContent(String signatureContent) {
		this.signatureContent = signatureContent;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Usage getUsage() {
		return usage;
	}

	public void setUsage(Usage usage) {
		this.usage = usage;
	}

	public List<MedicineDetailEntity> getMedicineDetails() {
		return this.medicineDetails;
	}

	public void setMedicineDetails(final List<MedicineDetailEntity> medicineDetails) {
		this.medicineDetails = medicineDetails;
	}

}
