/*
 * Holds one herbal medicine line of a prescription as plain mutable fields with getters and
 * setters; it has no logic of its own and serves as the item type of both PrescriptionEntity and
 * PrescriptionShowEntity.
 */
package com.bririzo.ehp.tcm.entity;

/**
 * @desction ：中药详情 保存接口
 */
public class MedicineDetailEntity {

    private int    id;// 药品ID
    private String name       = "";// 药品名称
    /**
     * Both edit flags start true, so a newly built item reports its name and gram as editable
     * until a caller clears them.
     */
    private boolean nameEdit  = true;
    private boolean gramEdit  = true;
    private String gram;// 药品规格
    private String decoctionGram = "";
    /**
     * Price and unit price are kept as text and start as "0", while gram and coefficient start
     * null, so callers that parse these strings must handle the null ones.
     */
    private String price      = "0";// 药品价格
    private String gramPrice  = "0";// 药品单价
    private String coefficient;// 系数

    public String getGram() {
        return gram;
    }

    public void setGram(String gram) {
        this.gram = gram;
    }

    public int getId() {
        return this.id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(final String price) {
        this.price = price;
    }

    public String getGramPrice() {
        return this.gramPrice;
    }

    public void setGramPrice(final String gramPrice) {
        this.gramPrice = gramPrice;
    }

    public String getCoefficient() {
        return this.coefficient;
    }

    public void setCoefficient(final String coefficient) {
        this.coefficient = coefficient;
    }

    public boolean isNameEdit() {
        return nameEdit;
    }

    public void setNameEdit(boolean nameEdit) {
        this.nameEdit = nameEdit;
    }

    public boolean isGramEdit() {
        return gramEdit;
    }

    public void setGramEdit(boolean gramEdit) {
        this.gramEdit = gramEdit;
    }

    public String getDecoctionGram() {
        return decoctionGram;
    }

    public void setDecoctionGram(String decoctionGram) {
        this.decoctionGram = decoctionGram;
    }
}
