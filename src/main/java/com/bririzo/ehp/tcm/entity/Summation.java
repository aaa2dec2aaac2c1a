package com.bririzo.ehp.tcm.entity;

/**
 * Decoction totals of a Chinese prescription (煎法/合计); a type of PrescriptionEntity: grams, number
 * of herbs, price of one post, and the summary text.
 */
public class Summation {

    private String grams;
    private String num;
    private String prices;
    private String total;

    public String getGrams() {
        return grams;
    }

    public void setGrams(String grams) {
        this.grams = grams;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrices() {
        return prices;
    }

    public void setPrices(String prices) {
        this.prices = prices;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
