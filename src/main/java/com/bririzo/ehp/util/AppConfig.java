/*
 * Collects the relative paths of the server endpoints and joins them to one base address. The base
 * comes from the system property named by SERVER_SETTING and is read again on every call, with a
 * fixed local default, so a property changed at runtime applies to the next URL built. The five
 * get...Url methods give the same result, base followed by path, so choosing one over another
 * changes nothing in the URL. Every path starts with "/", so a base ending in "/" produces a
 * double slash.
 */
package com.bririzo.ehp.util;

/**
 * Server addresses and endpoints. Every service lives on the server named by the setting
 * "ehp.server" (a system property), which points at this machine.
 */
public class AppConfig {

    /** Analytics stay off. */
    public static final boolean IS_OPEN_UMENG = false;

    /**
     * These constants are bare paths. Pass them through getHostUrl or one of its siblings before
     * using them as URLs.
     */
    public static final String user_detail = "/user/detail";
    /** The doctor's own data, read by the home tab. */
    public static final String user_center = "/user/center";
    public static final String user_saveBase = "/user/saveBase";
    public static final String user_authData = "/user/authData";
    public static final String doctorLicence_upload = "/doctorLicence/upload";
    public static final String department_list = "/department/list";
    public static final String title_list = "/title/list";
    /** The hospital picker, a web page. */
    public static final String h5_selectHospital = "/h5/selectHospital.html";

    /**
     * Name of the property read by server(). It can be set with System.setProperty before URLs are
     * built. An empty value is used as is, leaving only the path.
     */
    public static final String SERVER_SETTING = "ehp.server";

    /** Shared with the server: signs the SMS request. */
    public static final String SECRET_KEY = "ehp-sms-3f9c2a";
    public static final String bank_userBanks = "/bank/userBanks";
    public static final String sendSms = "/sms/send";
    public static final String login_validateForgetPwd = "/login/validateForgetPwd";
    public static final String sign_pwd_modify = "/sign/pwdModify";
    public static final String netWorkHospitalProtocol = "/h5/netWorkHospitalProtocol.html";
    // prescribing (western sheet, drug catalogue, chat)
    public static final String patCategories = "/product/categories";
    /**
     * Its answer has the data list that Parse2InventoryInfo turns into one InventoryInfo per
     * element.
     */
    public static final String inventory_info = "/product/inventory";
    public static final String prescriptionInit = "/recom/prescriptionInit";
    public static final String recomSave = "/recom/save";
    public static final String recomConfirm = "/recom/confirm";
    public static final String prescriptionDetail = "/recom/detail";
    public static final String chatRecordList = "/chat/recordList";
    /** The doctor's quick replies in the chat. */
    public static final String quickreply_list = "/chat/quickReplyList";
    public static final String customAdd = "/custom/add";
    // patients (letter sections, groups, a patient's page)
    public static final String patient_abcList = "/patient/abcList";
    public static final String patient_groupList = "/patient/group/list";
    public static final String patient_groupPatients = "/patient/group/patients";
    public static final String patient_remarkInfo = "/patient/remarkInfo";
    // Chinese-medicine (TCM) prescriptions
    public static final String chinese_prescription_list = "/chinese/prescription/list";
    public static final String chinese_prescription_del = "/chinese/prescription/del";
    public static final String chinese_prescription_group = "/chinese/prescription/group";
    public static final String chinese_prescription_group_add = "/chinese/prescription/group/add";
    public static final String chinese_prescription_enum = "/chinese/prescription/enum";
    /**
     * Adding and editing use separate paths, so a new prescription and a changed one go to
     * different endpoints.
     */
    public static final String chinese_prescription_add = "/chinese/prescription/add";
    public static final String chinese_prescription_edit = "/chinese/prescription/edit";
    public static final String chinese_prescription_detail = "/chinese/prescription/detail";
    public static final String chinese_prescription_send = "/chinese/prescription/send";
    public static final String chinese_prescription_confirm = "/chinese/prescription/confirm";
    public static final String chinese_medicine = "/chinese/medicine/list";
    public static final String chinese_medicine_conflict = "/chinese/medicine/conflict";
    public static final String chinese_medicine_prescription_detail = "/chinese/medicine/prescription/detail";

    private static String server() {
        // The default applies only when the property is unset (null), not when it is empty.
        return System.getProperty(SERVER_SETTING, "http://127.0.0.1:8080");
    }

    /**
     * Plain concatenation: with the property set to X, getHostUrl(user_center) returns X followed
     * by /user/center. A null path yields the base followed by the text "null".
     */
    public static String getHostUrl(String path) {
        return server() + path;
    }

    /**
     * Builds the same URL as getHostUrl for any path; getRecordUrl, getChatUrl and getb2cUrl do
     * the same.
     */
    public static String getTuijianUrl(String path) {
        return server() + path;
    }

    public static String getRecordUrl(String path) {
        return server() + path;
    }

    public static String getChatUrl(String path) {
        return server() + path;
    }

    public static String getb2cUrl(String path) {
        return server() + path;
    }
}
