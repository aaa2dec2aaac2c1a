package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.CommonPrescriptionBean;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

/**
 * Fills a CommonPrescriptionBean from one prescription JSON object. It also writes the
 * prescription name into the shared RecomMedicineHelper.
 */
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
        // This must run after bean.name is set above, or the helper gets the previous name.
        RecomMedicineHelper.getInstance().getPatientDrugInfo().setRecomName(bean.name);

        List<XCJsonBean> lstDiagnoses = data.getList("diagnoses");
        bean.getDiagnoses().clear();

        for (XCJsonBean diagnoses : lstDiagnoses) {
            DiagnoseBean diagnoseBean = new DiagnoseBean();
            diagnoseBean.name = diagnoses.getString("name");
            diagnoseBean.id = diagnoses.getInt("id");
            bean.getDiagnoses().add(diagnoseBean);
        }
        List<XCJsonBean> list = data.getList("skus");

        // 是否有下架药品
        boolean hasOffShelf = false;

        for (int i = 0; i < list.size(); i++) {

            XCJsonBean skusb = list.get(i);
            DrugBean beans = new DrugBean();

            beans.getMedicineUsageBean().setDosageCount(skusb.getString("dosageCount"));
            beans.getMedicineUsageBean().setDosageCycle(skusb.getString("dosageCycle"));
            beans.getMedicineUsageBean().setDosageCycleUnit(skusb.getString("dosageCycleUnit"));
            beans.getMedicineUsageBean().setDosageStr(skusb.getString("dosageStr"));
            beans.getMedicineUsageBean().setEachDosageCount(skusb.getString("eachDosageCount"));
            beans.getMedicineUsageBean().setEachDoseUnit(skusb.getString("eachDoseUnit"));
            beans.getMedicineUsageBean().setPackagSpec(skusb.getString("packagSpec"));
            beans.getMedicineUsageBean().setQuantityUnit(skusb.getString("quantityUnit"));
            beans.getMedicineUsageBean().setSkuId(skusb.getString("skuId"));
            beans.getMedicineUsageBean().setBakUp(skusb.getString("backup"));
            beans.getMedicineUsageBean().setUsageMethod(skusb.getString("usageMethod"));
            beans.getMedicineUsageBean().setUsageTime(skusb.getString("usageTime"));
            beans.getMedicineUsageBean().setUsages(skusb.getString("usages"));
            beans.getMedicineUsageBean().setDrugCycle(skusb.getString("drugCycle"));
            beans.getMedicineUsageBean().setDrugCycleUnit(skusb.getString("drugCycleUnit"));
            beans.getMedicineUsageBean().setQuantity(skusb.getString("quantity"));
            // The drug id comes from "pid". The skuId is kept on both the drug and its usage bean.
            beans.setId(skusb.getString("pid"));
            beans.setSkuId(skusb.getString("skuId"));
            beans.setCommonName(skusb.getString("commonName"));
            beans.setName(skusb.getString("name"));
            beans.setQuantity(skusb.getString("quantity"));
            beans.setSalePrice(skusb.getString("salePrice"));
            beans.setAttribute(skusb.getInt("medicineAttributeId"));
            beans.setUsage(skusb.getString("usages"));
            beans.setSpec(skusb.getString("spec"));

            // status 0:已下架 1:上架
            beans.setSale(skusb.getInt("status") == 1);

            // 过滤下架
            if (isFilterOffShelf) {
                // Only status 1 counts as on sale. Any other status is dropped here and marks the
                // toast below.
                if (beans.isSale()) {
                    bean.skus.add(beans);
                } else {
                    hasOffShelf = true;
                }
            } else {
                // Without filtering, off-shelf drugs are kept with isSale false, and no toast is
                // shown.
                bean.skus.add(beans);
            }
        }

        // 如果有药品下架了，就给出提示
        if (hasOffShelf) {
            // This shows once per parse, however many drugs were dropped.
            XCApplication.base_log.shortToast("原处方中部分药品已下架，已为您过滤，请重新选择药品");
        }
    }
}
