package com.bririzo.ehp.db.mqttlog;

/** One received push, as raw JSON, and when it came. */
public class MqttLogModel {
    private String msg;
    private String time;

    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
