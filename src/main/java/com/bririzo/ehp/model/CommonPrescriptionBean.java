package com.bririzo.ehp.model;

import java.util.ArrayList;
import java.util.List;

/** One common western prescription as the detail (/hotRecom/detail) gives it and the editor keeps it. */
public class CommonPrescriptionBean {
    public String id;
    public String name;
    public String remark;
    public String totalAmount;
    public String recomReason;
    public List<String> diagnosis = new ArrayList<>();
    public List<DrugBean> skus = new ArrayList<>();
    private final List<DiagnoseBean> diagnoses = new ArrayList<>();

    public List<DiagnoseBean> getDiagnoses() {
        return diagnoses;
    }
}
