package com.bririzo.ehp.model;

import java.io.Serializable;

/** A video-consultation push; status "1" is a patient waiting to be seen. */
public class VideoStatusModel implements Serializable {
    private String status;

    public VideoStatusModel(String status) {
        this.status = status;
    }

    public boolean isWaitingAsk() { return "1".equals(status); }
}
