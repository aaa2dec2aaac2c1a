package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/** Repeat-purchase notice of a chat. */
public class ReBuyNotic implements Serializable {
}
