package com.obroren.web.newfw;

import java.io.InputStream;
import java.net.URL;

/**
 * What the panels need from the Fabric Watch applet of a firmware version: the threshold areas of
 * each class, a reload of the page, and requests to the switch (with or without a post body).
 */
public interface VersionBase {

    public Object[][] initThresholds();

    public void reload();

    public InputStream sendRequest(String html, URL baseUrl, boolean hasAuth)
            throws SwitchException;

    public InputStream sendRequest(String html, URL baseUrl, String postStr, boolean hasAuth)
            throws SwitchException;
}
