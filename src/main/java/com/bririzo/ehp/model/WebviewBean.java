package com.bririzo.ehp.model;

import java.io.Serializable;

/** What WebViewActivity shows: the page's address. */
public class WebviewBean implements Serializable {

    private final String url;

    public WebviewBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
