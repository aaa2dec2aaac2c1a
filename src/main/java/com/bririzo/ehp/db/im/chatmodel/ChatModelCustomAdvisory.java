/*
 * Holds one custom paid service that a chat message carries: an image URL, id, name, price and
 * product description, each filled through its setter. It is Serializable, so all five fields go
 * with the object when it is written out.
 */
package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/** Custom paid service carried by a chat message. */
public class ChatModelCustomAdvisory implements Serializable {
    private String customAdvisImageUrl;
    private String customAdvisoryId;
    private String customAdvisoryName;
    /**
     * Price is kept as text exactly as set; nothing here parses, rounds or checks it.
     */
    private String customPrice;
    private String customProductDesc;

    public String getCustomAdvisoryName() { return customAdvisoryName; }
    public String getCustomPrice() { return customPrice; }
    public String getCustomProductDesc() { return customProductDesc; }

    public void setCustomAdvisImageUrl(String customAdvisImageUrl) { this.customAdvisImageUrl = customAdvisImageUrl; }
    public void setCustomAdvisoryId(String customAdvisoryId) { this.customAdvisoryId = customAdvisoryId; }
    public void setCustomAdvisoryName(String customAdvisoryName) { this.customAdvisoryName = customAdvisoryName; }
    public void setCustomPrice(String customPrice) { this.customPrice = customPrice; }
    public void setCustomProductDesc(String customProductDesc) { this.customProductDesc = customProductDesc; }
}
