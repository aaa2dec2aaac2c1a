/*
 * Holds the questionnaire list as entries of id, name and url. Nothing sets the fields but
 * reflection, so a missing data list reads as null.
 */
package com.bririzo.ehp.model;

import java.util.List;

/** /survey/list: the questionnaires a doctor can send. */
public class QuestionnaireBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String url;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getUrl() { return url; }
    }
}
