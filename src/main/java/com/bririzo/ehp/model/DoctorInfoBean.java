/*
 * Wraps the doctor's profile as a list of DataEntity records. The outer class has only a getter,
 * so the list comes from deserialisation and is null if absent. Each DataEntity keeps the doctor's
 * details as strings, mostly as id-and-name pairs: cityId, hospitalId with hospital, departmentId
 * with department, and titleId with title. It is Serializable, so a record can be handed between
 * screens.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;
import java.util.List;

/** The answer of user_detail (read by Gson); a DataEntity also carries a choice back from the profile screens. */
public class DoctorInfoBean {

    /**
     * A list even for one doctor; guard against null and empty before reading an element.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Ids and display names are stored separately and nothing keeps them in step. Setting
         * departmentId leaves department unchanged, so set both together. customDepartmentName is
         * a third, independent department field.
         */
        private String name, gender, cityId, hospitalId, hospital, departmentId, department, customDepartmentName;
        /**
         * expertise and introduction are free text. uploadStatus and status have no setters, so
         * they get values only through deserialisation.
         */
        private String titleId, title, expertise, introduction, uploadStatus, status;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getGender() { return gender; }
        public void setGender(String gender) { this.gender = gender; }
        public String getCityId() { return cityId; }
        public void setCityId(String cityId) { this.cityId = cityId; }
        public String getHospitalId() { return hospitalId; }
        public void setHospitalId(String hospitalId) { this.hospitalId = hospitalId; }
        public String getHospital() { return hospital; }
        public void setHospital(String hospital) { this.hospital = hospital; }
        public String getDepartmentId() { return departmentId; }
        public void setDepartmentId(String departmentId) { this.departmentId = departmentId; }
        public String getDepartment() { return department; }
        public void setDepartment(String department) { this.department = department; }
        public String getCustomDepartmentName() { return customDepartmentName; }
        public void setCustomDepartmentName(String customDepartmentName) { this.customDepartmentName = customDepartmentName; }
        public String getTitleId() { return titleId; }
        public void setTitleId(String titleId) { this.titleId = titleId; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getExpertise() { return expertise; }
        public void setExpertise(String expertise) { this.expertise = expertise; }
        public String getIntroduction() { return introduction; }
        public void setIntroduction(String introduction) { this.introduction = introduction; }
        public String getUploadStatus() { return uploadStatus; }
        public String getStatus() { return status; }
    }
}
