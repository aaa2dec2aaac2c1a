/*
 * Follow-up plan payload of a chat message, written and read through its accessors and stored with
 * the message as Gson JSON.
 */
package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;
import java.util.List;

/** Follow-up plan carried by a chat message. */
public class ChatFollowUpPlanModel implements Serializable {
    /**
     * Starts null and stays null when the JSON has no list, so getPlanDetail() can return null.
     */
    private List<String> planDetail;
    private long planRecordId;
    private String planTitle;
    /**
     * Defaults to 0 when the JSON lacks it.
     */
    private int planType;
    private String surveyTitle;

    public void setPlanDetail(List<String> planDetail) { this.planDetail = planDetail; }
    public void setPlanRecordId(long planRecordId) { this.planRecordId = planRecordId; }
    public void setPlanTitle(String planTitle) { this.planTitle = planTitle; }
    public void setPlanType(int planType) { this.planType = planType; }
    public void setSurveyTitle(String surveyTitle) { this.surveyTitle = surveyTitle; }

    public List<String> getPlanDetail() { return planDetail; }
    public String getPlanTitle() { return planTitle; }
    public int getPlanType() { return planType; }
    public String getSurveyTitle() { return surveyTitle; }
}
