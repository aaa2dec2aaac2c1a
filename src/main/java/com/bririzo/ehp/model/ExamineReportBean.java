package com.bririzo.ehp.model;

import java.io.Serializable;

/** An examination report of a patient. */
public class ExamineReportBean implements Serializable {
    private String reportUrl;

    public String getReportUrl() { return reportUrl; }

    public void setReportUrl(String reportUrl) { this.reportUrl = reportUrl; }
}
