package com.obroren.web.common;

import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANLogin;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class writes WTProperties to a switch. It sends all properties at once,
 * so the properties cannot be sent piecemeal.
 */

public class WTPropertiesWriter {
    private WTPropertiesWriter() {
    }

    /**
     * Write properties to a switch.
     *
     * @param login
     *            The SecureSAN login from the client.
     */
    public static void write(SecureSANLogin login) {

        // A null login is rejected before any properties are read or sent.
        if (login == null) {
            throw new IllegalArgumentException("Invalid login information");
        }

        Properties p = WTProperties.getInstance().getProperties();
        URL switchCodebase = WTProperties.getInstance().getCodebase();

        StringBuffer properties = new StringBuffer();
        // Each property becomes one "key=value" line, so a=1 and b=2 give "a=1\nb=2\n", in
        // enumeration order.
        for (Enumeration en = p.propertyNames(); en.hasMoreElements();) {
            String key = (String) (en.nextElement());
            String value = p.getProperty(key);
            properties.append(key + "=" + value + "\n");
        }
        // The whole block goes as the value of a single UIProperties form field, so one request
        // replaces the full set.
        String postBody = "UIProperties=" + URLEncoder.encode(properties.toString());
        SecureRequest request = new SecureRequest("UIProperties.html", null, postBody, login);
        Response resp = request.sendWithRetry(switchCodebase);
        // Any status other than 200 counts as failure, including other 2xx codes.
        if (resp.getStatus() != HttpURLConnection.HTTP_OK) {
            throw new RuntimeException("Failed to set properties to switch");
        }
    }
}
