/*
 * Groups four text fields of a prescription's usage, all null until set, and is shared by
 * PrescriptionEntity and PrescriptionShowEntity.
 */
package com.bririzo.ehp.tcm.entity;

public class Usage {

    private String mode;
    /**
     * Dose count is text here, whereas PrescriptionShowEntity keeps its own count as an int.
     */
    private String postsNum;
    private String takeMode;
    private String takeTime;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPostsNum() {
        return postsNum;
    }

    public void setPostsNum(String postsNum) {
        this.postsNum = postsNum;
    }

    public String getTakeMode() {
        return takeMode;
    }

    public void setTakeMode(String takeMode) {
        this.takeMode = takeMode;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }
}
