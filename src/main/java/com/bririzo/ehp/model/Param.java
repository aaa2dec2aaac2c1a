package com.bririzo.ehp.model;

/** One request parameter. */
public class Param {
    public String name;
    public String value;
}
