/*
 * Holds one listed western prescription: id, name, diagnoses, total amount, a date string and its
 * drugs, read through getters only. Gson fills the fields by their names, so renaming a field
 * breaks the mapping for its key, and a key absent from the JSON leaves that field at its default
 * (null for lists and strings, 0 for id). The getters return the stored lists themselves, so a
 * caller that changes a list changes the bean.
 */
package com.bririzo.ehp.prescription.model;

import com.bririzo.ehp.model.DiagnoseBean;

import java.util.List;

/** One western prescription of the prescribing lists (westernSumList / westernPageList, read by Gson). */
public class PrescriptionBean {
    private int id;
    private String name;
    private List<DiagnoseBean> diagnosis;
    private String totalAmount;
    private String timeDate;
    private List<SkuBean> skus;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DiagnoseBean> getDiagnosis() {
        return diagnosis;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTimeDate() {
        return timeDate;
    }

    public List<SkuBean> getSkus() {
        return skus;
    }
}
