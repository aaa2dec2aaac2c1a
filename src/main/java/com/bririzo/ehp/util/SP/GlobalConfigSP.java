package com.bririzo.ehp.util.SP;

/** Settings shared by every doctor on this install (not per user). */
public class GlobalConfigSP {

    /** The customer-service phone number shown in help prompts. */
    public static String getCustomerServPhone() {
        return UtilSP.get("global_customerServPhone", "400-000-0000");
    }

    public static void setRequiredFlag(String flag) {
        UtilSP.put("global_requiredFlag", flag);
    }
}
