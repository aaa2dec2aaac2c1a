package com.bririzo.ehp.util;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.SystemMessageBean;
import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

import org.json.JSONObject;

/** The latest system notice, kept in the preferences for the notice rows of the home page. */
public class SystemMessageUtil {

    /** Keeps the notice as the latest one of its row (by sender: 2 message centre, 3 account, 9 follow-up). */
    public static void insert(ChatModel model) {
        try {
            UtilSP.put("systemMessage_" + model.getSender(), new JSONObject().put("title", model.getUserPatient().getPatientName())
                    .put("content", model.getMessageText()).put("sendtime", model.getMsgTime()).put("linkurl", model.getLinkUrl()).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The stored notice JSON as a bean, or null. */
    public static SystemMessageBean getSystemMessageBean(String json) {
        XCJsonBean bean = XCJsonParse.getJsonParseData(json);
        if (bean == null) return null;
        SystemMessageBean message = new SystemMessageBean();
        message.setSendTime(bean.getString("sendtime"));
        return message;
    }
}
