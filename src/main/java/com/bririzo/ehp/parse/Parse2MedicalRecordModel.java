/*
 * Turns a medical-record response into the DrRecordVOBean handed to the constructor, filling it in
 * place. parseJson reads the first data entry and copies the case type, id and invalid-button
 * flag. It then picks one of two shapes by case type: a DrCaseVOBean built from the drCaseVO
 * object, or a PatientCaseVOBean built from ptCaseVO. Both builders first copy shared identity
 * fields onto the outer bean through parse2UserInfo, then build their own case object with its
 * nested lists, which becomes the record VO. Exceptions raised anywhere in the parse are caught
 * and printed in parseJson, leaving whatever had already been set.
 */
package com.bririzo.ehp.parse;

import android.text.TextUtils;

import com.bririzo.ehp.model.record.AmcResultBean;
import com.bririzo.ehp.model.record.ConclusionVOBean;
import com.bririzo.ehp.model.record.DoctorScaleVO;
import com.bririzo.ehp.model.record.DrCaseVOBean;
import com.bririzo.ehp.model.record.DrRecordVOBean;
import com.bririzo.ehp.model.record.ImgListBean;
import com.bririzo.ehp.model.record.PatientCaseVOBean;
import com.bririzo.ehp.model.record.PrescriptionListBean;
import com.bririzo.ehp.model.record.PrescriptionVOBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

public class Parse2MedicalRecordModel extends Parse2Bean {

    /**
     * The constructor replaces this default instance, so the caller reads the results from the
     * bean it passed in.
     */
    private DrRecordVOBean drRecordVOBean = new DrRecordVOBean();
       
    public Parse2MedicalRecordModel(DrRecordVOBean drRecordVOBean){
        this.drRecordVOBean = drRecordVOBean;
    }
    
    @Override
    public void parseJson(XCJsonBean xcJsonBean) {
        // A null root or an empty data list leaves the bean untouched.
        if(xcJsonBean != null){
            try {
                List<XCJsonBean> dataList = xcJsonBean.getList("data");
                if(dataList.size() > 0){
                    XCJsonBean recordVO = dataList.get(0);
                    drRecordVOBean.setCaseType(recordVO.getString("caseType"));
                    // The id is read from the key recoreId exactly as written, so renaming the key
                    // changes which value is picked up.
                    drRecordVOBean.setId(recordVO.getString("recoreId"));
                    drRecordVOBean.setShowInvalidBtn(recordVO.getString("showInvalidBtn"));
                    //caseType 为 -1 时没有病历内容
                    if("-1".equals(drRecordVOBean.getCaseType())){
                        // The return comes after caseType, id and showInvalidBtn are set. Those
                        // three stay filled while the record VO and the identity fields stay
                        // unset.
                        return;
                    }
                    
                    // Case types 4, 7 and 8 take the drCaseVO branch, and any other value,
                    // including an empty string, falls to ptCaseVO. For example, caseType "7"
                    // yields a DrCaseVOBean and "3" yields a PatientCaseVOBean.
                    if("4".equals(drRecordVOBean.getCaseType()) 
                            || "7".equals(drRecordVOBean.getCaseType())
                            || "8".equals(drRecordVOBean.getCaseType())){
                        drRecordVOBean.setMdicalRecordVO(parse2DrCaseVO(recordVO));
                    }else{
                        drRecordVOBean.setMdicalRecordVO(parse2PatientCaseVO(recordVO));
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Builds a DrCaseVOBean from the drCaseVO child. parse2UserInfo runs first, so the outer
     * bean's identity fields come from this same object.
     */
    private DrCaseVOBean parse2DrCaseVO(XCJsonBean xcJsonBean){
        DrCaseVOBean drCaseVOBean = new DrCaseVOBean();
        
        XCJsonBean drCaseVO = xcJsonBean.getModel("drCaseVO");
        parse2UserInfo(drCaseVO);
        drCaseVOBean.setAge(drCaseVO.getString("age"));
        drCaseVOBean.setAgeUnit(drCaseVO.getString("ageUnit"));
        drCaseVOBean.setAlt(drCaseVO.getString("alt"));
        drCaseVOBean.setAst(drCaseVO.getString("ast"));
        drCaseVOBean.setCreateDate(drCaseVO.getString("createDate"));
        drCaseVOBean.setDepartment(drCaseVO.getString("department"));
        drCaseVOBean.setDiagnosis(drCaseVO.getString("diagnosis"));
        drCaseVOBean.setDiagnosisList(drCaseVO.getStringList("diagnosisList"));
        drCaseVOBean.setDiastole(drCaseVO.getString("diastole"));
        drCaseVOBean.setDoctorId(drCaseVO.getString("doctorId"));
        drCaseVOBean.setDoctorName(drCaseVO.getString("doctorName"));
        drCaseVOBean.setDoctorOrder(drCaseVO.getString("doctorOrder"));
        drCaseVOBean.setGender(drCaseVO.getString("gender"));
        drCaseVOBean.setHbvDna(drCaseVO.getString("hbvDna"));
        drCaseVOBean.setHeartRete(drCaseVO.getString("heartRete"));
        drCaseVOBean.setHospitalName(drCaseVO.getString("hospitalName"));
        drCaseVOBean.setMainComplaint(drCaseVO.getString("mainComplaint"));
        drCaseVOBean.setMember(drCaseVO.getString("member"));
        drCaseVOBean.setMoreExamin(drCaseVO.getString("moreExamin"));
        drCaseVOBean.setName(drCaseVO.getString("name"));
        drCaseVOBean.setPastHistory(drCaseVO.getString("pastHistory"));
        drCaseVOBean.setPatientId(drCaseVO.getString("patientId"));
        drCaseVOBean.setPresentDisease(drCaseVO.getString("presentDisease"));
        drCaseVOBean.setRevisitDateUnit(drCaseVO.getString("revisitDateUnit"));
        // An empty revisitFalg is stored as "2", and any other value, such as "1", passes through
        // unchanged. The key spelling revisitFalg must match the response for the value to be
        // read.
        drCaseVOBean.setRevisitFalg(
                TextUtils.isEmpty(drCaseVO.getString("revisitFalg")) ? "2" :
                        drCaseVO.getString("revisitFalg"));
        drCaseVOBean.setRevisitNumber(drCaseVO.getString("revisitNumber"));
        drCaseVOBean.setSystolic(drCaseVO.getString("systolic"));
        drCaseVOBean.setTemperature(drCaseVO.getString("temperature"));
        drCaseVOBean.setTemplateType(drCaseVO.getString("templateType"));
        drCaseVOBean.setWeight(drCaseVO.getString("weight"));
        drCaseVOBean.setInvalid(drCaseVO.getString("invalid"));
        drCaseVOBean.setInvalidTime(drCaseVO.getString("invalidTime"));
        drCaseVOBean.setTemplateName(drCaseVO.getString("templateName"));
        drCaseVOBean.setTemplateId(drCaseVO.getString("templateId"));
        // Only extBizId is taken from doctorScaleVO, and below only recommendId from
        // prescriptionVO. Other keys in those objects are ignored.
        XCJsonBean doctorScaleVOJson = drCaseVO.getModel("doctorScaleVO");
        DoctorScaleVO doctorScaleVO = new DoctorScaleVO();
        doctorScaleVO.setExtBizId(doctorScaleVOJson.getString("extBizId"));
        drCaseVOBean.setDoctorScaleVO(doctorScaleVO);
        drCaseVOBean.setDiagnoseDeleteTip(drCaseVO.getString("diagnoseDeleteTip"));
        drCaseVOBean.setStandardDiagList(drCaseVO.getStringList("standardDiagList"));
        
        XCJsonBean prescriptionVOJson = drCaseVO.getModel("prescriptionVO");
        PrescriptionVOBean prescriptionVO = new PrescriptionVOBean();
        prescriptionVO.setRecommendId(prescriptionVOJson.getString("recommendId"));
        drCaseVOBean.setPrescriptionVO(prescriptionVO);
        
        // Images are appended to the list the new DrCaseVOBean provides, so their order follows
        // the response array.
        for(XCJsonBean imgList : drCaseVO.getList("imgList")){
            drCaseVOBean.getImgList().add(parse2ImgListBean(imgList));
        }
        
        return drCaseVOBean;
    }
    
    /**
     * Builds a PatientCaseVOBean from the ptCaseVO child, again copying identity fields onto the
     * outer bean first.
     */
    private PatientCaseVOBean parse2PatientCaseVO(XCJsonBean xcJsonBean){
        PatientCaseVOBean patientCaseVOBean = new PatientCaseVOBean();
        
        XCJsonBean recordVO = xcJsonBean.getModel("ptCaseVO");
        parse2UserInfo(recordVO);
        patientCaseVOBean.setAge(recordVO.getString("age"));
        patientCaseVOBean.setAgeUnit(recordVO.getString("ageUnit"));
        patientCaseVOBean.setCreateDate(recordVO.getString("createDate"));
        patientCaseVOBean.setDepartment(recordVO.getString("department"));
        patientCaseVOBean.setDescription(recordVO.getString("description"));
        patientCaseVOBean.setDoctorId(recordVO.getString("doctorId"));
        patientCaseVOBean.setDoctorName(recordVO.getString("doctorName"));
        patientCaseVOBean.setDrink(recordVO.getString("drink"));
        patientCaseVOBean.setFamilyDiseases(recordVO.getString("familyDiseases"));
        patientCaseVOBean.setFinishTime(recordVO.getString("finishTime"));
        patientCaseVOBean.setGender(recordVO.getString("gender"));
        patientCaseVOBean.setHeight(recordVO.getString("height"));
        patientCaseVOBean.setHereditaryDiseases(recordVO.getString("hereditaryDiseases"));
        patientCaseVOBean.setHospitalName(recordVO.getString("hospitalName"));
        patientCaseVOBean.setMaritalStatus(recordVO.getString("maritalStatus"));
        patientCaseVOBean.setMedicAllergys(recordVO.getString("medicAllergys"));
        patientCaseVOBean.setName(recordVO.getString("name"));
        patientCaseVOBean.setPastDiseases(recordVO.getString("pastDiseases"));
        patientCaseVOBean.setPatientId(recordVO.getString("patientId"));
        patientCaseVOBean.setPregnancy(recordVO.getString("pregnancy"));
        patientCaseVOBean.setSmoke(recordVO.getString("smoke"));
        patientCaseVOBean.setVistingTime(recordVO.getString("vistingTime"));
        patientCaseVOBean.setWeight(recordVO.getString("weight"));
        
        //amcResult
        XCJsonBean amcResultVO = recordVO.getModel("amcResult");
        // The amcResult object is mapped into an AmcResultBean holding its inquiry symptom and
        // conclusion list.
        patientCaseVOBean.setAcmResult(parse2AmcResultVO(amcResultVO));
        
        List<XCJsonBean> adviceList = recordVO.getList("adviceList");
        List<XCJsonBean> checkList = recordVO.getList("checkList");
        List<XCJsonBean> prescriptionList = recordVO.getList("prescriptionList");
        // Advice, check and prescription entries share one shape, so all three are mapped by
        // parse2MCaseFileImgVO into PrescriptionListBean. Each goes into its own fresh list, which
        // replaces whatever the bean held before.
        List<PrescriptionListBean> prescriptionListBeans = new ArrayList<>();
        List<PrescriptionListBean> checkListBeans = new ArrayList<>();
        List<PrescriptionListBean> adviceListBeans = new ArrayList<>();
        for(XCJsonBean advice : adviceList){
            adviceListBeans.add(parse2MCaseFileImgVO(advice));
        }
        for(XCJsonBean check : checkList){
            checkListBeans.add(parse2MCaseFileImgVO(check));
        }
        for(XCJsonBean prescription : prescriptionList){
            prescriptionListBeans.add(parse2MCaseFileImgVO(prescription));
        }
        patientCaseVOBean.setAdviceList(adviceListBeans);
        patientCaseVOBean.setCheckList(checkListBeans);
        patientCaseVOBean.setPrescriptionList(prescriptionListBeans);
       
        return patientCaseVOBean;
    }
    
    /**
     * Maps one image entry to its URL and uuid.
     */
    private ImgListBean parse2ImgListBean(XCJsonBean imgList){
        ImgListBean imgListBean = new ImgListBean();
        imgListBean.setImgUrl(imgList.getString("imgUrl"));
        imgListBean.setUuid(imgList.getString("uuid"));
        return imgListBean;
    }
    
    /**
     * Serves advice, check and prescription entries alike. It reads imgUrl as a string and
     * uploadTime as an int.
     */
    private PrescriptionListBean parse2MCaseFileImgVO(XCJsonBean checkListVO){
        PrescriptionListBean prescriptionListBean = new PrescriptionListBean();
        prescriptionListBean.setImgUrl(checkListVO.getString("imgUrl"));
        prescriptionListBean.setUploadTime(checkListVO.getInt("uploadTime"));
        return prescriptionListBean;
    }
    
    /**
     * Copies inquirySymptom and converts every conclusions entry through parse2ConclusionVO,
     * keeping the response order.
     */
    private AmcResultBean parse2AmcResultVO(XCJsonBean amcResultVO){
        AmcResultBean amcResultBean = new AmcResultBean();
        amcResultBean.setInquirySymptom(amcResultVO.getString("inquirySymptom"));
        List<ConclusionVOBean> conclusionVOBeans = new ArrayList<>();
        List<XCJsonBean> conclusionVOJsons = amcResultVO.getList("conclusions");
        for(XCJsonBean conclusionJson : conclusionVOJsons){
            conclusionVOBeans.add(parse2ConclusionVO(conclusionJson));
        }
        amcResultBean.setConclusions(conclusionVOBeans);
        return amcResultBean;
    }
    /**
     * Each conclusion keeps its conclusion, content and title strings, plus its items as a string
     * list.
     */
    private ConclusionVOBean parse2ConclusionVO(XCJsonBean conclusionVO){
        ConclusionVOBean conclusionVOBean = new ConclusionVOBean();
        conclusionVOBean.setConclusion(conclusionVO.getString("conclusion"));
        conclusionVOBean.setContent(conclusionVO.getString("content"));
        conclusionVOBean.setTitle(conclusionVO.getString("title"));
        conclusionVOBean.setItems(conclusionVO.getStringList("items"));
        return conclusionVOBean;
    }
    
    /**
     * Writes identity fields onto the outer drRecordVOBean rather than onto the case object. The
     * case builders also set overlapping fields such as age and name on their own bean from the
     * same keys, so both copies hold the same values.
     */
    private void parse2UserInfo(XCJsonBean userInfo){
        drRecordVOBean.setAge(userInfo.getString("age"));
        drRecordVOBean.setAgeUnit(userInfo.getString("ageUnit"));
        drRecordVOBean.setCreateAt(userInfo.getString("createAt"));
        drRecordVOBean.setCreateDate(userInfo.getString("createDate"));
        drRecordVOBean.setCreateTime(userInfo.getString("createTime"));
        drRecordVOBean.setDepartment(userInfo.getString("department"));
        drRecordVOBean.setDoctorId(userInfo.getString("doctorId"));
        drRecordVOBean.setDoctorName(userInfo.getString("doctorName"));
        drRecordVOBean.setGender(userInfo.getString("gender"));
        drRecordVOBean.setHospitalName(userInfo.getString("hospitalName"));
        drRecordVOBean.setMember(userInfo.getString("member"));
        drRecordVOBean.setName(userInfo.getString("name"));
        drRecordVOBean.setPatientId(userInfo.getString("patientId"));
        drRecordVOBean.setRelation(userInfo.getString("relation"));
    }

}
