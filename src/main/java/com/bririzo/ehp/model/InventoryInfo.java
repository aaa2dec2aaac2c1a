/*
 * Holds one drug's stock state as plain fields: a stock count, presale and shortage markers with
 * presale text, an on-sale flag, a limit marker with patient and sku limit texts, and three dosage
 * values. The markers are strings, so callers compare text; only sale is a real boolean. It is
 * Serializable, so it is written along with a DrugBean that holds it.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;

/** Stock state of one drug, as /inventory answers it. */
public class InventoryInfo implements Serializable {
    private String stockNum;
    /**
     * isPresell, isShort and islimit are compared as text, and null means the value was never set.
     */
    private String isPresell;
    private String isShort;
    private String presellInfo;
    /**
     * Defaults to true, so a record without a sale value counts as on sale.
     */
    private boolean sale = true;
    private String islimit;
    private String patientLimitInfo;
    private String skuLimitInfo;
    /**
     * DrugBean has the same three dosage values; the two sets are stored separately and not copied
     * between them.
     */
    private String sixtyDosage;
    private String dosageMonth;
    private String dosageWeek;

    public String getStockNum() { return stockNum; }
    public void setStockNum(String stockNum) { this.stockNum = stockNum; }
    public String getIsPresell() { return isPresell; }
    public void setIsPresell(String isPresell) { this.isPresell = isPresell; }
    public String getIsShort() { return isShort; }
    public void setIsShort(String isShort) { this.isShort = isShort; }
    public String getPresellInfo() { return presellInfo; }
    public void setPresellInfo(String presellInfo) { this.presellInfo = presellInfo; }
    public boolean isSale() { return sale; }
    public void setSale(boolean sale) { this.sale = sale; }
    public String getIslimit() { return islimit; }
    public void setIslimit(String islimit) { this.islimit = islimit; }
    public String getPatientLimitInfo() { return patientLimitInfo; }
    public void setPatientLimitInfo(String patientLimitInfo) { this.patientLimitInfo = patientLimitInfo; }
    public String getSkuLimitInfo() { return skuLimitInfo; }
    public void setSkuLimitInfo(String skuLimitInfo) { this.skuLimitInfo = skuLimitInfo; }
    public String getSixtyDosage() { return sixtyDosage; }
    public void setSixtyDosage(String sixtyDosage) { this.sixtyDosage = sixtyDosage; }
    public String getDosageMonth() { return dosageMonth; }
    public void setDosageMonth(String dosageMonth) { this.dosageMonth = dosageMonth; }
    public String getDosageWeek() { return dosageWeek; }
    public void setDosageWeek(String dosageWeek) { this.dosageWeek = dosageWeek; }
}
