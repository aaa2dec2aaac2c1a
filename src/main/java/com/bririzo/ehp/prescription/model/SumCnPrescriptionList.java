/*
 * Groups traditional Chinese medicine prescription entities into common, history and recommended
 * lists. Each list starts as an empty ArrayList, so its getter returns a non-null list until a
 * setter replaces it. Getters return the stored list itself, so callers that change it change this
 * object.
 */
package com.bririzo.ehp.prescription.model;

import com.bririzo.ehp.tcm.entity.PrescriptionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方列表
 *
 */
public class SumCnPrescriptionList {

    /**
     * 常用处方
     */
    private List<PrescriptionEntity> commonPrescriptions = new ArrayList<>();
    /**
     * 历史处方
     */
    private List<PrescriptionEntity> historyPrescriptions = new ArrayList<>();
    /**
     * 推荐处方
     */
    private List<PrescriptionEntity> recommendPrescriptions = new ArrayList<>();

    /**
     * Returns the stored common list itself, not a copy.
     */
    public List<PrescriptionEntity> getCommonPrescriptions() {
        return commonPrescriptions;
    }

    /**
     * Stores the reference as given, so a null argument makes the getter return null.
     */
    public void setCommonPrescriptions(List<PrescriptionEntity> commonPrescriptions) {
        this.commonPrescriptions = commonPrescriptions;
    }

    public List<PrescriptionEntity> getHistoryPrescriptions() {
        return historyPrescriptions;
    }

    /**
     * Replaces the history list with the given reference.
     */
    public void setHistoryPrescriptions(List<PrescriptionEntity> historyPrescriptions) {
        this.historyPrescriptions = historyPrescriptions;
    }

    public List<PrescriptionEntity> getRecommendPrescriptions() {
        return recommendPrescriptions;
    }

    /**
     * Replaces the recommended list with the given reference.
     */
    public void setRecommendPrescriptions(List<PrescriptionEntity> recommendPrescriptions) {
        this.recommendPrescriptions = recommendPrescriptions;
    }
}
