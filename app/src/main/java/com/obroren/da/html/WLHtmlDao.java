/*
 * Fetches text pages from the switch by HTTP GET, relative to a code base URL. doGet splits such a
 * page into blocks of key=value pairs. doRawGet sends the configured headers with each request,
 * requires status 200 and decodes the body as ISO-8859-1. doGet calls doRawGet and walks the
 * lines, opening a map at each BEGIN and adding it to the result at the matching END. Connection
 * and read failures become DaoException, and an opened connection is disconnected in every case.
 */
package com.obroren.da.html;

import com.obroren.da.DaoException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the switch's text pages (FabricInfo.html, nsinfo.htm, ...) relative to the code base.
 * Their answers are "--BEGIN name" / key=value lines / "--END name" blocks.
 */
public class WLHtmlDao {
    private URL codeBase;
    private Map requestProperties;

    /**
     * @param requestProperties HTTP request headers sent with every page request (name to value),
     *            or null
     */
    public WLHtmlDao(URL codeBase, Map requestProperties) {
        this.codeBase = codeBase;
        this.requestProperties = requestProperties;
    }

    /** The page's blocks, one HashMap of key to value per block, in page order. */
    public List doGet(String page) throws DaoException {
        List records = new ArrayList();
        HashMap current = null;
        // Splits on CRLF, LF or CR, so pages with any of these line endings give the same lines.
        String[] lines = doRawGet(page).split("\r?\n|\r");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            // A second BEGIN before an END drops the pairs collected so far, because current is
            // replaced without being added.
            if (line.startsWith("--BEGIN")) {
                current = new HashMap();
            } else if (line.startsWith("--END")) {
                // An END with no open block adds nothing, and lines outside a block are ignored.
                if (current != null) {
                    records.add(current);
                }
                current = null;
            } else if (current != null) {
                int eq = line.indexOf('=');
                // eq > 0 skips lines with no "=" and lines that start with "=". For example "Name
                // = sw1" gives key "Name" and value "sw1". A later duplicate key in the same block
                // overwrites the earlier value.
                if (eq > 0) {
                    current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        }
        // A block whose END never arrives is left out of the result.
        return records;
    }

    /** The page's answer text as it is. */
    public String doRawGet(String page) throws DaoException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(codeBase, page).openConnection();
            conn.setUseCaches(false);
            if (requestProperties != null) {
                for (Iterator it = requestProperties.entrySet().iterator(); it.hasNext();) {
                    Map.Entry e = (Map.Entry) it.next();
                    // String.valueOf turns a null header name or value into the text "null".
                    conn.setRequestProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new DaoException("Switch answered HTTP " + status + " for " + page);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                // ISO-8859-1 maps each byte to one char, so decoding cannot fail on any byte
                // sequence.
                return new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new DaoException("Cannot read " + page + " from the switch", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
