package com.bririzo.ehp.db.noticeRecord;

/** A message-centre notice of a doctor, by topic; state "1" once the doctor dealt with (deleted) it. */
public class NoticeRecordModel {
    private String state;
    private String topic;
    private String doctorSelfId;

    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }
    public String getDoctorSelfId() { return doctorSelfId; }
    public void setDoctorSelfId(String doctorSelfId) { this.doctorSelfId = doctorSelfId; }
}
