/*
 * Holds one purchase-confirmation notice: session, time, doctor, patient and request ids as
 * strings, all set in the constructor. There are no setters, so an instance does not change after
 * it is built.
 */
package com.bririzo.ehp.model;

/** A push saying the patient confirmed buying the recommended medicine. */
public class NotifyConfirmMedicineModel {
    private String sessionId;
    private String time;
    private String doctorId;
    private String patientId;
    private String requireId;

    /**
     * Takes its arguments in the order session, time, doctor, patient, request. Every parameter is
     * a string, so a swapped pair still compiles.
     */
    public NotifyConfirmMedicineModel(String sessionId, String time, String doctorId, String patientId, String requireId) {
        this.sessionId = sessionId;
        this.time = time;
        this.doctorId = doctorId;
        this.patientId = patientId;
        this.requireId = requireId;
    }

    public String getSessionId() { return sessionId; }
    public String getTime() { return time; }
    public String getDoctorId() { return doctorId; }
    public String getPatientId() { return patientId; }
    public String getRequireId() { return requireId; }
}
