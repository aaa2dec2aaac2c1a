/*
 * Models one page of repeat-prescription requests: a hasNext flag and result rows. Each row holds
 * the request id, the earlier and new prescription ids, the patient, times, diagnoses, one
 * requested drug as a DetailVOBean, a serial number, statuses and a remark. With no setters,
 * numbers stay 0, flags false and objects null unless reflection fills them.
 */
package com.bririzo.ehp.model;

import java.util.List;

/** One page of patients' repeat-prescription requests (Gson, data[0] of /medication/require/dr/list). */
public class RequireDrugBean {
    private boolean hasNext;
    private List<ResultBean> result;

    public boolean isHasNext() { return hasNext; }
    public List<ResultBean> getResult() { return result; }

    public static class ResultBean {
        /**
         * Ids are longs, so a missing id reads as 0 rather than null.
         */
        private long requireId;
        private long recommendId;
        private long newRecomId;
        private long patientId;
        private String patientName;
        /**
         * Gender is an int code here, while age is a string with its unit held apart.
         */
        private int patientGender;
        private String patientAge;
        private String patientAgeUnit;
        /**
         * Both times are numeric longs that default to 0 when absent.
         */
        private long requiredTime;
        private long recomTime;
        private List<String> diagnosis;
        private DetailVOBean detailVO;
        private String serialNumber;
        /**
         * handleStatus and applyStatus are raw int codes that this class gives no meaning.
         */
        private int handleStatus;
        private int applyStatus;
        private String remark;

        public long getRequireId() { return requireId; }
        public long getRecommendId() { return recommendId; }
        public long getNewRecomId() { return newRecomId; }
        public long getPatientId() { return patientId; }
        public String getPatientName() { return patientName; }
        public int getPatientGender() { return patientGender; }
        public String getPatientAge() { return patientAge; }
        public String getPatientAgeUnit() { return patientAgeUnit; }
        public long getRequiredTime() { return requiredTime; }
        public long getRecomTime() { return recomTime; }
        public List<String> getDiagnosis() { return diagnosis; }
        public DetailVOBean getDetailVO() { return detailVO; }
        public String getSerialNumber() { return serialNumber; }
        public int getHandleStatus() { return handleStatus; }
        public int getApplyStatus() { return applyStatus; }
        public String getRemark() { return remark; }
    }

    /** The requested drug. */
    public static class DetailVOBean {
        private String name;
        /**
         * Quantity is a string paired with its unit, so no arithmetic is done on it here.
         */
        private String quantity;
        private String quantityUnit;

        public String getName() { return name; }
        public String getQuantity() { return quantity; }
        public String getQuantityUnit() { return quantityUnit; }
    }
}
