/*
 * Holds a doctor's certification record as plain fields. Ten strings sit directly on the object,
 * and the licence details sit on a nested MedicalLicense that the object creates itself. A filler
 * sets the strings one at a time. It writes the licence through getMedicalLicense(), because no
 * setter exists for it. Only avatar, emcard and the licence can be read back.
 */
package com.bririzo.ehp.model;

import java.util.List;

/** The doctor's certification as user_authData returns it (filled by Parse2AuthData). */
public class AuthDataInfo {

    private String avatar, bankStatus, department, doctorId, emcard, failReason, name, status, title, uploadStatus;
    /**
     * Final and created with the object, so getMedicalLicense() returns the same non-null instance
     * every time, and licence fields must be set on it in place.
     */
    private final MedicalLicense medicalLicense = new MedicalLicense();

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public void setBankStatus(String bankStatus) { this.bankStatus = bankStatus; }
    public void setDepartment(String department) { this.department = department; }
    public void setDoctorId(String doctorId) { this.doctorId = doctorId; }
    public String getEmcard() { return emcard; }
    public void setEmcard(String emcard) { this.emcard = emcard; }
    public void setFailReason(String failReason) { this.failReason = failReason; }
    public void setName(String name) { this.name = name; }
    public void setStatus(String status) { this.status = status; }
    public void setTitle(String title) { this.title = title; }
    public void setUploadStatus(String uploadStatus) { this.uploadStatus = uploadStatus; }
    public MedicalLicense getMedicalLicense() { return medicalLicense; }

    /**
     * Licence number, version type and a list of image addresses. urls stays null until setUrls is
     * called, so readers of getUrls() must allow for null.
     */
    public static class MedicalLicense {
        private String licenseNumber, versionType;
        private List<String> urls;

        public String getLicenseNumber() { return licenseNumber; }
        public void setLicenseNumber(String licenseNumber) { this.licenseNumber = licenseNumber; }
        public void setVersionType(String versionType) { this.versionType = versionType; }
        public List<String> getUrls() { return urls; }
        public void setUrls(List<String> urls) { this.urls = urls; }
    }
}
