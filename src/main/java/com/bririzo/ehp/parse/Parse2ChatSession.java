/*
 * Reads the message's session JSON, not its content, and copies consultSourceType into the
 * ChatModel's session sub-model. parseSession runs only this one step, and a null parse result
 * leaves the model unchanged.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

public class Parse2ChatSession {
    
    public static void parseSession(ChatModel chatModel) {
        
        parseConsultSourceTypeSession(chatModel);
        
    }
    
    // --------------------------------------------------解析数据-------------------------------------------------//
    
    private static void parseConsultSourceTypeSession(ChatModel chatModel) {
        XCJsonBean sessionJson = XCJsonParse.getJsonParseData(chatModel.getSessionJson());
        if (sessionJson == null) {
            return;
        }
        chatModel.getChatSession().setConsultSourceType(sessionJson.getString("consultSourceType"));
    }
    
}
