package com.bririzo.ehp.util.SP;

/** Settings the server hands out to every install (input limits, …). */
public class GlobalConfigSP {

    /** The limit named {@code key} (e.g. "medicineSearch"); no install-wide limits are loaded, so the default. */
    public static int getLimitValue(String key, int unused, int defaultValue) {
        return defaultValue;
    }
}
