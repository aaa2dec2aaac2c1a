/*
 * Reads the first "data" entry into a new ServerTimeModel (session id, system time, begin/end time
 * and the authorize flag). A non-null model is always returned, left unfilled when the bean is
 * null, the list is empty or its first entry is null.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.ServerTimeModel;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

public class Parse2ServerTimeModel {

    public static ServerTimeModel parse(XCJsonBean bean){
        ServerTimeModel serverTimeModel = new ServerTimeModel();
        if(bean!=null){
            List<XCJsonBean> list = bean.getList("data");
            if(list!=null && list.size()>0){
                XCJsonBean xcjBean = list.get(0);
                if(xcjBean!=null){
                    serverTimeModel.setSessionID(xcjBean.getString("sessionId"));
                    serverTimeModel.setSysTime(xcjBean.getString("sysTime"));
                    serverTimeModel.setBeginTime(xcjBean.getString("beginTime"));
                    serverTimeModel.setEndTime(xcjBean.getString("endTime"));
                    serverTimeModel.setShowAuthorize(xcjBean.getBoolean("isShowAuthorize"));
                }
            }
        }
        return serverTimeModel;
    }
}
