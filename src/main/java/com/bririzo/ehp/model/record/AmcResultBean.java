/*
 * Holds a questionnaire result inside a record: a list of conclusions and the symptom text, both
 * written only through setters.
 */
package com.bririzo.ehp.model.record;

import java.io.Serializable;
import java.util.List;

/** Result of the patient's pre-consultation questionnaire in a record. */
public class AmcResultBean implements Serializable {
    private List<ConclusionVOBean> conclusions;
    private String inquirySymptom;

    public void setConclusions(List<ConclusionVOBean> conclusions) { this.conclusions = conclusions; }
    public void setInquirySymptom(String inquirySymptom) { this.inquirySymptom = inquirySymptom; }
}
