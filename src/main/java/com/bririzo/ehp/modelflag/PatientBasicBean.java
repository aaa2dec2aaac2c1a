/*
 * Each public field doubles as key and value. Before its setter is called it holds the JSON key;
 * afterwards it holds the value read under that key. The key must therefore be read out before the
 * field is set, and a field that is never set still returns its key text rather than null. A
 * setter stores whatever it gets, null included, after which that instance no longer knows the
 * key. The fields are public, so code can also read or overwrite them without the setters.
 */
package com.bririzo.ehp.modelflag;

/** A patient's basic data: each field starts as its JSON key and is then set to the value read under it. */
public class PatientBasicBean {
    public String maritalStatus = "maritalStatus";
    public String height = "height";
    public String weight = "weight";
    public String medicationAllergy = "medicationAllergy";
    public String pastDisease = "pastDisease";
    public String familyHistory = "familyHistory";
    public String hereditaryDisease = "hereditaryDisease";
    public String smokeHistory = "smokeHistory";
    /**
     * The field and the key both use this exact spelling, so the server's key must match it letter
     * for letter.
     */
    public String drinkHstory = "drinkHstory";
    public String showTips = "showTips";
    public String diseaseId = "diseaseId";
    public String remarkEmpty = "remarkEmpty";

    /**
     * After this call, reading maritalStatus gives the value, not the key, for the rest of this
     * instance's life.
     */
    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setMedicationAllergy(String medicationAllergy) {
        this.medicationAllergy = medicationAllergy;
    }

    public void setPastDisease(String pastDisease) {
        this.pastDisease = pastDisease;
    }

    public void setFamilyHistory(String familyHistory) {
        this.familyHistory = familyHistory;
    }

    public void setHereditaryDisease(String hereditaryDisease) {
        this.hereditaryDisease = hereditaryDisease;
    }

    public void setSmokeHistory(String smokeHistory) {
        this.smokeHistory = smokeHistory;
    }

    public void setDrinkHstory(String drinkHstory) {
        this.drinkHstory = drinkHstory;
    }

    public void setShowTips(String showTips) {
        this.showTips = showTips;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public void setRemarkEmpty(String remarkEmpty) {
        this.remarkEmpty = remarkEmpty;
    }
}
