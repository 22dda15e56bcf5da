package com.obroren.da;

/** The switch reached at a base URL (the applet's code base). */
public class UrlDataSource implements DataSource {
    private String url;

    public UrlDataSource(String url) {
        if (url == null) {
            throw new IllegalArgumentException("null url");
        }
        this.url = url.endsWith("/") ? url : url + "/";
    }

    public String getUrl() {
        return url;
    }

    public String toString() {
        return url;
    }
}
