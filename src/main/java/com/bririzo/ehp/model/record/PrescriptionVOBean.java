/*
 * Holds a single recommendId string for a prescription tied to a doctor's record. It is
 * Serializable, so it can be serialized along with the record.
 */
package com.bririzo.ehp.model.record;

import java.io.Serializable;

/** Prescription attached to a doctor's record. */
public class PrescriptionVOBean implements Serializable {
    private String recommendId;

    public String getRecommendId() { return recommendId; }

    public void setRecommendId(String recommendId) { this.recommendId = recommendId; }
}
