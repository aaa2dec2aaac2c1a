/*
 * Gathers the home page's data for one doctor: identity and audit fields, display settings, two
 * badge counts and two picture lists. Values arrive through setters one at a time. The picture
 * lists are created with the object and filled in place through their getters. Of the scalar
 * fields only the two counts can be read back, and both pass through count(), so a reader gets a
 * string that is not null or empty.
 */
package com.bririzo.ehp.model;

import java.util.ArrayList;

/** The doctor's home-page data (/index/baseInfo). */
public class HomeBaseInfoBean {
    private String doctorId;
    private String doctorName;
    /**
     * An int, while the other flag-like fields here are strings.
     */
    private int chineseMedicine;
    private String departmentId;
    private String headerImageUrl;
    private String auditStatus;
    private String recomTrialTimes;
    private String showGoodsCommission;
    private String applyingPoint;
    private String commentCount;
    private String isPublic;
    /**
     * "0" covers a count that is never set; a null or empty value set later is turned back into
     * "0" by count().
     */
    private String untreatedRequireNum = "0";
    private String surveySendUnguidedNum = "0";
    /**
     * Final and without a setter, so banners are added to this list rather than the list being
     * swapped; the same holds for layerArrayList.
     */
    private final ArrayList<BannerInfoBean_V2> bannerArrayList = new ArrayList<>();
    private final ArrayList<BannerInfoBean_V2> layerArrayList = new ArrayList<>();

    public void setDoctorId(String doctorId) { this.doctorId = doctorId; }
    public void setDoctorName(String doctorName) { this.doctorName = doctorName; }
    public void setChineseMedicine(int chineseMedicine) { this.chineseMedicine = chineseMedicine; }
    public void setDepartmentId(String departmentId) { this.departmentId = departmentId; }
    public void setHeaderImageUrl(String headerImageUrl) { this.headerImageUrl = headerImageUrl; }
    public void setAuditStatus(String auditStatus) { this.auditStatus = auditStatus; }
    public void setRecomTrialTimes(String recomTrialTimes) { this.recomTrialTimes = recomTrialTimes; }
    public void setShowGoodsCommission(String showGoodsCommission) { this.showGoodsCommission = showGoodsCommission; }
    public void setApplyingPoint(String applyingPoint) { this.applyingPoint = applyingPoint; }
    public void setCommentCount(String commentCount) { this.commentCount = commentCount; }
    public void setIsPublic(String isPublic) { this.isPublic = isPublic; }
    public void setUntreatedRequireNum(String untreatedRequireNum) { this.untreatedRequireNum = untreatedRequireNum; }
    public void setSurveySendUnguidedNum(String surveySendUnguidedNum) { this.surveySendUnguidedNum = surveySendUnguidedNum; }
    /** The badge counts: a count the server left out is "0" (the badge hides), never null. */
    public String getUntreatedRequireNum() { return count(untreatedRequireNum); }
    public String getSurveySendUnguidedNum() { return count(surveySendUnguidedNum); }
    /**
     * Example: null gives "0", "" gives "0" and "5" gives "5". A blank string such as " " is
     * returned unchanged, because only isEmpty is checked.
     */
    private static String count(String num) { return num == null || num.isEmpty() ? "0" : num; }
    public ArrayList<BannerInfoBean_V2> getBannerArrayList() { return bannerArrayList; }
    public ArrayList<BannerInfoBean_V2> getLayerArrayList() { return layerArrayList; }
}
