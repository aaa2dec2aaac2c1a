/*
 * Copies the reportUrl of the first element of the data list into the bean supplied at
 * construction. The bean is filled in place and nothing is returned.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.ExamineReportBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

/** An examination report: data[0].reportUrl. */
public class Parse2ExamineReport extends Parse2Bean {
    private final ExamineReportBean bean;

    public Parse2ExamineReport(ExamineReportBean bean) {
        this.bean = bean;
    }

    @Override
    public void parseJson(XCJsonBean main) {
        // An empty data list makes get(0) throw, and the exception reaches the caller.
        bean.setReportUrl(main.getList("data").get(0).getString("reportUrl"));
    }
}
