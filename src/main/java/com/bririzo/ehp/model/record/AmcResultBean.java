package com.bririzo.ehp.model.record;

import java.io.Serializable;

/** Result of the patient's pre-consultation questionnaire in a record. */
public class AmcResultBean implements Serializable {
    private java.util.List<com.bririzo.ehp.model.record.ConclusionVOBean> conclusions;
    private String inquirySymptom;

    public void setConclusions(java.util.List<com.bririzo.ehp.model.record.ConclusionVOBean> conclusions) { this.conclusions = conclusions; }
    public void setInquirySymptom(String inquirySymptom) { this.inquirySymptom = inquirySymptom; }
}
