/*
 * Fills a caller-supplied RecommendMedicineResultBean from the first "data" entry: message id,
 * checking status, session and record ids, times and consult types. Parsing happens through the
 * parseJson override; a null input leaves the bean untouched, and exceptions are printed and
 * swallowed.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.RecommendMedicineResultBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

public class Parser2RecomMedResultBean extends Parse2Bean {

    /**
     * This instance is owned by the caller and filled in place; the parser keeps no result of its
     * own.
     */
    private RecommendMedicineResultBean resultBean;

    public Parser2RecomMedResultBean(RecommendMedicineResultBean resultBean) {
        this.resultBean = resultBean;
    }

    @Override
    public void parseJson(XCJsonBean main) {
        if (main != null) {
            try {
                List<XCJsonBean> list = main.getList("data");
                // Only the first entry is used, and every field is read from it directly.
                if (list.size() > 0) {
                    resultBean.setMessageId(list.get(0).getString("messageId"));
                    resultBean.setCheckingStatus(list.get(0).getString("checkingStatus"));
                    resultBean.setSessionId(list.get(0).getString("sessionId"));
                    resultBean.setBeginTime(list.get(0).getString("beginTime"));
                    resultBean.setSendTime(list.get(0).getString("sendTime"));
                    resultBean.setRecordId(list.get(0).getString("recordId"));
                    resultBean.setConsultPayType(list.get(0).getString("consultPayType"));
                    resultBean.setConsultSourceType(list.get(0).getString("consultSourceType"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
