/*
 * Groups western prescription beans into common, history and recommended lists. Each list starts
 * empty, so the getters return non-null lists until a setter stores something else. Getters and
 * setters pass the list references through without copying.
 */
package com.bririzo.ehp.prescription.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方列表
 *
 */
public class SumPrescriptionList {

    /**
     * 常用处方
     */
    private List<PrescriptionBean> commonPrescriptions = new ArrayList<>();
    /**
     * 历史处方
     */
    private List<PrescriptionBean> historyPrescriptions = new ArrayList<>();
    /**
     * 推荐处方
     */
    private List<PrescriptionBean> recommendPrescriptions = new ArrayList<>();

    /**
     * Returns the live common list, so edits by callers are seen here.
     */
    public List<PrescriptionBean> getCommonPrescriptions() {
        return commonPrescriptions;
    }

    public void setCommonPrescriptions(List<PrescriptionBean> commonPrescriptions) {
        this.commonPrescriptions = commonPrescriptions;
    }

    public List<PrescriptionBean> getHistoryPrescriptions() {
        return historyPrescriptions;
    }

    /**
     * Null is stored as given, and the history getter then returns null.
     */
    public void setHistoryPrescriptions(List<PrescriptionBean> historyPrescriptions) {
        this.historyPrescriptions = historyPrescriptions;
    }

    public List<PrescriptionBean> getRecommendPrescriptions() {
        return recommendPrescriptions;
    }

    /**
     * Replaces the recommended list with the given reference.
     */
    public void setRecommendPrescriptions(List<PrescriptionBean> recommendPrescriptions) {
        this.recommendPrescriptions = recommendPrescriptions;
    }
}
