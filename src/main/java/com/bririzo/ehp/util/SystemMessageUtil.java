package com.bririzo.ehp.util;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.SystemMessageBean;
import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The latest system notices, kept in the preferences (UtilSP.getSystemMessage) for the home page. */
public class SystemMessageUtil {

    /** Keeps the notice as the latest one of its row (by sender: 2 message centre, 3 account, 9 follow-up). */
    public static void insert(ChatModel model) {
        try {
            JSONArray kept = new JSONArray(UtilSP.getSystemMessage().isEmpty() ? "[]" : UtilSP.getSystemMessage());
            JSONArray all = new JSONArray();
            for (int i = 0; i < kept.length(); i++) {
                if (!model.getSender().equals(kept.getJSONObject(i).optString("sender"))) all.put(kept.getJSONObject(i));
            }
            all.put(new JSONObject().put("sender", model.getSender()).put("title", model.getUserPatient().getPatientName())
                    .put("content", model.getMessageText()).put("sendtime", model.getMsgTime()).put("linkurl", model.getLinkUrl()));
            UtilSP.setSystemMessage(all.toString());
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
        message.setTitle(bean.getString("title"));
        message.setLinkUrl(bean.getString("linkurl"));
        message.setSender(bean.getString("sender"));
        return message;
    }

    /** The stored notices (a JSON array) as beans; empty, never null, when there are none. */
    public static List<SystemMessageBean> getSystemMessageList(String json) {
        List<SystemMessageBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                SystemMessageBean bean = getSystemMessageBean(array.getJSONObject(i).toString());
                if (bean != null) list.add(bean);
            }
        } catch (Exception e) {
            // nothing stored yet
        }
        return list;
    }

    /** Newest first. */
    public static List<SystemMessageBean> sort(List<SystemMessageBean> list) {
        List<SystemMessageBean> sorted = new ArrayList<>(list);
        Collections.sort(sorted, (a, b) -> Long.compare(sendTime(b), sendTime(a)));
        return sorted;
    }

    private static long sendTime(SystemMessageBean bean) {
        return com.xiaocoder.android.fw.general.util.UtilString.toLong(bean.getSendTime());
    }
}
