package com.bririzo.ehp.model.record;

import java.io.Serializable;

/** One uploaded image (advice, check or prescription) of a patient record. */
public class PrescriptionListBean implements Serializable {
    private String imgUrl;
    private int uploadTime;

    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public void setUploadTime(int uploadTime) { this.uploadTime = uploadTime; }
}
