package com.bririzo.ehp.tcm.entity;

/** Two herbs of a prescription that conflict (相冲), named for the save check's message. */
public class ConflictEntity {

    private String name;
    private String conflictName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConflictName() {
        return conflictName;
    }

    public void setConflictName(String conflictName) {
        this.conflictName = conflictName;
    }
}
