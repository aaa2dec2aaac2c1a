/*
 * Holds state shared by the medicine-recommendation screens in one lazily created singleton. The
 * patient drug info is the only value persisted: setPatientDrugInfo writes it to preferences as
 * Gson JSON, and getPatientDrugInfo restores it when the field is empty. The page flag, common
 * recipe, checkbox map and the update, draft-box and preview flags live only in memory.
 * getInstance is synchronized, while the other accessors are not.
 */
package com.bririzo.ehp.util;

import com.google.gson.Gson;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.model.RecipeBean;
import com.bririzo.ehp.util.SP.UtilSP;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于跟踪当前页面处于哪种状态<br>
 */
public class RecomMedicineHelper {
    /**
     * 查看常用处方药中，用于判断是否是刚进入该页面<br>
     */
    public static final int SHOW_BOX                   = 1;
    /**
     * 查看常用处方，操作界面<br>
     */
    public static final int COMMON_PRESCRIPTION        = 2;
    /**
     * 常用处方中选择药品界面<br>
     */
    public static final int COMMON_DRUG                = 3;
    /**
     * 诊断 推荐用药操作界面<br>
     */
    public static final int RECOM_MEDICINE             = 4;
    private static      RecomMedicineHelper instance   = null;
    
    /**
     * Stays null until getPatientDrugInfo or setPatientDrugInfo is called; removeDrugBean reads
     * this field directly.
     */
    private PatientDrugInfo mpatientDrugInfo   = null;
    /**
     * Starts at 0, which matches none of the four page constants, so every is-check returns false
     * until setPageFlag is called.
     */
    private int             pageFlag;
    private RecipeBean      mCommonRecipe      = new RecipeBean();
    
    // 是否更新了药箱中的常用处方
    private boolean         isUpdateCommonRecipe   = false;
    // 是否更新了药箱中的常用药品
    private boolean         isUpdateCommonMedicine = false;

    // 患者用药数据在sp中保存所用的key
    private final String    PATIENTDRUGINFO_DATA   = "XC_PatientDrugInfo_Data";

    /**
     * 查看药箱常用处方已经存入草稿
     */
    private boolean isSaveDraftBox = false;

    /**
     * 该变量判断是否是处方预览入口
     */
    private boolean isPreview = false;

    /**
     * 保存复选框的状态
     */
    private Map<String, Boolean> checkMap = new HashMap<String, Boolean>();

    private RecomMedicineHelper() {
    }
    
    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized RecomMedicineHelper getInstance() {
        if (null == instance) {
            instance = new RecomMedicineHelper();
        }
        return instance;
    }
    
    public PatientDrugInfo getPatientDrugInfo() {
        // The value is restored from preferences only while the field is null. If nothing was
        // saved or parsing fails (a fresh install), an empty one is used.
        if (null == mpatientDrugInfo) {
            try {
                mpatientDrugInfo = new Gson().fromJson(UtilSP.get(PATIENTDRUGINFO_DATA, ""), PatientDrugInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == mpatientDrugInfo) {
                mpatientDrugInfo = new PatientDrugInfo();
            }
        }
        return mpatientDrugInfo;
    }
    
    /**
     * Every call rewrites the preferences entry. Passing null stores Gson's null JSON, so the next
     * read of the empty field yields a fresh, empty PatientDrugInfo.
     */
    public void setPatientDrugInfo(PatientDrugInfo patientDrugInfo) {
        mpatientDrugInfo = patientDrugInfo;
        UtilSP.put(PATIENTDRUGINFO_DATA, new Gson().toJson(mpatientDrugInfo));
    }

    /**
     * <p/> 获取的是 常用处方列表的 复选框 数据<br>
     */
    public Map<String, Boolean> getCommonPrescriptionCheckMap() {
        // Returns the live map, so callers edit the checkbox state in place rather than through a
        // setter.
        return checkMap;
    }

    public RecipeBean getCommonRecipe() {
        return mCommonRecipe;
    }

    public void setCommonRecipe(RecipeBean mCommonRecipe) {
        this.mCommonRecipe = mCommonRecipe;
    }

    /**
     * For example, after setPageFlag(RECOM_MEDICINE) only isRecomMedicine returns true.
     */
    public boolean isShowBox() {
        return SHOW_BOX == pageFlag;
    }

    public boolean isCommonDrug() {
        return COMMON_DRUG == pageFlag;
    }

    public boolean isCommonPrescription() {
        return COMMON_PRESCRIPTION == pageFlag;
    }

    public boolean isRecomMedicine() {
        return RECOM_MEDICINE == pageFlag;
    }
    
    public void setPageFlag(int flag) {
        pageFlag = flag;
    }
    
    /**
     * 删除药品对象<br>
     */
    public void removeDrugBean(String skuId) {
        // Requires the drug info to be loaded first. Only the first entry with a matching skuId is
        // removed, and its key is dropped from the checked-drug map. The break ends the loop right
        // after the removal, so the iterator is never advanced over the modified list. The change
        // stays in memory until setPatientDrugInfo is called again.
        for (DrugBean drugBean : mpatientDrugInfo.getList()) {
            if (drugBean.getSkuId().equals(skuId)) {
                mpatientDrugInfo.getList().remove(drugBean);
                mpatientDrugInfo.getCheckDrugMap().remove(drugBean.getSkuId());
                break;
            }
        }
    }

    public boolean isUpdateCommonRecipe() {
        return isUpdateCommonRecipe;
    }

    public void setUpdateCommonRecipe(boolean isUpdate) {
        this.isUpdateCommonRecipe = isUpdate;
    }

    public boolean isUpdateCommonMedicine() {
        return isUpdateCommonMedicine;
    }

    public void setUpdateCommonMedicine(boolean isUpdate) {
        isUpdateCommonMedicine = isUpdate;
    }

    /**
     * 判断自己是否在 药箱 - 常用处方药品选择界面 点击保存草稿箱按钮<br>
     */
    public boolean isSaveDraftBox() {
        return isSaveDraftBox;
    }

    /**
     * 设置该变量，表示 药箱 - 常用处方药品选择界面 点击保存草稿箱按钮<br>
     * <p/>
     * 也就是 保存草稿箱，关掉整个界面，不允许用户滑到 过去 处方界面了<br>
     * @param isSaveDraftBox
     */
    public void setSaveDraftBox(boolean isSaveDraftBox) {
        this.isSaveDraftBox = isSaveDraftBox;
    }

    /**
     * 判断是否只允许处方预览<br>
     */
    public boolean isPreview() {
        return isPreview;
    }

    /**
     * 设置 该常用处方 有预览，以后就不能进入 编辑药品 界面<br>
     * @param isPreview
     */
    public void setPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    public int getPageFlag() {
        return pageFlag;
    }
}
