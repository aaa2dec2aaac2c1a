/*
 * Fills a CaseInitBean from a case response, and the caseType value decides which fields are read.
 * An empty caseType or "3" reads the flat patient fields plus the nested "amcResult" block with
 * its conclusions. "8" reads the nested "drCaseVO" block through parse2DrCaseVO, and any other
 * value stores only caseType. Exceptions are printed and swallowed, keeping whatever was set
 * before the failure.
 */
package com.bririzo.ehp.parse;

import android.text.TextUtils;

import com.bririzo.ehp.model.record.AmcResultBean;
import com.bririzo.ehp.model.record.CaseInitBean;
import com.bririzo.ehp.model.record.ConclusionVOBean;
import com.bririzo.ehp.model.record.DrCaseVOBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

public class Parse2CaseInitBean extends Parse2Bean {
    /**
     * Parse target; the constructor makes sure it is non-null, and a bean passed in by the caller
     * is filled in place.
     */
    private CaseInitBean mCaseInitBean;

    public Parse2CaseInitBean(CaseInitBean caseInitBean) {
        if (caseInitBean != null) {
            mCaseInitBean = caseInitBean;
        } else {
            mCaseInitBean = new CaseInitBean();
        }
    }

    @Override
    public void parseJson(XCJsonBean jsonBean) {
        if (jsonBean != null) {
            try {
                // caseType is stored first and then read back through the getter, so the branch
                // below tests the value just parsed.
                mCaseInitBean.setCaseType(jsonBean.getString("caseType"));
                // Examples: "8" enters this branch and parses drCaseVO; "5" enters it too but sets
                // nothing more; "" or "3" go to the else branch.
                if (!TextUtils.isEmpty(mCaseInitBean.getCaseType()) && !"3".equals(mCaseInitBean
                        .getCaseType())) {
                    if ("8".equals(mCaseInitBean.getCaseType())) {
                        mCaseInitBean.setDrCaseVOBean(parse2DrCaseVO(jsonBean));
                    }
                } else {
                    mCaseInitBean.setAge(jsonBean.getString("age"));
                    mCaseInitBean.setAgeUnit(jsonBean.getString("ageUnit"));
                    mCaseInitBean.setDepartment(jsonBean.getString("department"));
                    mCaseInitBean.setDescription(jsonBean.getString("description"));
                    mCaseInitBean.setDoctorName(jsonBean.getString("doctorName"));
                    mCaseInitBean.setDrink(jsonBean.getString("drink"));
                    mCaseInitBean.setFamilyDiseases(jsonBean.getString("familyDiseases"));
                    mCaseInitBean.setGender(jsonBean.getString("gender"));
                    mCaseInitBean.setHeight(jsonBean.getString("height"));
                    mCaseInitBean.setHereditaryDiseases(jsonBean.getString("hereditaryDiseases"));
                    mCaseInitBean.setHospital(jsonBean.getString("hospital"));
                    mCaseInitBean.setMedicAllergys(jsonBean.getString("medicAllergys"));
                    mCaseInitBean.setName(jsonBean.getString("name"));
                    mCaseInitBean.setPastDiseases(jsonBean.getString("pastDiseases"));
                    mCaseInitBean.setPregnancy(jsonBean.getString("pregnancy"));
                    mCaseInitBean.setSmoke(jsonBean.getString("smoke"));
                    mCaseInitBean.setWeight(jsonBean.getString("weight"));
                    AmcResultBean amcResultBean = new AmcResultBean();
                    // If "amcResult" yields a null model, the next line throws and the catch below
                    // runs. The patient fields above stay set, but no AmcResultBean is attached.
                    XCJsonBean amcResult = jsonBean.getModel("amcResult");
                    amcResultBean.setInquirySymptom(amcResult.getString("inquirySymptom"));
                    List<XCJsonBean> conclusions = amcResult.getList("conclusions");
                    List<ConclusionVOBean> conclusionsBeans = new ArrayList<ConclusionVOBean>();
                    // Each conclusion becomes one ConclusionVOBean in server order, with its
                    // "items" array kept as a string list.
                    for (XCJsonBean conclusionJson : conclusions) {
                        ConclusionVOBean bean = new ConclusionVOBean();
                        bean.setConclusion(conclusionJson.getString("conclusion"));
                        bean.setContent(conclusionJson.getString("content"));
                        bean.setTitle(conclusionJson.getString("title"));
                        bean.setItems(conclusionJson.getStringList("items"));
                        conclusionsBeans.add(bean);
                    }
                    // The result bean is attached only after every conclusion has parsed, so a
                    // failure partway through the loop attaches nothing.
                    amcResultBean.setConclusions(conclusionsBeans);
                    mCaseInitBean.setAmcResultBean(amcResultBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a DrCaseVOBean from the nested "drCaseVO" object, copying each field as a string
     * except diagnosisList, which is read as a string list. It is called only for caseType "8" and
     * from inside parseJson's try block, so a null nested object ends in that catch.
     */
    private DrCaseVOBean parse2DrCaseVO(XCJsonBean jsonBean) {

        DrCaseVOBean drCaseVOBean = new DrCaseVOBean();
        XCJsonBean drCaseVO = jsonBean.getModel("drCaseVO");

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
        // A null or empty revisitFalg defaults to "2", so "" gives "2" while "1" is kept; the key
        // is read once for the test and again for the value.
        drCaseVOBean.setRevisitFalg(TextUtils.isEmpty(drCaseVO.getString("revisitFalg")) ? "2" : drCaseVO.getString
                ("revisitFalg"));
        drCaseVOBean.setRevisitNumber(drCaseVO.getString("revisitNumber"));
        drCaseVOBean.setSystolic(drCaseVO.getString("systolic"));
        drCaseVOBean.setTemperature(drCaseVO.getString("temperature"));
        drCaseVOBean.setTemplateType(drCaseVO.getString("templateType"));
        drCaseVOBean.setWeight(drCaseVO.getString("weight"));
        return drCaseVOBean;
    }

}
