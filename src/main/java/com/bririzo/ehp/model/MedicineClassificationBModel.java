/*
 * Represents a child drug category by id and name, and only the id can be read back.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;

/** A second-level drug category. */
public class MedicineClassificationBModel implements Serializable {
    private String id;
    private String name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
}
