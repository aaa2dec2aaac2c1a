/*
 * Copies prescription header fields from bean into the caller's RecommendInfo and returns that
 * same instance. On an exception it prints the trace, calls base_log.debugShortToast, and still
 * returns info with whatever fields were set before the failure.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.RecommendInfo;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

public class Parser2Prescription {

    public static RecommendInfo parse(RecommendInfo info, XCJsonBean bean) {
        try {
            info.setDepartmentName(bean.getString("departmentName"));
            info.setDoctorName(bean.getString("doctorName"));
            info.setExpireDesc(bean.getString("expireDesc"));
            info.setPatientAge(bean.getString("patientAge"));
            info.setPatientAgeUnit(bean.getString("patientAgeUnit"));
            info.setPatientGender(bean.getString("patientGender"));
            info.setPatientName(bean.getString("patientName"));
            info.setPharmacistName(bean.getString("pharmacistName"));
            info.setRecomTime(bean.getString("recomTime"));
            info.setOriginRecom(bean.getString("originRecom"));
            info.setSerialNumber(bean.getString("serialNumber"));
            info.setTitle(bean.getString("title"));
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("数据解析异常");
            return info;
        }

    }

}
