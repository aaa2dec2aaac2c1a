/*
 * Turns drug JSON objects into DrugBean instances. parse and parseRepeat fill product fields, a
 * list of SkusBean options and flags for cart membership, sale state and prescription need. They
 * differ in where sale state comes from and in whether recommendFlag is read.
 * parseMedicineUsageBean swaps in a new usage bean built from a sku object. parse2ImDrugBean fills
 * a smaller field set, writing into the drug's existing usage bean. parse, parseRepeat and
 * parse2ImDrugBean catch any exception, show a debug toast and return a new empty DrugBean instead
 * of the argument.
 */
package com.bririzo.ehp.parse;

import android.text.TextUtils;

import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.SkusBean;
import com.bririzo.ehp.model.medicine.MedicineUsageBean;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

/*
 * 药品bean的解析类
 */
public class Parse2DrugBean {

    /**
     * Each element goes through parse with a fresh DrugBean, so an element that fails still leaves
     * an empty DrugBean in its slot and the result is as long as the input.
     */
    public List<DrugBean> parseData(List<XCJsonBean> data) {

        List<DrugBean> drugBeanList = new ArrayList<>();
        for (XCJsonBean item : data) {
            drugBeanList.add(new Parse2DrugBean().parse(new DrugBean(), item));
        }
        return drugBeanList;
    }

    public DrugBean parse(DrugBean bean, XCJsonBean data) {
        try {
            List<SkusBean> skusBeanList = new ArrayList<>();
            // Sku options are collected into a local list and attached only later, so an exception
            // in this loop happens before the passed bean is touched.
            List<XCJsonBean> skulist = data.getList("skus");
            for (XCJsonBean sku : skulist) {
                SkusBean skusBean = new SkusBean();
                skusBean.setSkuId(sku.getString("skuId"));
                skusBean.setName(sku.getString("name"));
                skusBean.setSalePrice(sku.getString("salePrice"));
                skusBean.setIsDefault(sku.getInt("isDefault"));
                skusBeanList.add(skusBean);
            }
            // A non-empty productId wins over id; for example productId "" with id "12" gives
            // "12", while productId "7" gives "7" whatever id holds.
            if (TextUtils.isEmpty(data.getString("productId"))) {
                // 服务器返回的真实字段id
                bean.setId(data.getString("id"));
            } else {
                // UI的id
                bean.setId(data.getString("productId"));
            }
            bean.setName(data.getString("name"));
            bean.setManufacturer(data.getString("company"));
            bean.setSpec(data.getString("spec"));
            bean.setUsage(data.getString("usage"));
            bean.setImage(data.getString("icon"));
            bean.setSalePrice(data.getString("salePrice"));
            bean.setAttribute(data.getInt("medicineAttributeId"));
            bean.setRecommendFlag(data.getInt("recommendFlag"));
            // boxTag 1 marks the drug as added; any other value clears the flag.
            if (1 == data.getInt("boxTag")) {
                bean.setAdded(true);
            } else {
                bean.setAdded(false);
            }

            // Here only status 0 means off sale; any other value, such as 2, counts as on sale.
            if (data.getInt("status") == 0) {
                bean.setSale(false);
            } else {
                bean.setSale(true);
            }

            bean.setSkus(skusBeanList);
            bean.setSkuId(data.getString("skuId"));
            // The same skuId goes on the drug and on its current usage bean, so both stay in step.
            bean.getMedicineUsageBean().setSkuId(data.getString("skuId"));

            // rx 1 marks a prescription drug; every other value clears the flag.
            if (1 == data.getInt("rx")) {
                bean.setPrescribed(true);
            } else {
                bean.setPrescribed(false);
            }

            // The stock count is taken from the quantity key.
            bean.setStockNum(data.getString("quantity"));

            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("数据解析异常");
            // The caller gets a new empty bean, not the argument, so fields already written to the
            // argument are lost to code that uses the return value.
            return new DrugBean();
        }
    }

    /**
     * Same mapping as parse, except that recommendFlag is not read and sale state comes from a
     * boolean key.
     */
    public DrugBean parseRepeat(DrugBean bean, XCJsonBean data) {
        try {
            List<SkusBean> skusBeanList = new ArrayList<>();
            List<XCJsonBean> skulist = data.getList("skus");
            for (XCJsonBean sku : skulist) {
                SkusBean skusBean = new SkusBean();
                skusBean.setSkuId(sku.getString("skuId"));
                skusBean.setName(sku.getString("name"));
                skusBean.setSalePrice(sku.getString("salePrice"));
                skusBean.setIsDefault(sku.getInt("isDefault"));
                skusBeanList.add(skusBean);
            }
            if (TextUtils.isEmpty(data.getString("productId"))) {
                // 服务器返回的真实字段id
                bean.setId(data.getString("id"));
            } else {
                // UI的id
                bean.setId(data.getString("productId"));
            }
            bean.setName(data.getString("name"));
            bean.setManufacturer(data.getString("company"));
            bean.setSpec(data.getString("spec"));
            bean.setUsage(data.getString("usage"));
            bean.setImage(data.getString("icon"));
            bean.setSalePrice(data.getString("salePrice"));
            bean.setAttribute(data.getInt("medicineAttributeId"));

            if (1 == data.getInt("boxTag")) {
                bean.setAdded(true);
            } else {
                bean.setAdded(false);
            }
            // The sale key is read as a boolean directly, with no mapping from an integer status.
            bean.setSale(data.getBoolean("sale"));
            bean.setSkus(skusBeanList);
            bean.setSkuId(data.getString("skuId"));
            bean.getMedicineUsageBean().setSkuId(data.getString("skuId"));
            if (1 == data.getInt("rx")) {
                bean.setPrescribed(true);
            } else {
                bean.setPrescribed(false);
            }

            bean.setStockNum(data.getString("quantity"));
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("数据解析异常");
            return new DrugBean();
        }
    }

    public void parseMedicineUsageBean(DrugBean drugBean, XCJsonBean sku) {

        // A new usage bean is built on each call rather than editing the drug's old one, so
        // nothing from the previous usage bean is kept.
        MedicineUsageBean bean = new MedicineUsageBean();
        try {
            bean.setDosageCount(sku.getString("dosageCount"));
            bean.setDosageCycle(sku.getString("dosageCycle"));
            bean.setDosageCycleUnit(sku.getString("dosageCycleUnit"));
            bean.setDosageStr(sku.getString("dosageStr"));
            bean.setEachDosageCount(sku.getString("eachDosageCount"));
            bean.setEachDoseUnit(sku.getString("eachDoseUnit"));
            bean.setPackagSpec(sku.getString("packagSpec"));
            bean.setQuantityUnit(sku.getString("quantityUnit"));
            bean.setSkuId(sku.getString("skuId"));
            bean.setBakUp(sku.getString("backup"));
            bean.setUsageMethod(sku.getString("usageMethod"));
            bean.setUsageTime(sku.getString("usageTime"));
            bean.setUsages(sku.getString("usages"));
            bean.setDrugCycle(sku.getString("drugCycle"));
            bean.setDrugCycleUnit(sku.getString("drugCycleUnit"));
            bean.setQuantity(sku.getString("quantity"));
        } catch (Exception e) {
            // Setters that ran before the exception keep their values on the bean that finally
            // attaches.
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("parseMedicineUsageBean数据解析异常");
        } finally {
            // 解析不成功也需要set，为空时候也需要set，防止空指针
            drugBean.setMedicineUsageBean(bean);
        }
    }

    /**
     * 接诊解析药品信息
     */
    public DrugBean parse2ImDrugBean(DrugBean bean, XCJsonBean data) {
        try {
            // Here the id comes from productId only, with no fallback to id, and the name comes
            // from productName.
            bean.setId(data.getString("productId"));
            bean.getMedicineUsageBean().setBakUp(data.getString("bakup"));
            bean.setSkuId(data.getString("skuId"));
            bean.setName(data.getString("productName"));
            bean.setCommonName(data.getString("commonName"));
            // Quantity, backup and usages go into the drug's existing usage bean, so its other
            // fields keep their values.
            bean.getMedicineUsageBean().setQuantity(data.getString("quantity"));
            bean.setCombin(data.getString("combin"));
            bean.getMedicineUsageBean().setUsages(data.getString("usage"));
            bean.setSpec(data.getString("spec"));

            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("数据解析异常");
            return new DrugBean();
        }
    }
}
