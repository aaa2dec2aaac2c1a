/*
 * Reads the first entry of a home-page response and spreads it three ways: into the caller's
 * HomeBaseInfoBean, into preferences through UtilSP and GlobalConfigSP, and, for the latest notice
 * title, into a stored JSON string that is replaced only by a newer one. The banner and layer
 * lists on the bean are rebuilt on each call and keep only entries that carry an image URL. Any
 * exception is caught, printed and shown as a debug toast. Values written before the failure stay
 * in place, and the rest are left as they were.
 */
package com.bririzo.ehp.parse;

import android.text.TextUtils;

import com.bririzo.ehp.model.BannerInfoBean_V2;
import com.bririzo.ehp.model.HomeBaseInfoBean;
import com.bririzo.ehp.model.SystemMessageBean;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.SystemMessageUtil;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.List;

import org.json.JSONObject;

/**
 * 首页数据解析类
 */
public class Parse2HomeInfoBean {

    /**
     * Fills homeInfoBean in place and returns nothing. When the data list is empty, the bean and
     * all preferences are left exactly as they were.
     */
    public static void parse(XCJsonBean xcJsonBean, HomeBaseInfoBean homeInfoBean){
        try {
            List<XCJsonBean> dataList = xcJsonBean.getList("data");
            if (dataList.size() >0){
                //实体信息
                XCJsonBean json = dataList.get(0);
                String doctorId = json.getString("doctorId");
                String doctorName = json.getString("name");
                int doctorTCMState = json.getInt("chineseMedicine");
                String departmentId = json.getString("departmentId");
                String headerImageUrl = json.getString("headerImageUrl");
                String auditStatus = json.getString("status");
                String doctorStatus = json.getString("recordStatus");
                String linkMedicineSuccessTimes = json.getString("recomTrialTimes");
                String showGoodsCommission = json.getString("showGoodsCommission");
                String showCommission = json.getString("showCommission");
                String recomSafe = json.getString("recomSafe");
                String applyingPoint = json.getString("applyingPoint");
                String commentCount = json.getString("commentCount");
                String isPublic = json.getString("ispublic");
                String lastCertificationPhone = json.getString("lastCertificationPhone");
                String submitVerification = json.getString("examine");
                String recordRecom = json.getString("recordRecom");
                String requiredFlag = json.getString("requiredFlag");
                String departmentName = json.getString("departmentName");
                String firstDepartmentName = json.getString("firstDepartmentName");
                String hospitalName = json.getString("hospitalName");
                String surveysendunguidednum = json.getString("surveysendunguidednum");
                XCJsonBean lateTitle = json.getModel("lateTitle");
                // The notice title is handled before any setter runs. saveLateTitle catches its
                // own exceptions, so a bad lateTitle object does not stop the rest of this parse.
                saveLateTitle(lateTitle);

                // Only some of the fields go to the bean. doctorStatus, showCommission,
                // lastCertificationPhone, examine, recordRecom, the department and hospital names
                // and recomSafe are kept only in preferences below, while untreatedRequireNum and
                // surveysendunguidednum go only to the bean.
                homeInfoBean.setDoctorId(doctorId);
                homeInfoBean.setDoctorName(doctorName);
                homeInfoBean.setChineseMedicine(doctorTCMState);
                homeInfoBean.setDepartmentId(departmentId);
                homeInfoBean.setHeaderImageUrl(headerImageUrl);
                homeInfoBean.setAuditStatus(auditStatus);
                homeInfoBean.setRecomTrialTimes(linkMedicineSuccessTimes);
                homeInfoBean.setShowGoodsCommission(showGoodsCommission);
                homeInfoBean.setApplyingPoint(applyingPoint);
                homeInfoBean.setCommentCount(commentCount);
                homeInfoBean.setIsPublic(isPublic);
                homeInfoBean.setUntreatedRequireNum(json.getString("untreatedRequireNum"));
                homeInfoBean.setSurveySendUnguidedNum(surveysendunguidednum);

                // An empty image URL does not overwrite the stored header, so a header saved
                // earlier survives a response that leaves it empty. Every other preference below
                // is written unconditionally, empty or not.
                if(!TextUtils.isEmpty(headerImageUrl)){
                    UtilSP.putUserHeader(headerImageUrl);
                }
                UtilSP.setUserName(doctorName);
                UtilSP.setDepartmentId(departmentId);
                UtilSP.setDoctorTCMState(doctorTCMState);
                UtilSP.setAuthStatus(auditStatus);
                UtilSP.setDoctorStatus(doctorStatus);
                UtilSP.putLinkMedicineSuccessTimes(linkMedicineSuccessTimes);
                UtilSP.setShowGoodsCommission(showGoodsCommission);
                UtilSP.setShowCommission(showCommission);
                UtilSP.putDoctorSunshine(isPublic);
                UtilSP.setLastCertificationPhone(lastCertificationPhone);
                UtilSP.setExamine(submitVerification);
                UtilSP.setRecordRecom(recordRecom);

                UtilSP.setDepartmentName(departmentName);
                UtilSP.setFirstDepartmentName(firstDepartmentName);
                UtilSP.setHospitalName(hospitalName);
                UtilSP.setCommentCount(commentCount);
                UtilSP.setRecomSafe(recomSafe);

                GlobalConfigSP.setRequiredFlag(requiredFlag);
                
                //轮播图，跳过没有图片的项
                List<XCJsonBean> bannerList = json.getList("banner");
                // Clearing first keeps repeated calls from piling up old banners. For example,
                // three incoming banners where one has an empty imageUrl leave exactly two
                // entries.
                homeInfoBean.getBannerArrayList().clear();
                for(int i=0; i<bannerList.size(); i++){
                	XCJsonBean bannerJson = bannerList.get(i);
                	BannerInfoBean_V2 bannerBean = new BannerInfoBean_V2();
                	bannerBean.setImageUrl(bannerJson.getString("imageUrl"));
                	bannerBean.setTargetUrl(bannerJson.getString("targetUrl"));
                	bannerBean.setVersionCode(bannerJson.getString("versionCode"));
                    if(!TextUtils.isEmpty(bannerBean.getImageUrl())){
                        homeInfoBean.getBannerArrayList().add(bannerBean);
                    }
                }

                // Layers follow the same clear-then-filter rule as banners and reuse the
                // BannerInfoBean_V2 type.
                List<XCJsonBean> layerList = json.getList("layer");
                homeInfoBean.getLayerArrayList().clear();
                for(int i=0; i<layerList.size(); i++){
                	XCJsonBean layerJson = layerList.get(i);
                	BannerInfoBean_V2 layerBean = new BannerInfoBean_V2();
                	layerBean.setImageUrl(layerJson.getString("imageUrl"));
                	layerBean.setTargetUrl(layerJson.getString("targetUrl"));
                	layerBean.setVersionCode(layerJson.getString("versionCode"));
                    if(!TextUtils.isEmpty(layerBean.getImageUrl())){
                        homeInfoBean.getLayerArrayList().add(layerBean);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("Parse2HomeInfoBean 解析异常了");
        }

    }

    /**
     * Stores the notice as a six-field JSON string through UtilSP.setLateTitle. It does so only
     * when nothing can be read back from the stored string or the incoming sendtime is strictly
     * greater than the stored one.
     */
    private static void saveLateTitle(XCJsonBean lateTitle){
        try {
            JSONObject lateTitleJson = new JSONObject();
            lateTitleJson.put("name", lateTitle.getString("name"));
            lateTitleJson.put("linkurl", lateTitle.getString("linkurl"));
            lateTitleJson.put("logo", lateTitle.getString("logo"));
            lateTitleJson.put("noticetype", lateTitle.getString("noticetype"));
            lateTitleJson.put("title", lateTitle.getString("title"));
            lateTitleJson.put("sendtime", lateTitle.getString("sendtime"));

            // The stored string is turned back into a SystemMessageBean so its send time can be
            // compared. A null result counts as nothing stored.
            SystemMessageBean systemMessageBean = SystemMessageUtil.getSystemMessageBean(UtilSP.getLateTitle());
            //保存 最新的 标题
            if(systemMessageBean == null || UtilString.toLong(systemMessageBean.getSendTime()) < UtilString.toLong(lateTitle.getString("sendtime"))){
                UtilSP.setLateTitle(lateTitleJson.toString());
            }

        }catch (Exception e){
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("Parse2HomeInfoBean 解析异常了");
        }
    }
}
