/*
 * Copies face verification parameters from the first element of a response's data list, via its
 * tencentFaceAuth object, into the given FaceInfo and returns that same object. An empty list or
 * any exception leaves faceInfo as it was, so success can't be told from the return value.
 */
package com.bririzo.ehp.parse;

import com.bririzo.faceverifylib.model.FaceInfo;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

public class Parse2FaceInfo {

    public FaceInfo parseJson(FaceInfo faceInfo, XCJsonBean data) {
        try {
            List<XCJsonBean> datas = data.getList("data");
            if(datas != null && datas.size() > 0) {
                XCJsonBean childData = datas.get(0);
                XCJsonBean tencentFaceAuth = childData.getModel("tencentFaceAuth");
                // Fields are set one by one, so an exception part way leaves the earlier ones set.
                faceInfo.setFaceId(tencentFaceAuth.getString("faceId"));
                faceInfo.setAgreementNo(tencentFaceAuth.getString("agreementNo"));
                faceInfo.setOpenApiNonce(tencentFaceAuth.getString("openApiNonce"));
                faceInfo.setOpenApiUserId(tencentFaceAuth.getString("openApiUserId"));
                faceInfo.setOpenApiSign(tencentFaceAuth.getString("openApiSign"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return faceInfo;
    }
}
