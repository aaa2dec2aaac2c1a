/*
 * Represents a top-level drug category with a name, description, image and a list of child
 * categories, which gives the category tree two levels. Because it is Serializable, its
 * MedicineClassificationBModel children are written with it.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;
import java.util.List;

/** A first-level drug category with its second-level children. */
public class MedicineClassificationAModel implements Serializable {
    private String description;
    /**
     * Has a getter but no setter, so only deserialisation gives it a value.
     */
    private String diffFalg;
    private String id;
    private String image;
    /**
     * Null until setListB is called; check it before iterating.
     */
    private List<MedicineClassificationBModel> listB;
    private String name;
    /**
     * Has a setter but no getter here.
     */
    private String imageChoosed;

    public String getDescription() { return description; }
    public String getDiffFalg() { return diffFalg; }
    public String getId() { return id; }
    public String getImage() { return image; }
    public List<MedicineClassificationBModel> getListB() { return listB; }
    public String getName() { return name; }
    public void setDescription(String description) { this.description = description; }
    public void setId(String id) { this.id = id; }
    public void setImage(String image) { this.image = image; }
    public void setImageChoosed(String imageChoosed) { this.imageChoosed = imageChoosed; }
    public void setListB(List<MedicineClassificationBModel> listB) { this.listB = listB; }
    public void setName(String name) { this.name = name; }
}
