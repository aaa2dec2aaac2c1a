/*
 * Wraps XCApplication.base_sp: put stores Booleans through putBoolean and every other value as
 * text, and the two get overloads, chosen by the default's type, read them back. Getters fall back
 * to a default when a key was never written, mostly "" or false. Numbers live as text and are
 * turned back into ints with UtilString.toInt where an int is needed. Each setter and getter pair
 * shares one string literal key, so changing it on one side only leaves the other side reading its
 * default.
 */
package com.bririzo.ehp.util.SP;

import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.application.XCConfig;
import com.xiaocoder.android.fw.general.util.UtilString;

/** The signed-in doctor's stored values, in XCApplication.base_sp. */
public class UtilSP {

    /**
     * These two key names come from XCConfig, so code using XCConfig's constants reads and writes
     * the same entries.
     */
    public static final String USER_ID = XCConfig.SP_USER_ID;
    public static final String USER_TOKEN = XCConfig.SP_USER_TOKEN;
    public static final String IS_LOGIN = "isLogin";

    /**
     * Picks the storage by runtime type: put("x", true) stores a boolean, put("x", 5) stores the
     * text "5", and a null value is passed on as a null string.
     */
    public static void put(String key, Object value) {
        if (value instanceof Boolean) {
            XCApplication.base_sp.putBoolean(key, (Boolean) value);
        } else {
            XCApplication.base_sp.putString(key, value == null ? null : value.toString());
        }
    }

    /**
     * Returns defValue when the key was never written; pass a String default only for keys written
     * as text.
     */
    public static String get(String key, String defValue) {
        return XCApplication.base_sp.getString(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return XCApplication.base_sp.getBoolean(key, defValue);
    }

    /**
     * Empty string, not null, when no user id was stored; the other string getters below follow
     * the same pattern.
     */
    public static String getUserId() {
        return get(USER_ID, "");
    }

    public static String getUserToken() {
        return get(USER_TOKEN, "");
    }

    public static String getUserPhone() {
        return get("userPhone", "");
    }

    /**
     * False until something stores true under IS_LOGIN.
     */
    public static boolean isLogin() {
        return get(IS_LOGIN, false);
    }

    /**
     * An empty result means nothing is stored yet, and DoctorCheckUtil.isFailOrNoVerfy counts that
     * as failed or not certified.
     */
    public static String getAuthStatus() {
        return get("authStatus", "");
    }

    public static String getDoctorStatus() {
        return get("doctorStatus", "");
    }

    public static String getDoctorUploadStatus() {
        return get("doctorUploadStatus", "");
    }

    public static String getPublicKey() {
        return get("publicKey", "");
    }

    public static String getShowGoodsCommission() {
        return get("showGoodsCommission", "");
    }

    public static String getShowCommission() {
        return get("showCommission", "");
    }

    public static boolean getLastIsappforeground() {
        return get("lastIsappforeground", false);
    }

    public static String getDepartmentId() {
        return get("departmentId", "");
    }

    public static String getRecordRecom() {
        return get("recordRecom", "");
    }

    public static boolean isExamine() {
        return get("isExamine", false);
    }

    public static String getDoctorSunshine() {
        return get("doctorSunshine", "");
    }

    public static String getUserName() {
        return get("userName", "");
    }

    public static String getUserHeaderImage() {
        return get("userHeaderImage", "");
    }

    public static String getFirstDepartmentName() {
        return get("firstDepartmentName", "");
    }

    /** Whether the doctor has read the prescribing explanation. */
    public static boolean isExplain() {
        // False until setExplain(true) is called.
        return get("isExplain", false);
    }

    public static void setExplain(boolean explain) {
        put("isExplain", explain);
    }

    /** 0 restores the western medical record (not the TCM one). */
    public static void setMedicalRecordTCMState(int state) {
        // Stored as the int's text, so 0 is kept as "0".
        put("medicalRecordTCMState", String.valueOf(state));
    }

    /** The chat database of one doctor and patient. */
    public static String getIMDetailDbName(String doctorId, String patientId) {
        // Only builds a name and touches no store: doctor 12 with patient 34 gives
        // "im_detail_12_34.db".
        return "im_detail_" + doctorId + "_" + patientId + ".db";
    }

    public static boolean getIsSpeakLoud() {
        return get("isSpeakLoud", false);
    }

    public static void setAuthStatus(String status) {
        put("authStatus", status);
    }

    public static void setDoctorStatus(String status) {
        put("doctorStatus", status);
    }

    public static void setDoctorUploadStatus(String status) {
        put("doctorUploadStatus", status);
    }

    public static void setDoctorSex(String sex) {
        put("doctorSex", sex);
    }

    public static void setUserName(String name) {
        put("userName", name);
    }

    // Written by the home-page parser and the push receiver.
    public static void setDepartmentId(String value) { put("departmentId", value); }
    /**
     * isRecordRecom is true only when this stored exactly "1".
     */
    public static void setRecordRecom(String value) { put("recordRecom", value); }
    public static void setShowGoodsCommission(String value) { put("showGoodsCommission", value); }
    public static void setShowCommission(String value) { put("showCommission", value); }
    public static void setLastCertificationPhone(String value) { put("lastCertificationPhone", value); }
    public static void setDepartmentName(String value) { put("departmentName", value); }
    public static void setFirstDepartmentName(String value) { put("firstDepartmentName", value); }
    public static void setHospitalName(String value) { put("hospitalName", value); }
    public static void setCommentCount(String value) { put("commentCount", value); }
    public static void setRecomSafe(String value) { put("recomSafe", value); }
    public static void setLateTitle(String value) { put("lateTitle", value); }
    public static void setPatientSum(String value) { put("patientSum", value); }
    public static void setReminderConsultation(String value) { put("reminderConsultation", value); }
    /**
     * Converted on write: "1" stores true, and "0", null or any other text stores false, which
     * isExamine reads back.
     */
    public static void setExamine(String value) { put("isExamine", "1".equals(value)); }
    public static void putUserHeader(String url) { put("userHeaderImage", url); }
    /**
     * Stored as text; getDoctorTCMState reads it back through UtilString.toInt with "0" as the
     * default.
     */
    public static void setDoctorTCMState(int state) { put("doctorTCMState", String.valueOf(state)); }
    public static void putLinkMedicineSuccessTimes(String times) { put("linkMedicineSuccessTimes", times); }
    /**
     * Same text-to-int path: putLinkMedicineSuccessTimes stores the value as text, and the default
     * is "0" when it was never written.
     */
    public static int getLinkMedicineSuccessTimes() { return UtilString.toInt(get("linkMedicineSuccessTimes", "0")); }
    public static void putDoctorSunshine(String value) { put("doctorSunshine", value); }
    public static boolean isRecordRecom() { return "1".equals(getRecordRecom()); }
    public static String getLateTitle() { return get("lateTitle", ""); }
    /**
     * Defaults to "0" rather than "", so an unset count still reads as a number.
     */
    public static String getPatientSum() { return get("patientSum", "0"); }
    /**
     * A Boolean, so it goes through putBoolean and pairs with isNoticeDot's boolean read.
     */
    public static void setNoticeDot(boolean dot) { put("noticeDot", dot); }
    public static String getNewPatientIds() { return get("newPatientIds", ""); }
    public static void putNewPatientIds(String ids) { put("newPatientIds", ids); }
    /**
     * Written as the int's text but read back by getNewPatientNum as a string, "0" when unset;
     * getNewVideoNum instead converts its value to an int.
     */
    public static void putNewPatientNum(int num) { put("newPatientNum", String.valueOf(num)); }
    public static String getNewPatientNum() { return get("newPatientNum", "0"); }
    public static int getNewVideoNum() { return UtilString.toInt(get("newVideoNum", "0")); }
    public static void putNewVideoNum(int num) { put("newVideoNum", String.valueOf(num)); }
    /** The doctor's online hours, [{work, weekIndex}]. */
    public static String getDbyTime() { return get("dbyTime", ""); }
    /** The doctor's clinic hours, [{am, pm, night, weekIndex}]. */
    public static String getDoctorWorkTime() { return get("doctorWorkTime", ""); }
    /** The latest system notices, a JSON array (SystemMessageUtil). */
    public static String getSystemMessage() { return get("systemMessage", ""); }
    /**
     * Overwrites the whole array; SystemMessageUtil.insert reads it, drops the same sender's
     * entry, appends the new one and writes the result back here.
     */
    public static void setSystemMessage(String json) { put("systemMessage", json); }
    public static boolean isNoticeDot() { return get("noticeDot", false); }
    public static int getDoctorTCMState() { return UtilString.toInt(get("doctorTCMState", "0")); }
    public static void setDelFrom(String from) { put("delFrom", from); }
    public static void setTitleRecord(String value) { put("titleRecord", value); }
    public static void setPayMentState(String value) { put("payMentState", value); }
    public static void setShowContents(String value) { put("showContents", value); }
    public static void setRateMessge(String value) { put("rateMessge", value); }
}
