/*
 * Carries one picture as three strings: its image address, the address it opens and a version
 * code, each with a getter and a setter.
 */
package com.bririzo.ehp.model;

/** One banner or layer picture of the home page. */
public class BannerInfoBean_V2 implements java.io.Serializable {
    private String imageUrl;
    private String targetUrl;
    private String versionCode;

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getTargetUrl() { return targetUrl; }
    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
    /**
     * Kept as a string and returned unchanged; nothing here parses or compares it.
     */
    public String getVersionCode() { return versionCode; }
    public void setVersionCode(String versionCode) { this.versionCode = versionCode; }
}
