package com.bririzo.ehp.model;

/** A sheet header that is filled from /recom/prescriptionInit. */
public class RecommendInfoV2 extends RecommendInfo {
}
