/*
 * Parses a follow-up form record from a JSON string into the given FollowUpDetailBean and returns
 * that same bean. Form id, title and url are read for every page. pageType 1 then reads the
 * submission, send and result fields, and any other pageType reads the planned time and send type.
 * Errors are printed, and the bean comes back with whatever was set before the error.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.FollowUpDetailBean;

import org.json.JSONObject;

public class Parse2FollowUp {

    public FollowUpDetailBean parseJson(FollowUpDetailBean bean, String data, int pageType) {
        try {
            JSONObject json = new JSONObject(data);
            // org.json's opt gives null for a missing key, so a missing field is skipped and the
            // fields after it are still read.
            if (json.opt("formrecordid") != null) {
                bean.setFormrecordid(json.getInt("formrecordid"));
            }
            if (json.opt("formtitle") != null) {
                bean.setFormtitle(json.getString("formtitle"));
            }
            if (json.opt("formurl") != null) {
                bean.setFormurl(json.getString("formurl"));
            }
            //0：待随访，1：已随访
            if (pageType == 1) {
                if (json.opt("formsubmittime") != null) {
                    bean.setFormsubmittime(json.getLong("formsubmittime"));
                }
                if (json.opt("formsendid") != null) {
                    bean.setFormsendid(json.getLong("formsendid"));
                }
                if (json.opt("formsendtime") != null) {
                    bean.setFormsendtime(json.getLong("formsendtime"));
                }
                if (json.opt("formresult") != null) {
                    bean.setFormresult(json.getString("formresult"));
                }
            } else {
                // Any pageType other than 1 takes this branch, not just 0.
                if (json.opt("formtime") != null) {
                    bean.setFormtime(json.getLong("formtime"));
                }
                if (json.opt("sendtype") != null) {
                    bean.setSendtype(json.getInt("sendtype"));
                }
            }
        } catch (Exception e) {
            // An invalid data string already fails in the JSONObject constructor, so in that case
            // the bean comes back unchanged.
            e.printStackTrace();
        }
        return bean;
    }
}
