package com.bririzo.ehp.model;

import java.io.Serializable;

/** A common prescription being edited. */
public class RecipeBean implements Serializable {
}
