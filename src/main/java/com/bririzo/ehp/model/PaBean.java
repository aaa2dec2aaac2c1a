/*
 * Holds the parsed follow-up notice list as a list of pages, each with a hasNext flag and rows of
 * send time, HTML content and survey name. With no setters or constructor, every field stays null
 * or false unless reflection fills it.
 */
package com.bririzo.ehp.model;

import java.util.List;

/** /paMessage/followUpList: follow-up result notices. */
public class PaBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() { return data; }

    public static class DataEntity {
        private boolean hasNext;
        private List<ResultEntity> result;

        public boolean isHasNext() { return hasNext; }
        public List<ResultEntity> getResult() { return result; }

        public static class ResultEntity {
            /** epoch millis */
            private String sysTime;
            /** HTML with an anchor whose href is {"V":"questionnaire url"} */
            private String content;
            private String surveyName;

            public String getSysTime() { return sysTime; }
            public String getContent() { return content; }
            public String getSurveyName() { return surveyName; }
        }
    }
}
