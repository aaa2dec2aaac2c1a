/*
 * Carries one patient's plan detail: each plan has its creation time and name, plus one entry per
 * send with status, link, survey name and send time. With no setters, fields stay null, or 0 for
 * status, unless reflection fills them.
 */
package com.bririzo.ehp.model;

import java.util.List;

/** /survey/patientPlanDetail: one plan used for a patient, with each of its sends. */
public class PatientFollowUpPlanDetailBean {

    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String createdAt;
        private String planName;
        private List<PlanNumbersBean> planNumbers;

        public String getCreatedAt() { return createdAt; }
        public String getPlanName() { return planName; }
        public List<PlanNumbersBean> getPlanNumbers() { return planNumbers; }

        public static class PlanNumbersBean {
            /** 0 unsent, 1 sent, 2 submitted, 3 guided */
            private int status;
            private String linkUrl;
            private String surveyName;
            private String sendAt;

            /**
             * A never-filled status also reads as 0.
             */
            public int getStatus() { return status; }
            public String getLinkUrl() { return linkUrl; }
            public String getSurveyName() { return surveyName; }
            public String getSendAt() { return sendAt; }
        }
    }
}
