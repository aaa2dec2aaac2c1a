package com.bririzo.ehp.util;

/**
 * Server addresses and endpoints. Every service lives on the server named by the setting
 * "ehp.server" (a system property), which points at this machine.
 */
public class AppConfig {

    /** Analytics stay off. */
    public static final boolean IS_OPEN_UMENG = false;

    public static final String SERVER_SETTING = "ehp.server";

    // prescribing (western sheet, drug catalogue, chat)
    public static final String patCategories = "/product/categories";
    public static final String inventory_info = "/product/inventory";
    public static final String prescriptionInit = "/recom/prescriptionInit";
    public static final String recomSave = "/recom/save";
    public static final String recomConfirm = "/recom/confirm";
    public static final String prescriptionDetail = "/recom/detail";
    public static final String chatRecordList = "/chat/recordList";
    public static final String customAdd = "/custom/add";

    private static String server() {
        return System.getProperty(SERVER_SETTING, "http://127.0.0.1:8080");
    }

    public static String getHostUrl(String path) {
        return server() + path;
    }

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
