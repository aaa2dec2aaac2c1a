/*
 * Builds a SessionInfo by copying five strings from the session of the first result in the first
 * data element.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.SessionInfo;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

/** The latest session of a patient from the chat record list: data[0].result[0].session, or null. */
public class Parse2RecentSessionId {

    public static SessionInfo parse2SessionModel(XCJsonBean bean) {
        // Any RuntimeException along this path, such as an empty data list, becomes null. Callers
        // therefore only need a null check.
        try {
            List<XCJsonBean> result = bean.getList("data").get(0).getList("result");
            // An empty result list, or a first result without a session, returns null rather than
            // an empty SessionInfo.
            if (result.isEmpty() || result.get(0).getModel("session") == null) {
                return null;
            }
            XCJsonBean session = result.get(0).getModel("session");
            SessionInfo info = new SessionInfo();
            info.setSessionId(session.getString("sessionId"));
            info.setBeginTime(session.getString("beginTime"));
            info.setPayType(session.getString("payType"));
            info.setSessionLifeCycle(session.getString("sessionLifeCycle"));
            info.setEndTime(session.getString("endTime"));
            return info;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
