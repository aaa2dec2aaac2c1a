/*
 * Keeps one process-wide instance that holds a prescription and a map from integer keys to integer
 * sets, so separate parts of the app can share them without passing them along.
 */
package com.bririzo.ehp.tcm.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @description: 存储待发送的中药处方及相关药品数据的单例
 */
public class PrescriptionSendEntityManager {
    private static PrescriptionSendEntityManager mSingleton = null;

    private PrescriptionEntity prescriptionEntity;

    /**
     * Created once and never replaced; the getter hands out this same map, so callers change the
     * shared state by mutating it directly.
     */
    private Map<Integer, Set<Integer>> allelopathyMed = new HashMap<>();

    private PrescriptionSendEntityManager() {
    }

    public static PrescriptionSendEntityManager getInstance() {
        if (mSingleton == null) {
            synchronized (PrescriptionSendEntityManager.class) {
                if (mSingleton == null) {
                    mSingleton = new PrescriptionSendEntityManager();
                }
            }
        }
        return mSingleton;
    }

    public PrescriptionEntity getPrescriptionEntity() {
        return prescriptionEntity;
    }

    public void setPrescriptionEntity(PrescriptionEntity prescriptionEntity) {
        this.prescriptionEntity = prescriptionEntity;
    }

    public Map<Integer, Set<Integer>> getAllelopathyMed() {
        return allelopathyMed;
    }
}
