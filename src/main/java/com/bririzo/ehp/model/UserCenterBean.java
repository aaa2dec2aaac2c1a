/*
 * Models the doctor's own profile: a data list whose entries hold the name, header image url,
 * title record and several status strings (record, status, tax, id card, consent display, public).
 * No setters exist, so nothing but reflection fills them, and unset ones read as null.
 */
package com.bririzo.ehp.model;

import java.util.List;

/** The doctor's own data (AppConfig.user_center), read with Gson from the whole answer. */
public class UserCenterBean {
    private List<DataEntity> data;

    public List<DataEntity> getData() { return data; }

    public static class DataEntity {
        private String name;
        private String headerImageUrl;
        private String titleRecord;
        private String recordStatus;
        private String status;
        private String taxStatus;
        private String isConsentShow;
        private String idCardStatus;
        private String isPublic;

        public String getName() { return name; }
        public String getHeaderImageUrl() { return headerImageUrl; }
        public String getTitleRecord() { return titleRecord; }
        public String getRecordStatus() { return recordStatus; }
        public String getStatus() { return status; }
        public String getTaxStatus() { return taxStatus; }
        public String getIsConsentShow() { return isConsentShow; }
        public String getIdCardStatus() { return idCardStatus; }
        public String getIsPublic() { return isPublic; }
    }
}
