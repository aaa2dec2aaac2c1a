/*
 * Holds one record image as an address string and a uuid, with setters only. It is Serializable,
 * so it can be serialized together with a record.
 */
package com.bririzo.ehp.model.record;

import java.io.Serializable;

/** One image of a record. */
public class ImgListBean implements Serializable {
    private String imgUrl;
    private String uuid;

    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public void setUuid(String uuid) { this.uuid = uuid; }
}
