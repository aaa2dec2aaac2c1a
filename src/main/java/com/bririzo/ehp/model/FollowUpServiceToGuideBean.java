/*
 * Models one page of answered questionnaires. hasNext tells whether another page follows. Each
 * result names the patient and the survey and gives its send and answer times, score, address and
 * status. Everything is read through getters, so values come from deserialisation.
 */
package com.bririzo.ehp.model;

import java.util.List;

/** data[0] of /surveynew/sendlist: one page of answered questionnaires. */
public class FollowUpServiceToGuideBean {

    /**
     * A missing value reads false, which ends paging.
     */
    private boolean hasNext;
    private List<ResultBean> result;

    public boolean isHasNext() { return hasNext; }
    public List<ResultBean> getResult() { return result; }

    public static class ResultBean {
        private String patientId;
        private String patientName;
        private String patientGender;
        private String patientAge;
        private String surveyName;
        private String sendAt;
        private String writingAt;
        /**
         * Held as a string; parse it before comparing or sorting scores.
         */
        private String surveyScore;
        private String surveyUrl;
        /** 2 = submitted by the patient, 3 = guided by the doctor */
        private int status;

        public String getPatientId() { return patientId; }
        public String getPatientName() { return patientName; }
        public String getPatientGender() { return patientGender; }
        public String getPatientAge() { return patientAge; }
        public String getSurveyName() { return surveyName; }
        public String getSendAt() { return sendAt; }
        public String getWritingAt() { return writingAt; }
        public String getSurveyScore() { return surveyScore; }
        public String getSurveyUrl() { return surveyUrl; }
        /**
         * A missing status reads 0, which is neither of the two documented values.
         */
        public int getStatus() { return status; }
    }
}
