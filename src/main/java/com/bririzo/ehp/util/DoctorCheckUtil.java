package com.bririzo.ehp.util;

import com.bririzo.ehp.util.SP.UtilSP;

/**
 * The doctor's certification state, from UtilSP.getAuthStatus(): 0 first check running, 1
 * certified, 2 failed, 3 checking again, 4 not certified, 5 papers missing.
 */
public class DoctorCheckUtil {

    public static boolean isVertify() {
        return "1".equals(UtilSP.getAuthStatus());
    }

    public static boolean isFailOrNoVerfy() {
        String status = UtilSP.getAuthStatus();
        return "2".equals(status) || "4".equals(status) || "5".equals(status) || status.isEmpty();
    }

    public static boolean isCheckingOrAgain() {
        String status = UtilSP.getAuthStatus();
        return "0".equals(status) || "3".equals(status);
    }
}
