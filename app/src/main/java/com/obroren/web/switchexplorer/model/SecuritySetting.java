package com.obroren.web.switchexplorer.model;

import com.obroren.web.eventview.Debug;
import com.obroren.web.switchexplorer.job.NetAdapter;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Keep values of security related switch capabilities as well as providing a
 * simple way to construct "target" URLs to create a connection.
 *
 */
public class SecuritySetting {

    /** Singleton instance */
    private static SecuritySetting s_instance = null;

    private URL    m_launchURL;
    private String m_localwwn;

    private static final String HTTP            = "http";
    private static final String HTTPS           = "https";
    private static final String HTTPCAP         = "http.enabled";
    private static final String HTTPSCAP        = "http.ssl.enabled";
    private static final String HTTPPORT        = "http.port";
    private static final String HTTPSPORT       = "http.ssl.port";
    private static final String HTTPNAME        = "http.lookupName";
    private static final String ENABLED         = "1";

    private static final boolean DEFAULT_HTTP_CAPABILITY  = true;
    private static final boolean DEFAULT_HTTPS_CAPABILITY = false;

    private static final int DEFAULT_HTTP_PORT  = 80;
    private static final int DEFAULT_HTTPS_PORT = 443;

    /** No instantiation using default constructor */
    private SecuritySetting(URL url, String localwwn) {
        m_launchURL  = url;
        m_localwwn   = localwwn;
    }

    /**
     * Gets & returns singleton security settings object.
     *
     * @return security settings object
     */
    public static SecuritySetting getInstance() {
        // Returns null until initialize has been called. The static getURL methods dereference
        // this instance, so they need initialize to have run first.
        return s_instance;
    }

    /**
     * Sets the launch URL and the local switch WWN used by subsequent
     * requests to getURL(). Requests can also target other fabric members
     * as configured in the FabricConfiguration class.
     *
     * Each call replaces the singleton instance.
     */
    public static synchronized void initialize(URL url, String localwwn) {
        // Each call builds a new instance, and code that kept the old one keeps the old URL and
        // WWN.
        s_instance = new SecuritySetting(url, localwwn);
    }

    /**
     * Retrieves a new URL with the given subpath appended, using the launch
     * URL.
     *
     * @param target page or program to target
     * @return new URL or null if unable to construct a valid URL
     */
    public static URL getURL(String target) {
        return s_instance.getTargetURL(null, null, target);
    }

    /**
     * Retrieves a new URL with the given subpath appended, using the launch
     * URL while validating capabilities of the target switch.
     *
     * @param fabricId target switch world wide name
     * @param localhostIp current local hostname/IP connection
     * @param target page or program to target
     * @return new URL or null if unable to construct a valid URL
     */
    public static URL getURL(String fabricId, String localhostIp, String target) {
        return s_instance.getTargetURL(fabricId, localhostIp, target);
    }

    /**
     * Builds the URL of the given target on the given switch.
     *
     * @param fabricId target switch world wide name
     * @param localhostIp current local hostname/IP connection
     * @param target page or program to target
     * @return new URL or null if unable to construct a valid URL
     */
    public URL getTargetURL(String fabricId, String localhostIp, String target) {
        URL theURL = null;

        try {
            if (target.indexOf('/') != 0) {
                target = "/" + target;
            }

            // A null or empty id (the callers' "switch level") or the local WWN uses the launch URL
            // directly, with no capability or port lookup.
            if (fabricId == null || fabricId.length() == 0 || fabricId.equals(m_localwwn)) {
                // local switch target only, no checking for capabilities..
                theURL = new URL(m_launchURL, target);
                Debug.log.println("getURL for local : " + theURL);
            } else {
                // attempt remote via launch protocol, and then if we fail
                // we'll reattempt using toggled protocol
                String launchProtocol = m_launchURL.getProtocol();

                // The launch protocol is tried first and then the other protocol. The result is
                // null if the target has neither enabled.
                theURL = getURLProtocol(fabricId, launchProtocol, localhostIp,
                                                                  target);
                if (theURL == null) {
                    theURL = getURLProtocol(fabricId, toggleProtocol(
                               launchProtocol), localhostIp, target);
                }
                Debug.log.println("getURL : " + theURL);
            }
        } catch (java.net.MalformedURLException mue) {
            System.out.println("Unable to construct URL: " + mue.getMessage());
            theURL = null;
        }
        return theURL;
    }

    private URL getURLProtocol(String fabricId, String protocol,
                               String host, String path)
            throws java.net.MalformedURLException {
        URL  theURL = null;

        if (isProtocolEnabled(fabricId, protocol)) {
            int port = getPort(fabricId, protocol);

            if (isDefaultPort(protocol, port)) {
                theURL = new URL(protocol, getHost(fabricId, host), path);
            } else {
                theURL = new URL(protocol, getHost(fabricId, host), port, path);
            }
        }

        return theURL;
    }

    public boolean isCurrentProtocolHTTP() {
        return isCurrentProtocol(HTTP);
    }

    public boolean isCurrentProtocolHTTPS() {
        return isCurrentProtocol(HTTPS);
    }

    public boolean isCurrentProtocol(String protocol) {
        String currentProtocol = m_launchURL.getProtocol();

        return (currentProtocol.equalsIgnoreCase(protocol));
    }

    private String toggleProtocol(String protocol) {
        // Any protocol other than http, https included, toggles to http.
        String toggleProtocol = HTTP;

        if (protocol.equalsIgnoreCase(HTTP)) {
            toggleProtocol = HTTPS;
        }
        return toggleProtocol;
    }

    private boolean isDefaultPort(String protocol, int port) {
        boolean isDefault = true;

        // Any protocol other than https is checked against port 80.
        if (protocol.equalsIgnoreCase(HTTPS)) {
            if (port != DEFAULT_HTTPS_PORT) {
                isDefault = false;
            }
        } else {
            if (port != DEFAULT_HTTP_PORT) {
                isDefault = false;
            }
        }
        return isDefault;
    }


    private boolean isProtocolEnabled(String fabricId, String protocol) {
        boolean isEnabled = false;

        // Any protocol other than http is treated as https.
        if (protocol.equalsIgnoreCase(HTTP)) {
            isEnabled = isHTTPenabled(fabricId);
        } else {
            isEnabled = isHTTPSenabled(fabricId);
        }
        return isEnabled;
    }

    public int getPort(String fabricId, String protocol) {
        int portNumber = DEFAULT_HTTP_PORT;

        if (protocol.equalsIgnoreCase(HTTP)) {
            portNumber = getHTTPPort(fabricId);
        } else {
            portNumber = getHTTPSPort(fabricId);
        }

        return portNumber;
    }

    public String getHost(String fabricId, String host) {
        String theHost = host;

        // The configured name replaces the host only when the launch was over https, the target
        // has https enabled, and NetAdapter.getHostIP of that name equals the given host.
        if (isCurrentProtocolHTTPS() && isHTTPSenabled(fabricId)) {
            String hostname = FabricConfiguration.getProperty(fabricId, HTTPNAME);

            // Use the configured host name in place of its IP address.
            if ((hostname != null) && theHost.equals(NetAdapter.getHostIP(hostname))) {
                theHost = hostname;
            }
        }

        return theHost;
    }

    public boolean isHTTPenabled(String fabricId) {
        // With no configured value, http counts as enabled and https as disabled. Any value other
        // than "1" means disabled.
        boolean isEnabled = DEFAULT_HTTP_CAPABILITY;

        String httpCapability = FabricConfiguration.getProperty(fabricId, HTTPCAP);

        if (httpCapability != null) {
            isEnabled = (httpCapability.equals(ENABLED));
        }
        return isEnabled;
    }

    public boolean isHTTPSenabled(String fabricId) {
        boolean isEnabled = DEFAULT_HTTPS_CAPABILITY;

        String httpCapability = FabricConfiguration.getProperty(fabricId, HTTPSCAP);

        if (httpCapability != null) {
            isEnabled = (httpCapability.equals(ENABLED));
        }

        return isEnabled;
    }

    public int getHTTPPort(String fabricId) {
        return parseInt(FabricConfiguration.getProperty(fabricId, HTTPPORT),
                DEFAULT_HTTP_PORT);
    }

    public int getHTTPSPort(String fabricId) {
        return parseInt(FabricConfiguration.getProperty(fabricId, HTTPSPORT),
                DEFAULT_HTTPS_PORT);
    }

    /**
     * A null or unparsable value gives the default; for example, "abc" for the http port gives 80
     * after printing a trace. Parsed numbers are not range-checked, so "-1" is returned as is.
     */
    private int parseInt(String value, int defaultValue) {
        int result = defaultValue;

        try {
            if (value != null) {
                result = Integer.parseInt(value);
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            result = defaultValue;
        }
        return result;
    }
}
