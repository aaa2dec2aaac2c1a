package com.bririzo.ehp.model;

/** A search suggestion: a drug's name and common name. */
public class SearchModel {
    private String name;
    private String commonName;

    public void setName(String name) {
        this.name = name;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }
}
