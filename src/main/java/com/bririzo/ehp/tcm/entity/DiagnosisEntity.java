package com.bririzo.ehp.tcm.entity;

/** A diagnosis held by the edit form; same role as model.DiagnoseBean. */
public class DiagnosisEntity {

    private int id;
    private String name;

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
}
