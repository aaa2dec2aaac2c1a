package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.FollowUpDetailBean;

import org.json.JSONObject;

public class Parse2FollowUp {

    /**
     * pageType 1 reads the submitted-form fields. Every other value, not just 0, reads formtime
     * and sendtype. The same bean is returned even when parsing fails.
     */
    public FollowUpDetailBean parseJson(FollowUpDetailBean bean, String data, int pageType) {
        try {
            JSONObject json = new JSONObject(data);
            // org.json's get throws for a missing key. A missing field therefore ends parsing at
            // that point, and fields set before it stay set.
            if (json.get("formrecordid") != null) {
                bean.setFormrecordid(json.getInt("formrecordid"));
            }
            if (json.get("formtitle") != null) {
                bean.setFormtitle(json.getString("formtitle"));
            }
            if (json.get("formurl") != null) {
                bean.setFormurl(json.getString("formurl"));
            }
            //0：待随访，1：已随访
            if (pageType == 1) {
                if (json.get("formsubmittime") != null) {
                    bean.setFormsubmittime(json.getLong("formsubmittime"));
                }
                if (json.get("formsendid") != null) {
                    bean.setFormsendid(json.getLong("formsendid"));
                }
                if (json.get("formsendtime") != null) {
                    bean.setFormsendtime(json.getLong("formsendtime"));
                }
                if (json.get("formresult") != null) {
                    bean.setFormresult(json.getString("formresult"));
                }
            } else {
                if (json.get("formtime") != null) {
                    bean.setFormtime(json.getLong("formtime"));
                }
                if (json.get("sendtype") != null) {
                    bean.setSendtype(json.getInt("sendtype"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
