/*
 * Holds a doctor's filing data (ID card images, title certificate, qualification images and
 * numbers) and also contains its own static parser. parseJson writes straight into the private
 * fields, and the getters read them back. There are no setters, so within this class parseJson is
 * the only way to fill an instance. Only the first list element is used; any later elements are
 * ignored.
 */
package com.bririzo.ehp.parse;

import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

/** The internet-hospital filing (/record/detail), and its parser. */
public class Parse2HospitalBackupsBean {
    private String idCardUpUrl;
    private String idCardDownUrl;
    private String titleCertificateUrl;
    private String idCardNum;
    private String doctorQuqlificationUp;
    private String doctorQuqlificationDown;
    private String qualificationNumber;

    /** Fills {@code bean} from the first element of "data"; an empty list leaves it as it was. */
    public static void parseJson(List<XCJsonBean> data, Parse2HospitalBackupsBean bean) {
        // A null list is treated like an empty one. The bean itself is not checked, so a null bean
        // with a non-empty list throws NullPointerException.
        if (data == null || data.isEmpty()) return;
        XCJsonBean json = data.get(0);
        // Each field takes whatever getString returns for its key, replacing any earlier value
        // even when the key is absent from this answer.
        bean.idCardUpUrl = json.getString("idCardUpUrl");
        bean.idCardDownUrl = json.getString("idCardDownUrl");
        bean.titleCertificateUrl = json.getString("titleCertificateUrl");
        bean.idCardNum = json.getString("idCardNum");
        bean.doctorQuqlificationUp = json.getString("doctorQuqlificationUp");
        bean.doctorQuqlificationDown = json.getString("doctorQuqlificationDown");
        bean.qualificationNumber = json.getString("qualificationNumber");
    }

    public String getIdCardUpUrl() {
        return idCardUpUrl;
    }

    public String getIdCardDownUrl() {
        return idCardDownUrl;
    }

    public String getTitleCertificateUrl() {
        return titleCertificateUrl;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public String getDoctorQuqlificationUp() {
        return doctorQuqlificationUp;
    }

    public String getDoctorQuqlificationDown() {
        return doctorQuqlificationDown;
    }

    public String getQualificationNumber() {
        return qualificationNumber;
    }
}
