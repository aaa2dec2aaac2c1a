package com.bririzo.ehp.model;

import java.util.List;

/** A stored past-history group: its name and items. */
public class PastBean {
    private String name;
    private List<String> itemlist;

    public void setName(String name) { this.name = name; }
    public void setItemList(List<String> itemlist) { this.itemlist = itemlist; }
}
