// Stand-in for the maker's face-verification library's model (not served anywhere): the members
// the app's parser sets. Face verification itself is a device and vendor service and is not rebuilt.
package com.bririzo.faceverifylib.model;

public class FaceInfo {
    private String faceId;
    private String agreementNo;
    private String openApiNonce;
    private String openApiUserId;
    private String openApiSign;

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setAgreementNo(String agreementNo) {
        this.agreementNo = agreementNo;
    }

    public void setOpenApiNonce(String openApiNonce) {
        this.openApiNonce = openApiNonce;
    }

    public void setOpenApiUserId(String openApiUserId) {
        this.openApiUserId = openApiUserId;
    }

    public void setOpenApiSign(String openApiSign) {
        this.openApiSign = openApiSign;
    }
}
