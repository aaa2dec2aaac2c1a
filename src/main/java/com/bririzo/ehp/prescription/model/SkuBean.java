package com.bririzo.ehp.prescription.model;

/** One drug of a listed western prescription: name, quantity, attribute (2 shows the icon). */
public class SkuBean {
    private String name;
    private String quantity;
    private int medicineAttributeId;

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    public int getMedicineAttributeId() {
        return medicineAttributeId;
    }
}
