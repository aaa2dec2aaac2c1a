package com.bririzo.ehp.model.record;

import java.io.Serializable;

/** Scale attached to a doctor's record. */
public class DoctorScaleVO implements Serializable {
    private String extBizId;

    public void setExtBizId(String extBizId) { this.extBizId = extBizId; }
}
