package com.bririzo.ehp.util.SP;

import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.application.XCConfig;

/** The signed-in doctor's stored values, in XCApplication.base_sp. */
public class UtilSP {

    public static final String USER_ID = XCConfig.SP_USER_ID;
    public static final String USER_TOKEN = XCConfig.SP_USER_TOKEN;
    public static final String IS_LOGIN = "isLogin";

    public static void put(String key, Object value) {
        if (value instanceof Boolean) {
            XCApplication.base_sp.putBoolean(key, (Boolean) value);
        } else {
            XCApplication.base_sp.putString(key, value == null ? null : value.toString());
        }
    }

    public static String get(String key, String defValue) {
        return XCApplication.base_sp.getString(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return XCApplication.base_sp.getBoolean(key, defValue);
    }

    public static String getUserId() {
        return get(USER_ID, "");
    }

    public static String getUserToken() {
        return get(USER_TOKEN, "");
    }

    public static String getUserPhone() {
        return get("userPhone", "");
    }

    public static boolean isLogin() {
        return get(IS_LOGIN, false);
    }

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
        return get("isExplain", false);
    }

    /** 0 restores the western medical record (not the TCM one). */
    public static void setMedicalRecordTCMState(int state) {
        put("medicalRecordTCMState", String.valueOf(state));
    }

    /** The chat database of one doctor and patient. */
    public static String getIMDetailDbName(String doctorId, String patientId) {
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
}
