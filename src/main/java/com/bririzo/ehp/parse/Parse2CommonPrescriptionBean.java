/*
 * Fills a CommonPrescriptionBean in place from a prescription JSON object: scalar fields first,
 * then the diagnosis strings, the diagnoses list of id/name pairs and the skus list of drugs. Each
 * sku becomes a new DrugBean. Its MedicineUsageBean gets the dosage and usage fields, and the drug
 * itself gets names, price and sale status. When filtering is asked for, drugs not on sale are
 * dropped, and after the loop one toast reports that. As a side effect the prescription name is
 * also pushed into the shared RecomMedicineHelper singleton.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.CommonPrescriptionBean;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

public class Parse2CommonPrescriptionBean {

    /**
     * @param isFilterOffShelf 是否过滤下架药品
     */
    public static void parse(XCJsonBean data, CommonPrescriptionBean bean, boolean isFilterOffShelf) {

        bean.id = data.getString("id");
        bean.name = data.getString("name");
        bean.remark = data.getString("remark");
        bean.totalAmount = data.getString("totalAmount");
        bean.recomReason = data.getString("recomReason");
        // The diagnosis, diagnoses and skus lists are cleared before they are refilled, so parsing
        // into the same bean replaces their contents instead of appending.
        bean.diagnosis.clear();
        bean.diagnosis.addAll(data.getStringList("diagnosis"));
        // 清空集合中的内容
        bean.skus.clear();
        // The name is stored on the singleton's patient drug info, so other code reading that
        // helper sees the name of the most recently parsed prescription.
        RecomMedicineHelper.getInstance().getPatientDrugInfo().setRecomName(bean.name);

        List<XCJsonBean> lstDiagnoses = data.getList("diagnoses");
        // Each element below becomes a new DrugBean, so no object is shared with the contents of
        // an earlier parse.
        bean.getDiagnoses().clear();

        for (XCJsonBean diagnosisJson : lstDiagnoses) {
            DiagnoseBean diagnoseBean = new DiagnoseBean();
            diagnoseBean.name = diagnosisJson.getString("name");
            diagnoseBean.id = diagnosisJson.getInt("id");
            bean.getDiagnoses().add(diagnoseBean);
        }
        List<XCJsonBean> list = data.getList("skus");

        // 是否有下架药品
        boolean hasOffShelf = false;

        // Per sku, skuId and quantity are written both into the usage bean and onto the drug, and
        // usages goes into both the usage bean and the drug's usage field.
        for (int i = 0; i < list.size(); i++) {

            XCJsonBean sku = list.get(i);
            DrugBean drugBean = new DrugBean();

            drugBean.getMedicineUsageBean().setDosageCount(sku.getString("dosageCount"));
            drugBean.getMedicineUsageBean().setDosageCycle(sku.getString("dosageCycle"));
            drugBean.getMedicineUsageBean().setDosageCycleUnit(sku.getString("dosageCycleUnit"));
            drugBean.getMedicineUsageBean().setDosageStr(sku.getString("dosageStr"));
            drugBean.getMedicineUsageBean().setEachDosageCount(sku.getString("eachDosageCount"));
            drugBean.getMedicineUsageBean().setEachDoseUnit(sku.getString("eachDoseUnit"));
            drugBean.getMedicineUsageBean().setPackagSpec(sku.getString("packagSpec"));
            drugBean.getMedicineUsageBean().setQuantityUnit(sku.getString("quantityUnit"));
            drugBean.getMedicineUsageBean().setSkuId(sku.getString("skuId"));
            drugBean.getMedicineUsageBean().setBakUp(sku.getString("backup"));
            drugBean.getMedicineUsageBean().setUsageMethod(sku.getString("usageMethod"));
            drugBean.getMedicineUsageBean().setUsageTime(sku.getString("usageTime"));
            drugBean.getMedicineUsageBean().setUsages(sku.getString("usages"));
            drugBean.getMedicineUsageBean().setDrugCycle(sku.getString("drugCycle"));
            drugBean.getMedicineUsageBean().setDrugCycleUnit(sku.getString("drugCycleUnit"));
            drugBean.getMedicineUsageBean().setQuantity(sku.getString("quantity"));
            drugBean.setId(sku.getString("pid"));
            drugBean.setSkuId(sku.getString("skuId"));
            drugBean.setCommonName(sku.getString("commonName"));
            drugBean.setName(sku.getString("name"));
            drugBean.setQuantity(sku.getString("quantity"));
            drugBean.setSalePrice(sku.getString("salePrice"));
            drugBean.setAttribute(sku.getInt("medicineAttributeId"));
            drugBean.setUsage(sku.getString("usages"));
            drugBean.setSpec(sku.getString("spec"));

            // status 0:已下架 1:上架
            drugBean.setSale(sku.getInt("status") == 1);

            // 过滤下架
            if (isFilterOffShelf) {
                // With filtering, off-shelf drugs are only flagged and not kept; for example three
                // skus with statuses 1, 0, 1 leave two drugs in skus and raise one toast.
                if (drugBean.isSale()) {
                    bean.skus.add(drugBean);
                } else {
                    hasOffShelf = true;
                }
            } else {
                // Without filtering every sku is kept, including off-shelf ones, and hasOffShelf
                // stays false so no toast appears.
                bean.skus.add(drugBean);
            }
        }

        // 如果有药品下架了，就给出提示
        if (hasOffShelf) {
            // Shown at most once per parse, however many drugs were dropped.
            XCApplication.base_log.shortToast("原处方中部分药品已下架，已为您过滤，请重新选择药品");
        }
    }
}
