/*
 * Extracts a share title from a JSON string whose "other" field is itself a JSON string holding
 * "title". A blank title or any parse failure returns the fixed default name instead.
 */
package com.bririzo.ehp.parse;

import com.xiaocoder.android.fw.general.util.UtilString;

import org.json.JSONObject;

public class Parse2ShareTitle { // 解析出分享的title。
    public static String parse(String jsButtonText) {
        try {
            JSONObject jsonObject = new JSONObject(jsButtonText);
            // "other" is stored as a string, so it must be parsed a second time to reach "title".
            String other = jsonObject.getString("other");
            JSONObject otherJson = new JSONObject(other);
            String share_title = otherJson.getString("title");
            if (UtilString.isBlank(share_title)) {
                return "示例应用医生版";
            } else
                return share_title;
        } catch (Exception e) {
            e.printStackTrace();
            return "示例应用医生版";
        }
    }
}
