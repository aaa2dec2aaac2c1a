package com.bririzo.ehp.util.SP;

import android.content.Context;

/** Settings shared by every doctor on this install (not per user), as the server hands them out. */
public class GlobalConfigSP {

    /** The limit named {@code key} (e.g. "medicineSearch"); no install-wide limits are loaded, so the default. */
    public static int getLimitValue(String key, int unused, int defaultValue) {
        return defaultValue;
    }

    /** The customer-service phone number shown in help prompts. */
    public static String getCustomerServPhone() {
        return UtilSP.get("global_customerServPhone", "");
    }

    public static void setRequiredFlag(String flag) {
        UtilSP.put("global_requiredFlag", flag);
    }

    /** The versionCode of the last home-page layer ad shown; "" before any. */
    public static String getLookedLayerCode() {
        return UtilSP.get("global_lookedLayerCode", "");
    }

    public static void setLookedLayerCode(String code) {
        UtilSP.put("global_lookedLayerCode", code);
    }

    /** The preference key saying the first-run guide {@code tag} was seen. */
    public static String getGuideKey(Context context, String tag) {
        return "global_guide_" + context.getPackageName() + "_" + tag;
    }
}
