/*
 * Holds one follow-up form record: an int record id and send type; string title, address and
 * result; and four long time values. It has setters only, so it just gathers values for later use.
 */
package com.bririzo.ehp.model;

/** A follow-up form as Parse2FollowUp fills it. */
public class FollowUpDetailBean {

    private int formrecordid;
    private String formtitle;
    private String formurl;
    /**
     * The four time fields are longs, and an unset one reads 0; no unit is fixed here.
     */
    private long formsubmittime;
    /**
     * A long, while formrecordid is an int, so the two ids have different ranges.
     */
    private long formsendid;
    private long formsendtime;
    private String formresult;
    private long formtime;
    private int sendtype;

    public void setFormrecordid(int formrecordid) { this.formrecordid = formrecordid; }
    public void setFormtitle(String formtitle) { this.formtitle = formtitle; }
    public void setFormurl(String formurl) { this.formurl = formurl; }
    public void setFormsubmittime(long formsubmittime) { this.formsubmittime = formsubmittime; }
    public void setFormsendid(long formsendid) { this.formsendid = formsendid; }
    public void setFormsendtime(long formsendtime) { this.formsendtime = formsendtime; }
    public void setFormresult(String formresult) { this.formresult = formresult; }
    public void setFormtime(long formtime) { this.formtime = formtime; }
    public void setSendtype(int sendtype) { this.sendtype = sendtype; }
}
