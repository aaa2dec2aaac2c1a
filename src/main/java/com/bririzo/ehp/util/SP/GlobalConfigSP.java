package com.bririzo.ehp.util.SP;

/** Settings shared by every doctor on this install (not per user), as the server hands them out. */
public class GlobalConfigSP {

    /** The limit named {@code key} (e.g. "medicineSearch"); no install-wide limits are loaded, so the default. */
    public static int getLimitValue(String key, int unused, int defaultValue) {
        return defaultValue;
    }

    /** The customer-service phone number shown in help prompts. */
    public static String getCustomerServPhone() {
        return UtilSP.get("global_customerServPhone", "400-000-0000");
    }

    public static void setRequiredFlag(String flag) {
        UtilSP.put("global_requiredFlag", flag);
    }
}
