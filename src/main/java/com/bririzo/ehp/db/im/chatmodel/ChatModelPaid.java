/*
 * Holds the detail text and price of a payment that a chat message carries, both as strings set
 * through setters, in a Serializable object.
 */
package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/** Payment carried by a chat message. */
public class ChatModelPaid implements Serializable {
    private String paidDetail;
    private String paidPrice;

    public void setPaidDetail(String paidDetail) { this.paidDetail = paidDetail; }
    public void setPaidPrice(String paidPrice) { this.paidPrice = paidPrice; }
}
