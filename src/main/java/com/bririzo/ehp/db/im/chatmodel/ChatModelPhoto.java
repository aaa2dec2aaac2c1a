/*
 * Holds the two locations of a chat photo, a server URI and a local URI, as plain strings with
 * getters and setters.
 */
package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/** Photo carried by a chat message. */
public class ChatModelPhoto implements Serializable {
    /**
     * The two URIs are set independently; neither is derived from the other.
     */
    private String photoHttpUri;
    private String photoLocalUri;

    public void setPhotoHttpUri(String photoHttpUri) { this.photoHttpUri = photoHttpUri; }
    public void setPhotoLocalUri(String photoLocalUri) { this.photoLocalUri = photoLocalUri; }

    public String getPhotoHttpUri() { return photoHttpUri; }

    public String getPhotoLocalUri() { return photoLocalUri; }
}
