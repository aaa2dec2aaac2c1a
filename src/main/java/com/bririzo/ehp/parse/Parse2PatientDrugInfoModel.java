/*
 * Builds a PatientDrugInfo for repeating a prescription from the server response: msg, the given
 * chat model, and from data[0] the medications, diagnoses and prescription. Drugs that are not on
 * sale are filtered out, and one toast reports that some were removed. A non-null info is always
 * returned: it is empty for a null bean, and partly filled when an exception is caught partway
 * through.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.util.CollectionUtil;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

public class Parse2PatientDrugInfoModel {

    public static PatientDrugInfo parse(XCJsonBean jsonBean, ChatModel chatModel) {
        PatientDrugInfo info = new PatientDrugInfo();

        if (null != jsonBean) {
            try {
                info.setMsg(jsonBean.getString("msg"));
                info.setChatModel(chatModel);

                List<XCJsonBean> jsonBeans = jsonBean.getList("data");

                Parse2DrugBean parse2DrugBean = new Parse2DrugBean();

                // data[0] is required. If it is missing, the exception goes to the catch, which
                // leaves only msg and the chat model set.
                XCJsonBean drugjb = jsonBeans.get(0);

                List<XCJsonBean> drugjbs = drugjb.getList("medicationList");

                if (!CollectionUtil.isBlank(drugjbs)) {
                    List<DrugBean> drugBeanList = new ArrayList<DrugBean>();
                    boolean isOffShelf = false;
                    for (XCJsonBean xcJsonBean : drugjbs) {
                        // Each medication fills the same DrugBean twice: first parseRepeat, then
                        // the usage fields from the same JSON element.
                        DrugBean drugBean = parse2DrugBean.parseRepeat(new DrugBean(), xcJsonBean);
                        parse2DrugBean.parseMedicineUsageBean(drugBean, xcJsonBean);

                        drugBean.setCheck(true);
                        // 药品如果下架则不加入
                        if (drugBean.isSale()) {
                            drugBeanList.add(drugBean);
                        } else {
                            isOffShelf = true;
                        }
                    }
                    // The list is set only when medicationList is non-empty. Otherwise info keeps
                    // whatever list it had when it was created.
                    info.setList(drugBeanList);
                    // One toast covers the whole batch, however many drugs were filtered out.
                    if (isOffShelf) {
                        XCApplication.base_log.shortToast("原处方中部分药品已下架，已为您过滤，请重新选择药品");
                    }

                }

                List<String> diagnosis = drugjb.getStringList("diagnosis");
                ArrayList<DiagnoseBean> diagnoseBeanList = new ArrayList<>();
                // Each diagnosis string becomes a DiagnoseBean that has only its name set.
                for (int i = 0; i < diagnosis.size(); i++) {
                    DiagnoseBean diagnoseBean = new DiagnoseBean();
                    diagnoseBean.name = diagnosis.get(i);
                    diagnoseBeanList.add(diagnoseBean);
                }
                info.setDiagnoseBeanList(diagnoseBeanList);
                info.setDiagnoseDeleteTip(drugjb.getString("diagnoseDeleteTip"));

                XCJsonBean prescriptionJb = drugjb.getModel("prescription");
                // The existing recommendInfo from info is passed in with the prescription JSON,
                // and the parser's result replaces it.
                info.setRecommendInfo(Parser2Prescription.parse(info.getRecommendInfo(), prescriptionJb));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return info;
    }

}
