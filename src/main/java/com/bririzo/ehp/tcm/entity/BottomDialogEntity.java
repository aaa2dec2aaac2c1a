package com.bririzo.ehp.tcm.entity;

/**
 * One entry of the bottom pickers (group, way, time, taboo). The "+添加分组" entry is flagged add
 * and keeps the default id, which no real group has.
 */
public class BottomDialogEntity {

    private int id;
    private String name;
    private boolean checked;
    private boolean add;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
