package com.bririzo.ehp.tcm.entity;

/** Decoction totals of a Chinese prescription (煎法/合计); a type of PrescriptionEntity. */
public class Summation {
}
