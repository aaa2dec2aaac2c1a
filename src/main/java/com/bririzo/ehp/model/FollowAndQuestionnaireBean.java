/*
 * Models a paged list of follow-up items sent to one patient. The body's data list holds pages,
 * each with hasNext and a result list. A ResultBean is either a plan or a questionnaire sent on
 * its own, told apart by planSendType. It also carries a status, send and answer times, a send
 * count, and the names and addresses to open. Fields have getters only, so values come from
 * deserialisation, and absent lists stay null.
 */
package com.bririzo.ehp.model;

import java.util.List;

/** /surveynew/patientSendList: the plans and questionnaires sent to one patient. */
public class FollowAndQuestionnaireBean {

    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * A missing value reads false, which ends paging.
         */
        private boolean hasNext;
        private List<ResultBean> result;

        public boolean isHasNext() { return hasNext; }
        public List<ResultBean> getResult() { return result; }

        public static class ResultBean {
            /** 1 = a plan, 2 = a questionnaire sent directly */
            private int planSendType;
            /**
             * An int, so a missing value reads 0, which is neither 1 nor 2.
             */
            private String planId;
            private String sessionId;
            private String linkUrl;
            /** 0 unsent, 1 sent, 2 submitted, 3 guided */
            private int status;
            /**
             * A missing status also reads 0, the same as unsent.
             */
            private String surveyResult;
            private String sendAt;
            private String writingAt;
            /**
             * Held as a string; parse it before doing any arithmetic.
             */
            private String sendCount;
            private String planName;
            private String surveyName;
            private String surveyUrl;

            public int getPlanSendType() { return planSendType; }
            public String getPlanId() { return planId; }
            public String getSessionId() { return sessionId; }
            /** The activity asks for the answer time as writeAt, the adapter as writingAt: one value. */
            public String getWriteAt() { return writingAt; }
            public String getLinkUrl() { return linkUrl; }
            public int getStatus() { return status; }
            public String getSurveyResult() { return surveyResult; }
            public String getSendAt() { return sendAt; }
            /**
             * Reads the same field as getWriteAt, so the two always agree.
             */
            public String getWritingAt() { return writingAt; }
            public String getSendCount() { return sendCount; }
            public String getPlanName() { return planName; }
            public String getSurveyName() { return surveyName; }
            public String getSurveyUrl() { return surveyUrl; }
        }
    }
}
