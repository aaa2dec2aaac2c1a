/*
 * Stores how one prescribed drug is taken and how much is given: sku id, quantity and unit, usage
 * text, dose count with cycle and cycle unit, per-dose count and unit, course length and unit,
 * method, time, a note and a package spec. Every value is a string, so the class keeps the text it
 * is given and does no arithmetic or validation. Each field has a setter, and all but packagSpec
 * have a getter. Serializable lets the usage travel with its prescription.
 */
package com.bririzo.ehp.model.medicine;

import java.io.Serializable;

/** Usage and quantity the doctor set for one drug of a prescription. */
public class MedicineUsageBean implements Serializable {
    /**
     * Unlike the other fields it starts non-null, so getBakUp returns an empty string until set.
     * setBakUp(null) still makes it null.
     */
    private String bakUp = "";
    private String quantity;
    private String skuId;
    private String usages;
    /**
     * The count, cycle and cycle unit are separate strings. The combined text in dosageStr is
     * stored on its own and is not rebuilt from them here.
     */
    private String dosageCount;
    private String dosageCycle;
    private String dosageCycleUnit;
    private String dosageStr;
    /**
     * drugCycle and its unit are likewise kept apart, and nothing here links them to quantity.
     */
    private String drugCycle;
    private String drugCycleUnit;
    private String eachDosageCount;
    private String eachDoseUnit;
    private String quantityUnit;
    private String usageMethod;
    private String usageTime;
    private String packagSpec;

    public String getBakUp() { return bakUp; }
    public void setBakUp(String bakUp) { this.bakUp = bakUp; }
    public String getQuantity() { return quantity; }
    public void setQuantity(String quantity) { this.quantity = quantity; }
    public String getSkuId() { return skuId; }
    public void setSkuId(String skuId) { this.skuId = skuId; }
    public String getUsages() { return usages; }
    public void setUsages(String usages) { this.usages = usages; }
    public String getDosageCount() { return dosageCount; }
    public void setDosageCount(String dosageCount) { this.dosageCount = dosageCount; }
    public String getDosageCycle() { return dosageCycle; }
    public void setDosageCycle(String dosageCycle) { this.dosageCycle = dosageCycle; }
    public String getDosageCycleUnit() { return dosageCycleUnit; }
    public void setDosageCycleUnit(String dosageCycleUnit) { this.dosageCycleUnit = dosageCycleUnit; }
    public String getDosageStr() { return dosageStr; }
    public void setDosageStr(String dosageStr) { this.dosageStr = dosageStr; }
    public String getDrugCycle() { return drugCycle; }
    public void setDrugCycle(String drugCycle) { this.drugCycle = drugCycle; }
    public String getDrugCycleUnit() { return drugCycleUnit; }
    public void setDrugCycleUnit(String drugCycleUnit) { this.drugCycleUnit = drugCycleUnit; }
    public String getEachDosageCount() { return eachDosageCount; }
    public void setEachDosageCount(String eachDosageCount) { this.eachDosageCount = eachDosageCount; }
    public String getEachDoseUnit() { return eachDoseUnit; }
    public void setEachDoseUnit(String eachDoseUnit) { this.eachDoseUnit = eachDoseUnit; }
    public String getQuantityUnit() { return quantityUnit; }
    public void setQuantityUnit(String quantityUnit) { this.quantityUnit = quantityUnit; }
    public String getUsageMethod() { return usageMethod; }
    public void setUsageMethod(String usageMethod) { this.usageMethod = usageMethod; }
    public String getUsageTime() { return usageTime; }
    public void setUsageTime(String usageTime) { this.usageTime = usageTime; }
    public void setPackagSpec(String packagSpec) { this.packagSpec = packagSpec; }
}
