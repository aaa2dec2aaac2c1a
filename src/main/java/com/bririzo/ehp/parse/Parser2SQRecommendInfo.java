/*
 * Fills a caller-supplied RecommendInfo with prescription header fields from the first "data"
 * entry. When isRequestDraftBox() is true, the patient age, age unit, gender and name already on
 * the object are kept rather than overwritten. Exceptions are printed and swallowed, leaving any
 * fields set before the error.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.RecommendInfo;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

public class Parser2SQRecommendInfo extends Parse2Bean {

    public RecommendInfo recommendInfo;

    public Parser2SQRecommendInfo(RecommendInfo recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    @Override
    public void parseJson(XCJsonBean main) {
        if (main != null) {
            try {
                List<XCJsonBean> list = main.getList("data");

                // An empty "data" list leaves every field of recommendInfo as it was.
                if (list.size() > 0) {
                    XCJsonBean bean = list.get(0);
                    recommendInfo.setDepartmentName(bean.getString("departmentName"));
                    recommendInfo.setDoctorName(bean.getString("doctorName"));
                    recommendInfo.setExpireDesc(bean.getString("expireDesc"));
                    // In draft-box mode the caller's patient details take precedence, so the
                    // server values for these four fields are skipped.
                    if (!recommendInfo.isRequestDraftBox()) {
                        recommendInfo.setPatientAge(bean.getString("patientAge"));
                        recommendInfo.setPatientAgeUnit(bean.getString("patientAgeUnit"));
                        recommendInfo.setPatientGender(bean.getString("patientGender"));
                        recommendInfo.setPatientName(bean.getString("patientName"));
                    }
                    recommendInfo.setPharmacistName(bean.getString("pharmacistName"));
                    recommendInfo.setRecomTime(bean.getString("recomTime"));
                    recommendInfo.setSerialNumber(bean.getString("serialNumber"));
                    recommendInfo.setTitle(bean.getString("title"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
