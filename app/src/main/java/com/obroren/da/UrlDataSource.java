package com.obroren.da;

/** The switch reached at a base URL (the applet's code base). */
public class UrlDataSource implements DataSource {
    private String url;

    /** A null url (no session URL set yet) makes every request through this source fail. */
    public UrlDataSource(String url) {
        this.url = (url == null || url.endsWith("/")) ? url : url + "/";
    }

    public String getUrl() {
        return url;
    }

    public String toString() {
        return url;
    }
}
