/*
 * Fills an AuthDataInfo from a server response. The constructor keeps the caller's object, or
 * creates a new one when given null. parseJson then copies fields from the first entry of the
 * "data" list into it, including the nested medical licence block. Any exception during parsing is
 * printed and swallowed, so the target can be left partly filled.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.AuthDataInfo;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

public class Parse2AuthData extends Parse2Bean {
    /**
     * Parse target, never null after construction so parseJson can write without checks; when the
     * caller passes its own object, the results land in that same object.
     */
    private AuthDataInfo authDataInfo;

    public Parse2AuthData(AuthDataInfo authDataInfo) {
        if (authDataInfo != null) {
            this.authDataInfo = authDataInfo;
        } else {
            this.authDataInfo = new AuthDataInfo();
        }
    }

    @Override
    public void parseJson(XCJsonBean jsonBean) {
        if (jsonBean != null) {
            try {
                List<XCJsonBean> dataList = jsonBean.getList("data");
                // Only the first element is read and any further ones are ignored; an empty list
                // leaves the target unchanged.
                if (dataList.size() > 0) {
                    authDataInfo.setAvatar(dataList.get(0).getString("avatar"));
                    authDataInfo.setBankStatus(dataList.get(0).getString("bankStatus"));
                    authDataInfo.setDepartment(dataList.get(0).getString("department"));
                    authDataInfo.setDoctorId(dataList.get(0).getString("doctorId"));
                    authDataInfo.setEmcard(dataList.get(0).getString("emcard"));
                    authDataInfo.setFailReason(dataList.get(0).getString("failReason"));
                    authDataInfo.setName(dataList.get(0).getString("name"));
                    authDataInfo.setStatus(dataList.get(0).getString("status"));
                    authDataInfo.setTitle(dataList.get(0).getString("title"));
                    authDataInfo.setUploadStatus(dataList.get(0).getString("uploadStatus"));
                    XCJsonBean  medicalLicenseBean = dataList.get(0).getModel("medicalLicense");
                    // Writes go through getMedicalLicense(), so AuthDataInfo must already hold a
                    // licence object. If that getter or the "medicalLicense" model is null, the
                    // exception is caught below, and the fields set above stay set.
                    authDataInfo.getMedicalLicense().setLicenseNumber(medicalLicenseBean.getString("licenseNumber"));
                    authDataInfo.getMedicalLicense().setVersionType(medicalLicenseBean.getString("versionType"));
                    authDataInfo.getMedicalLicense().setUrls(medicalLicenseBean.getStringList("urls"));



                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
