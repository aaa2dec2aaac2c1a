/*
 * Holds one finished consultation's doctor, patient and session ids and its begin and end times,
 * all strings set in the constructor.
 */
package com.bririzo.ehp.model;

/** A session-end push: which consultation ended and when. */
public class NotifySessionEndModel {
    private String doctorId;
    private String patientId;
    private String sessionId;
    private String beginTime;
    private String endTime;

    /**
     * The doctor and patient ids come before the session id here, unlike in
     * NotifyConfirmMedicineModel. Every parameter is a string, so a wrong order is not caught by
     * the compiler.
     */
    public NotifySessionEndModel(String doctorId, String patientId, String sessionId, String beginTime, String endTime) {
        this.doctorId = doctorId;
        this.patientId = patientId;
        this.sessionId = sessionId;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public String getDoctorId() { return doctorId; }
    public String getPatientId() { return patientId; }
    public String getSessionId() { return sessionId; }
    public String getBeginTime() { return beginTime; }
    public String getEndTime() { return endTime; }
}
