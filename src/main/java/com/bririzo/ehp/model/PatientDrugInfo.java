/*
 * Gathers the prescription being built: the patient's chat, the chosen drugs, a map from sku id to
 * a checked flag, diagnoses, a sheet header, and several flags and texts. The drug list, map,
 * diagnosis list and header start as empty instances, so callers can add to them at once. The
 * setters replace whole objects. addCheckedDrugs appends drugs and marks each sku id in the map,
 * which keeps the two in step.
 */
package com.bririzo.ehp.model;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.record.DrRecordVOBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The prescription being written: patient (chat), drugs, diagnoses and the sheet's header. */
public class PatientDrugInfo {
    private ChatModel chatModel;
    private List<DrugBean> list = new ArrayList<>();
    /**
     * Keyed by sku id, with true put for each drug that addCheckedDrugs appends. There is no
     * setter, so callers change this map only through getCheckDrugMap.
     */
    private Map<String, Boolean> checkDrugMap = new HashMap<>();
    private List<DiagnoseBean> diagnoseBeanList = new ArrayList<>();
    private RecommendInfo recommendInfo = new RecommendInfo();
    private DrRecordVOBean drRecordVOBean;
    private int recomSource;
    private boolean checkInventoryInfo;
    private boolean patientBuy;
    private String recomName;
    private String diagnoseDeleteTip;
    private String msg;

    public PatientDrugInfo() {
    }

    /**
     * Sets only the chat; every other field keeps its initial value.
     */
    public PatientDrugInfo(ChatModel chatModel) {
        this.chatModel = chatModel;
    }

    public ChatModel getChatModel() { return chatModel; }
    public void setChatModel(ChatModel chatModel) { this.chatModel = chatModel; }
    public List<DrugBean> getList() { return list; }
    /**
     * Replaces only the list, and checkDrugMap keeps whatever entries it already has.
     */
    public void setList(List<DrugBean> list) { this.list = list; }
    public Map<String, Boolean> getCheckDrugMap() { return checkDrugMap; }
    public List<DiagnoseBean> getDiagnoseBeanList() { return diagnoseBeanList; }
    public void setDiagnoseBeanList(List<DiagnoseBean> diagnoseBeanList) { this.diagnoseBeanList = diagnoseBeanList; }
    public RecommendInfo getRecommendInfo() { return recommendInfo; }
    public void setRecommendInfo(RecommendInfo recommendInfo) { this.recommendInfo = recommendInfo; }
    public void setDrRecordVOBean(DrRecordVOBean drRecordVOBean) { this.drRecordVOBean = drRecordVOBean; }
    public void setRecomSource(int recomSource) { this.recomSource = recomSource; }
    public boolean isCheckInventoryInfo() { return checkInventoryInfo; }
    public void setCheckInventoryInfo(boolean checkInventoryInfo) { this.checkInventoryInfo = checkInventoryInfo; }
    public void setPatientBuy(boolean patientBuy) { this.patientBuy = patientBuy; }
    public void setRecomName(String recomName) { this.recomName = recomName; }
    public String getDiagnoseDeleteTip() { return diagnoseDeleteTip; }
    public void setDiagnoseDeleteTip(String diagnoseDeleteTip) { this.diagnoseDeleteTip = diagnoseDeleteTip; }
    public void setMsg(String msg) { this.msg = msg; }

    /** Takes the drugs of a prescription sent before, each marked as chosen. */
    public void addCheckedDrugs(List<DrugBean> drugs) {
        // A null list adds nothing, and an empty list leaves both collections as they were.
        if (drugs == null) {
            return;
        }
        for (DrugBean drug : drugs) {
            list.add(drug);
            // A repeated sku id adds a second list entry but overwrites the same map key. For
            // example, two drugs with the same sku give a list of size 2 and one map entry.
            checkDrugMap.put(drug.getSkuId(), true);
        }
    }
}
