/*
 * Builds a PatientBasicBean from the first data entry of a response, reading either that entry or
 * its patientDisease child depending on the flag. It returns null for a null root, an empty data
 * list or a null child.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.modelflag.PatientBasicBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

/**
 * 解析患者基础信息
 */
public class Parse2PatientBasicBean {

    /**
     * If an exception is thrown after the bean is created, the bean is returned with whatever
     * setters had already run. Before that point, null is returned.
     */
    public static PatientBasicBean parsePatientBasic(XCJsonBean root, Boolean isPatient){
        PatientBasicBean bean = null;
        if(root == null){
            return null;
        }
        try {
            List<XCJsonBean> dataList = root.getList("data");
            if(dataList == null || dataList.size() == 0){
                return null;
            }
            // 为 true 时数据在 patientDisease 节点下
            XCJsonBean json;
            if(isPatient){
                json = dataList.get(0).getModel("patientDisease");
            }else {
                json = dataList.get(0);
            }
            if(json == null){
                return null;
            }
            bean = new PatientBasicBean();
            // 字段名取自 PatientBasicBean 中的同名字段
            String maritalStatus = json.getString(bean.maritalStatus);
            String height = json.getString(bean.height);
            String weight = json.getString(bean.weight);
            String medicationAllergy = json.getString(bean.medicationAllergy);
            String pastDisease = json.getString(bean.pastDisease);
            String familyHistory = json.getString(bean.familyHistory);
            String hereditaryDisease = json.getString(bean.hereditaryDisease);
            String smokeHistory = json.getString(bean.smokeHistory);
            String drinkHstory = json.getString(bean.drinkHstory);
            String showTips = json.getString(bean.showTips);
            String diseaseId = json.getString(bean.diseaseId);
            String remarkEmpty = json.getString(bean.remarkEmpty);

            // All twelve values are set whether or not they are empty, so the bean mirrors the
            // response as read.
            bean.setMaritalStatus(maritalStatus);
            bean.setHeight(height);
            bean.setWeight(weight);
            bean.setMedicationAllergy(medicationAllergy);
            bean.setPastDisease(pastDisease);
            bean.setFamilyHistory(familyHistory);
            bean.setHereditaryDisease(hereditaryDisease);
            bean.setSmokeHistory(smokeHistory);
            bean.setDrinkHstory(drinkHstory);
            bean.setShowTips(showTips);
            bean.setDiseaseId(diseaseId);
            bean.setRemarkEmpty(remarkEmpty);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bean;
    }
}
