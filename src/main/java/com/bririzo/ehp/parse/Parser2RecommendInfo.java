/*
 * Fills a caller-supplied RecommendInfo from the first "data" entry of a prescription response.
 * The entry's header fields (patient, doctor, pharmacist, signatures, price, invalidation state)
 * are copied, and each element of its "items" array becomes a DrugBean appended to
 * recommendInfo.drugInfoBean. Exceptions are printed and swallowed, so on failure the object keeps
 * whatever was set before the error.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.RecommendInfo;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

/**
 * 处方解析
 */
public class Parser2RecommendInfo extends Parse2Bean {

    /**
     * This object is public and filled in place, so callers read the result from this field after
     * parseJson returns.
     */
    public RecommendInfo recommendInfo;

    public Parser2RecommendInfo(RecommendInfo recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    @Override
    public void parseJson(XCJsonBean main) {
        if (main != null) {
            try {
                List<XCJsonBean> list = main.getList("data");
                // Only the first entry of "data" is parsed; an empty list leaves recommendInfo
                // unchanged.
                if (list.size() > 0) {
                    XCJsonBean xcjBean = list.get(0);
                    recommendInfo.chronicDisease = xcjBean.getString("chronicDisease");
                    recommendInfo.departmentName = xcjBean.getString("departmentName");
                    recommendInfo.diagnosis = xcjBean.getString("diagnosis");
                    recommendInfo.doctorName = xcjBean.getString("doctorName");
                    recommendInfo.expireDesc = xcjBean.getString("expireDesc");
                    recommendInfo.patientAge = xcjBean.getString("patientAge");
                    recommendInfo.patientAgeUnit = xcjBean.getString("patientAgeUnit");
                    recommendInfo.patientGender = xcjBean.getString("patientGender");
                    recommendInfo.patientName = xcjBean.getString("patientName");
                    recommendInfo.pharmacistAuditTime = xcjBean.getString("pharmacistAuditTime");
                    recommendInfo.pharmacistName = xcjBean.getString("pharmacistName");
                    recommendInfo.recomTime = xcjBean.getString("recomTime");
                    recommendInfo.serialNumber = xcjBean.getString("serialNumber");
                    recommendInfo.showDoctorSignature = xcjBean.getString("showDoctorSignature");
                    recommendInfo.showPharmacistSignature = xcjBean.getString("showPharmacistSignature");
                    recommendInfo.signatureContent = xcjBean.getString("signatureContent");
                    recommendInfo.title = xcjBean.getString("title");
                    recommendInfo.doctorAuditTime = xcjBean.getString("doctorAuditTime");
                    recommendInfo.totalPrice = xcjBean.getString("totalPrice");

                    // The id is read from "recommendId", a differently spelled key from the
                    // "recommandId" used in chat messages.
                    recommendInfo.recommendId = xcjBean.getString("recommendId");

                    recommendInfo.setCheckMedicationName(xcjBean.getString("checkMedicationName"));
                    recommendInfo.setHospitalSealUrl(xcjBean.getString("hospitalSealUrl"));
                    recommendInfo.setInvalid(xcjBean.getString("invalid"));
                    recommendInfo.setInvalidTime(xcjBean.getString("invalidTime"));
                    recommendInfo.setShowInvalidBtn(xcjBean.getString("showInvalidBtn")); //是否展示使失效按钮

                    // A missing or empty items array adds no drugs, and the header fields above
                    // stay set.
                    List<XCJsonBean> listItem = xcjBean.getList("items");
                    if (listItem != null && listItem.size() > 0) {
                        for (XCJsonBean item : listItem) {
                            DrugBean drugInfoBean = new DrugBean();
                            drugInfoBean.getMedicineUsageBean().setUsages(item.getString("usages")); //用法用量
                            drugInfoBean.setCommonName(item.getString("commonName"));
                            drugInfoBean.setName(item.getString("name"));
                            drugInfoBean.setRecomName(item.getString("recomName"));
                            // The drug id comes from the "pid" key, not "id".
                            drugInfoBean.setId(item.getString("pid"));
                            drugInfoBean.getMedicineUsageBean().setQuantity(item.getString("quantity"));
                            drugInfoBean.getMedicineUsageBean().setQuantityUnit(item.getString("quantityUnit")); //单位
                            // skuId is written both on the usage bean and on the drug itself, so
                            // either can be read later.
                            drugInfoBean.getMedicineUsageBean().setSkuId(item.getString("skuId"));
                            drugInfoBean.setSkuId(item.getString("skuId"));
                            // The usage backup text comes from the "backup" key.
                            drugInfoBean.getMedicineUsageBean().setBakUp(item.getString("backup"));
                            drugInfoBean.setExpireDesc(item.getString("expireDesc"));
                            // Drugs are appended, not replacing the list, so parsing twice into
                            // the same RecommendInfo adds every item again.
                            recommendInfo.drugInfoBean.add(drugInfoBean);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
