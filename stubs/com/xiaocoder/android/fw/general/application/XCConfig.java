// Stand-in for the in-house framework's constants (not served anywhere): called members only.
package com.xiaocoder.android.fw.general.application;

public class XCConfig {
    public static final String ENCODING_UTF8 = "utf-8";
    public static final String RMB = "¥";
    public static final String SP_NAME = "ehp_sp";
    public static final boolean IS_DEBUG = false;
    /** Preference keys of the signed-in doctor; every request carries them as common params. */
    public static final String SP_USER_ID = "doctorId";
    public static final String SP_USER_TOKEN = "token";
    /** Folder of the chat and certification pictures. */
    public static final String CHAT_PHOTO_DIR = "chat_photo";
}
