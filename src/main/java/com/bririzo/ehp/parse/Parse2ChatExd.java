package com.bririzo.ehp.parse;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

/** Reads a chat record's extra data ("exd"), already stored on the model as JSON. */
public class Parse2ChatExd {

    /** A withdrawn message carries cancelFlag "1" in its extra data. */
    public static void parseExd(ChatModel chatModel) {
        XCJsonBean exd = XCJsonParse.getJsonParseData(chatModel.getExd());
        if (exd != null && exd.getString("cancelFlag") != null) {
            chatModel.setCancelFlag(exd.getString("cancelFlag"));
        }
    }
}
