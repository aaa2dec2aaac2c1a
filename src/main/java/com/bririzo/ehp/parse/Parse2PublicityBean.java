/*
 * Holds four strings describing an education article, exposed through getters only. It is
 * Serializable, so an instance can be serialized whole.
 */
package com.bririzo.ehp.parse;

import java.io.Serializable;

/** An education article sent to a patient. */
public class Parse2PublicityBean implements Serializable {
    private String eduId;
    private String eduOrigin;
    private String eduTitle;
    private String eduUrl;

    public String getEduId() { return eduId; }
    public String getEduOrigin() { return eduOrigin; }
    public String getEduTitle() { return eduTitle; }
    public String getEduUrl() { return eduUrl; }
}
