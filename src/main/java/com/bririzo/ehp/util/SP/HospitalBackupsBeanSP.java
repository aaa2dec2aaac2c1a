/*
 * Reads and writes per-doctor string entries in XCApplication.base_sp through static getter and
 * setter pairs, one pair per key constant. Each key is the value stored under "doctorId", then an
 * underscore, then the key constant. For example, with doctorId "42", setIdCardNum writes
 * "42_idCardNum", and the same getter reads a different entry once that id changes. When no id is
 * stored, getUserId yields "" and every key starts with a bare underscore. Getters fall back to ""
 * for a missing entry, and clearAllImageUrl blanks the current doctor's URL entries in one call.
 */
package com.bririzo.ehp.util.SP;

import com.xiaocoder.android.fw.general.application.XCApplication;

public class HospitalBackupsBeanSP {
	public static String TO_ACTIVITY = "home";
	public static String USER_ID = "doctorId";
	private static String IdCardUpUrl = "idCardUpUrl";
	private static String IdCardDownUrl = "IdCardDownUrl";
	private static String TitleCertificateUrl = "titleCertificateUrl";
	private static String NewDoctorQuqlification = "newDoctorQuqlification";
	private static String OldDoctorQuqlificationUp = "OldDoctorQuqlificationUp";
	private static String OldDoctorQuqlificationDown = "OldDoctorQuqlificationDown";
	private static String PractisingNewImageUrl = "PractisingNewImageUrl";
	private static String PractisingOldUpImageUrl = "PractisingOldUpImageUrl";
	private static String PractisingOldDownImageUrl = "PractisingOldDownImageUrl";
	private static String DoctorPracticeCertificateString = "doctorPracticeCertificateString";
	private static String IdCardNum = "idCardNum";
	/**
	 * Read again on every accessor call and never cached, so values written before and after the
	 * id changes land under different prefixes.
	 */
	public static String getUserId() {
		return XCApplication.base_sp.getString(USER_ID, "");
	}
	
	public static String getIdCardDownUrl() {
		return XCApplication.base_sp.getString(getUserId()+"_"+IdCardDownUrl, "");
	}
	
	/**
	 * The prefix is taken at call time, so a value saved before "doctorId" is stored goes to
	 * "_IdCardDownUrl", and reads made later under a real id will not find it.
	 */
	public static void setIdCardDownUrl(String idCardDownUrl) {
		XCApplication.base_sp.putString(getUserId()+"_"+IdCardDownUrl,idCardDownUrl);
	}
	
	/**
	 * Uses the same per-doctor key scheme as the URLs, but clearAllImageUrl does not reset it.
	 */
	public static String getIdCardNum() {
		return XCApplication.base_sp.getString(getUserId()+"_"+IdCardNum, "");
	}
	
	/**
	 * @param idCardNum the idCardNum to set
	 */
	public static void setIdCardNum(String idCardNum) {
		XCApplication.base_sp.putString(getUserId()+"_"+IdCardNum,idCardNum);
	}



	/**
	 * Returns "" both when nothing was saved and when "" was saved, so a caller cannot tell a
	 * cleared entry from one that was never set.
	 */
	public static String getIdCardUpUrl() {
		return XCApplication.base_sp.getString(getUserId()+"_"+IdCardUpUrl, "");
	}

	public static void setIdCardUpUrl(String idCardUpUrl) {
		XCApplication.base_sp.putString(getUserId()+"_"+IdCardUpUrl,idCardUpUrl);
	}

	public static String getTitleCertificateUrl() {
		return XCApplication.base_sp.getString(getUserId()+"_"+TitleCertificateUrl, "");
	}
	public static void setTitleCertificateUrl(String titleCertificateUrl) {
		XCApplication.base_sp.putString(getUserId()+"_"+TitleCertificateUrl,titleCertificateUrl);
	}
	public static String getNewDoctorQuqlification() {
		return XCApplication.base_sp.getString(getUserId()+"_"+NewDoctorQuqlification, "");
	}
	public static void setNewDoctorQuqlification(String newDoctorQuqlification) {
		XCApplication.base_sp.putString(getUserId() + "_" + NewDoctorQuqlification,
				newDoctorQuqlification);
	}
	public static String getOldDoctorQuqlificationUp() {
		return XCApplication.base_sp.getString(getUserId() + "_" + OldDoctorQuqlificationUp, "");
	}
	public static void setOldDoctorQuqlificationUp(String doctorQuqlification) {
		XCApplication.base_sp.putString(getUserId() + "_" + OldDoctorQuqlificationUp,
				doctorQuqlification);
	}
	public static String getOldDoctorQuqlificationDown() {
		return XCApplication.base_sp.getString(getUserId()+"_"+OldDoctorQuqlificationDown, "");
	}
	

	public static void setOldDoctorQuqlificationDown(String doctorQuqlification) {
		XCApplication.base_sp.putString(getUserId() + "_" + OldDoctorQuqlificationDown,
				doctorQuqlification);
	}
	/**
	 * Not one of the image URLs, and like the ID card number it is left intact by
	 * clearAllImageUrl.
	 */
	public static String getDoctorPracticeCertificateString() {
		return XCApplication.base_sp.getString(getUserId()+"_"+DoctorPracticeCertificateString, "");
	}

	public static void setDoctorPracticeCertificateString(String doctorPracticeCertificateString) {
		XCApplication.base_sp.putString(getUserId() + "_" + DoctorPracticeCertificateString,
				doctorPracticeCertificateString);
	}

	public static String getPractisingNewImageUrl() {
		return XCApplication.base_sp.getString(getUserId() + "_" + PractisingNewImageUrl, "");
	}

	public static void setPractisingNewImageUrl(String practisingNewImageUrl) {
		XCApplication.base_sp.putString(getUserId() + "_" + PractisingNewImageUrl,
				practisingNewImageUrl);
	}

	public static String getPractisingOldUpImageUrl() {
		return XCApplication.base_sp.getString(getUserId() + "_" + PractisingOldUpImageUrl, "");
	}

	public static void setPractisingOldUpImageUrl(String url) {
		XCApplication.base_sp.putString(getUserId() + "_" + PractisingOldUpImageUrl, url);
	}

	public static String getPractisingOldDownImageUrl() {
		return XCApplication.base_sp.getString(getUserId() + "_" + PractisingOldDownImageUrl, "");
	}
	
	public static void setPractisingOldDownImageUrl(String url) {
		XCApplication.base_sp.putString(getUserId() + "_" + PractisingOldDownImageUrl, url);
	}
	
	/**
	 * 清除所有图片Url
	 */
	public static void clearAllImageUrl(){
		// Writes "" instead of removing keys, which reads the same as never set because every
		// getter defaults to "". Only the nine URL entries of the current doctorId are blanked.
		setIdCardDownUrl("");
		setIdCardUpUrl("");
		setTitleCertificateUrl("");
		setNewDoctorQuqlification("");
		setOldDoctorQuqlificationUp("");
		setOldDoctorQuqlificationDown("");
		setPractisingNewImageUrl("");
		setPractisingOldUpImageUrl("");
		setPractisingOldDownImageUrl("");
	}

	
}
