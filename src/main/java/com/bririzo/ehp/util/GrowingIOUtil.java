/*
 * Static analytics hooks for setup, binding and clearing a user id, event tracking and user
 * properties. Each one checks AppConfig.IS_OPEN_UMENG itself, so callers can invoke them without
 * testing the flag.
 */
package com.bririzo.ehp.util;

import android.app.Application;

import java.util.Map;

public class GrowingIOUtil {

    public static void init(Application application) {
        if (AppConfig.IS_OPEN_UMENG) {
        }
    }

    public static void bindUserId() {
        if (AppConfig.IS_OPEN_UMENG) {
        }
    }

    public static void clearUserId() {
        if (AppConfig.IS_OPEN_UMENG) {
        }
    }

    public static void track(String tagString, Map<String, String> map) {
        if (AppConfig.IS_OPEN_UMENG) {
        }
    }

    /**
     * The only hook that wraps its flag check in try/catch; any exception is printed and
     * swallowed.
     */
    public static void setPeopleVariable() {
        try {
            if (AppConfig.IS_OPEN_UMENG) {
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

}
