/*
 * Sends one request text to the switch by HTTP POST and returns the answer body. sendNReceive
 * reads the base URL from the DataSource on each call and adds the Authorization value that
 * TransportUtil stored under that same base URL. The body is then read through read. A missing
 * URL, a status other than 200 or an I/O failure each end in a DaoException. Once a connection has
 * been opened, it is disconnected in the finally block whether the call succeeds or fails.
 */
package com.obroren.da;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * CAL over HTTP: the request text is POSTed as text/xml (UTF-8) to the page "cal" under the
 * switch's base URL, and the body of the answer is the response text.
 */
public class UrlTransport implements ObrorenTransport {
    /** The switch page that takes CAL requests. */
    public static final String CAL_PAGE = "cal";

    private DataSource dataSource;

    public UrlTransport(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public String sendNReceive(String request) throws DaoException {
        // Checked before any connection is opened; a UrlDataSource built from a null session URL
        // fails here.
        if (dataSource.getUrl() == null) {
            throw new DaoException("No switch URL set for the session");
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(dataSource.getUrl() + CAL_PAGE).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            String auth = TransportUtil.getAuthorization(dataSource.getUrl());
            if (auth != null) {
                conn.setRequestProperty("Authorization", auth);
            }
            OutputStream out = conn.getOutputStream();
            out.write(request.getBytes(StandardCharsets.UTF_8));
            out.close();

            int status = conn.getResponseCode();
            // Any code but 200, including other 2xx codes, is a failure; this DaoException is not
            // an IOException, so the catch below lets it pass unchanged.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new DaoException("Switch answered HTTP " + status + " " + conn.getResponseMessage());
            }
            return read(conn.getInputStream());
        } catch (IOException e) {
            throw new DaoException("Cannot reach the switch at " + dataSource.getUrl(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            // With a non-empty buffer, read returns at least one byte or -1 at the end of the
            // stream, so the loop ends only at the end.
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            // The bytes are decoded once, after all reads, so a UTF-8 character split across two
            // reads still decodes correctly.
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
