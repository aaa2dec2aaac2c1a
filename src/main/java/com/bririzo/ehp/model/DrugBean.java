/*
 * Holds one drug as strings, ints and flags, together with its packaging variants, stock state and
 * usage, so one object can move between catalogue, habitual-drug and prescription screens.
 * Serialising a DrugBean also writes the nested InventoryInfo, MedicineUsageBean and SkusBean
 * objects, so each must be serialisable for that to succeed. getIsPresell and getPresellInfo read
 * through to the nested InventoryInfo rather than to fields of their own.
 */
package com.bririzo.ehp.model;

import com.bririzo.ehp.model.medicine.MedicineUsageBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One drug of the catalogue, of the habitual drugs or of a prescription. */
public class DrugBean implements Serializable {
    private String id;
    private String skuId;
    private String name;
    private String commonName;
    private String recomName;
    private String quantity;
    private String manufacturer;
    private String spec;
    private String usage;
    private String image;
    private String salePrice;
    /**
     * Separate from inventoryInfo's stockNum; setting one leaves the other unchanged.
     */
    private String stockNum;
    private String combin;
    private String expireDesc;
    private int attribute;
    private int recommendFlag;
    private boolean added;
    /**
     * Starts true, so a drug counts as on sale unless it is set false. InventoryInfo has its own
     * sale flag with the same default, and the two are not linked.
     */
    private boolean sale = true;
    private boolean check;
    private boolean prescribed;
    /**
     * No setter, so it stays false unless deserialisation sets it.
     */
    private boolean containUsageDetail;
    /**
     * InventoryInfo also has these three dosage values; the copies here are independent and only
     * take values.
     */
    private String sixtyDosage;
    private String dosageMonth;
    private String dosageWeek;
    /**
     * Starts as an empty list, but setSkus accepts whatever is passed, so the list may be null
     * after that call.
     */
    private List<SkusBean> skus = new ArrayList<>();
    /**
     * Created with the object and no setter replaces it, so stock values are written into this
     * instance through getInventoryInfo().
     */
    private InventoryInfo inventoryInfo = new InventoryInfo();
    /**
     * Starts non-null, but setMedicineUsageBean can replace it with any value, including null.
     */
    private MedicineUsageBean medicineUsageBean = new MedicineUsageBean();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getSkuId() { return skuId; }
    public void setSkuId(String skuId) { this.skuId = skuId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCommonName() { return commonName; }
    public void setCommonName(String commonName) { this.commonName = commonName; }
    public void setRecomName(String recomName) { this.recomName = recomName; }
    public String getManufacturer() { return manufacturer; }
    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
    public String getSpec() { return spec; }
    public void setSpec(String spec) { this.spec = spec; }
    public void setUsage(String usage) { this.usage = usage; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getSalePrice() { return salePrice; }
    public void setSalePrice(String salePrice) { this.salePrice = salePrice; }
    public void setStockNum(String stockNum) { this.stockNum = stockNum; }
    public String getCombin() { return combin; }
    public void setCombin(String combin) { this.combin = combin; }
    public void setExpireDesc(String expireDesc) { this.expireDesc = expireDesc; }
    public int getAttribute() { return attribute; }
    public void setAttribute(int attribute) { this.attribute = attribute; }
    public int getRecommendFlag() { return recommendFlag; }
    public void setRecommendFlag(int recommendFlag) { this.recommendFlag = recommendFlag; }
    public boolean isAdded() { return added; }
    public void setAdded(boolean added) { this.added = added; }
    public boolean isSale() { return sale; }
    public void setSale(boolean sale) { this.sale = sale; }
    public void setCheck(boolean check) { this.check = check; }
    public void setPrescribed(boolean prescribed) { this.prescribed = prescribed; }
    public boolean isContainUsageDetail() { return containUsageDetail; }
    public void setSixtyDosage(String sixtyDosage) { this.sixtyDosage = sixtyDosage; }
    public void setDosageMonth(String dosageMonth) { this.dosageMonth = dosageMonth; }
    public void setDosageWeek(String dosageWeek) { this.dosageWeek = dosageWeek; }
    public void setSkus(List<SkusBean> skus) { this.skus = skus; }
    public InventoryInfo getInventoryInfo() { return inventoryInfo; }
    public MedicineUsageBean getMedicineUsageBean() { return medicineUsageBean; }
    public void setMedicineUsageBean(MedicineUsageBean medicineUsageBean) { this.medicineUsageBean = medicineUsageBean; }
    /** Stock state shown on the sheet's rows. */
    public String getIsPresell() { return inventoryInfo.getIsPresell(); }
    /**
     * Like getIsPresell, reads the nested inventoryInfo, so a change made through
     * getInventoryInfo() shows here at once.
     */
    public String getPresellInfo() { return inventoryInfo.getPresellInfo(); }
    /**
     * A separate name from name and commonName; null until setRecomName is called.
     */
    public String getRecomName() { return recomName; }
    public String getUsage() { return usage; }
    public String getQuantity() { return quantity; }
    public void setQuantity(String quantity) { this.quantity = quantity; }
}
