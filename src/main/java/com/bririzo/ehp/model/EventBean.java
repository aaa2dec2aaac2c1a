package com.bririzo.ehp.model;

/** EventBus events: each asks its subscribers to reload a list when status is true. */
public class EventBean {

    public static class EventRefreshCommonPlanList {
        public boolean status;

        public EventRefreshCommonPlanList(boolean status) {
            this.status = status;
        }
    }

    public static class EventRefreshPrescriptionList {
        public boolean status;

        public EventRefreshPrescriptionList(boolean status) {
            this.status = status;
        }
    }

    /** Posted when the doctor has given a follow-up guidance. */
    public static class EventRefreshGuideList {
        public boolean status;

        public EventRefreshGuideList(boolean status) {
            this.status = status;
        }
    }

    public static class EventRefreshCommonDrugList {
        public boolean status;

        public EventRefreshCommonDrugList(boolean status) {
            this.status = status;
        }
    }

    public static class EventRefreshCommonPrescriptionList {
        public boolean status;

        public EventRefreshCommonPrescriptionList(boolean status) {
            this.status = status;
        }
    }
}
