package com.bririzo.ehp.model;

/** EventBus events that ask a list to reload. */
public class EventBean {

    public static class EventRefreshPrescriptionList {
        public boolean status;

        public EventRefreshPrescriptionList(boolean status) {
            this.status = status;
        }
    }

    public static class EventRefreshCommonDrugList {
        public boolean status;

        public EventRefreshCommonDrugList(boolean status) {
            this.status = status;
        }
    }
}
