package com.obroren.web.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URLConnection;

/**
 * The connection a Request sends through: a URLConnection, with the request method of an HTTP one.
 */
public class WebURLConnection {
    private URLConnection connection;

    public WebURLConnection(URLConnection connection) {
        this.connection = connection;
    }

    /**
     * Sets GET or POST; a connection that is not HTTP has no method and ignores it.
     */
    public void setRequestMethod(String method) throws ProtocolException {
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).setRequestMethod(method);
        }
    }

    public void setRequestProperty(String key, String value) {
        connection.setRequestProperty(key, value);
    }

    public void setDoOutput(boolean doOutput) {
        connection.setDoOutput(doOutput);
    }

    public OutputStream getOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    /**
     * The value of the n-th header field; field 0 of an HTTP connection is the status line.
     */
    public String getHeaderField(int n) {
        return connection.getHeaderField(n);
    }

    public String getHeaderFieldKey(int n) {
        return connection.getHeaderFieldKey(n);
    }

    public void disconnect() {
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).disconnect();
        }
    }
}
