/*
 * Represents the plan list and plan detail answers as a data list of plans. Each plan has an id, a
 * name, its survey's id and name, a type code, a remark and a list of days. The data list itself
 * has no setter and is null unless reflection fills it.
 */
package com.bririzo.ehp.model;

import java.util.ArrayList;
import java.util.List;

/** /survey/plan/list and /survey/plan/detail: the doctor's follow-up plans. */
public class SurveyPlanBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String surveyId;
        private String surveyName;
        /** 1 = 问诊结束, 2 = 药品签收 */
        private int type;
        private String remark;
        /**
         * Starts as an empty list, so days can be added without a null check. getDays returns this
         * same list and there is no setter, so the days are changed in place.
         */
        private List<Integer> days = new ArrayList<>();

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getSurveyId() { return surveyId; }
        public void setSurveyId(String surveyId) { this.surveyId = surveyId; }
        public String getSurveyName() { return surveyName; }
        public void setSurveyName(String surveyName) { this.surveyName = surveyName; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getRemark() { return remark; }
        public void setRemark(String remark) { this.remark = remark; }
        public List<Integer> getDays() { return days; }
    }
}
