package com.obroren.web.net;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The result of a Request: the HTTP status (or a negative code: -1 failed, -2 timed out,
 * -3 interface disabled, -4 busy), the response headers, the body and the exception, if any.
 */
public class Response {
    private static final String WEB_LICENSE_HEADER = "Weblicense";
    private static final String WEB_LICENSE_LOST = "Lost";

    private Request request;
    private int status;
    private Hashtable params;
    private String data;
    private Exception exception;

    /**
     * A response without headers or body.
     */
    public Response(Request request, int status, Exception exception) {
        this(request, status, null, null, exception);
    }

    public Response(Request request, int status, Hashtable headers, String data, Exception exception) {
        this.request = request;
        this.status = status;
        this.params = new HeaderTable();
        if (headers != null) {
            this.params.putAll(headers);
        }
        this.data = data;
        this.exception = exception;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The response headers, name to value.
     */
    public Hashtable getParams() {
        return params;
    }

    /**
     * The body, or null when none was received.
     */
    public String getData() {
        return data;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * True when the switch marks the reply with "Weblicense: Lost".
     */
    public boolean isWebLicenseLost() {
        String value = (String) params.get(WEB_LICENSE_HEADER);
        return value != null && value.trim().equalsIgnoreCase(WEB_LICENSE_LOST);
    }

    public String toString() {
        return "Response[status=" + status + ", headers=" + params + ", exception=" + exception
            + "]\ndata: \n" + data;
    }

    /**
     * HTTP header names are case-insensitive: a name not found as given is looked up
     * ignoring case.
     */
    private static class HeaderTable extends Hashtable {
        public synchronized Object get(Object key) {
            Object value = super.get(key);
            if (value == null && key instanceof String) {
                for (Enumeration en = keys(); en.hasMoreElements();) {
                    Object k = en.nextElement();
                    if (k instanceof String && ((String) k).equalsIgnoreCase((String) key)) {
                        return super.get(k);
                    }
                }
            }
            return value;
        }

        public synchronized boolean containsKey(Object key) {
            return get(key) != null;
        }
    }
}
