/*
 * Holds one drug package's sku id, name, sale price as a string and an int isDefault flag. All are
 * filled through setters, and isDefault is 0 until set.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;

/** One sku (package) of a drug. */
public class SkusBean implements Serializable {
    private String skuId;
    private String name;
    private String salePrice;
    private int isDefault;

    public void setSkuId(String skuId) { this.skuId = skuId; }
    public void setName(String name) { this.name = name; }
    public void setSalePrice(String salePrice) { this.salePrice = salePrice; }
    public void setIsDefault(int isDefault) { this.isDefault = isDefault; }
}
