/*
 * Static helpers used to display certificates. They compute hex fingerprints of a certificate's
 * encoded bytes, break distinguished-name strings at commas that are not inside quotes, and return
 * subject or issuer names, falling back to messages held in an in-memory Properties table. Two
 * closeStream overloads close a stream and log, rather than rethrow, a close failure.
 */
package com.obroren.web.common.gui;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dcm.util.logging.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.Properties;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Utility for Deail certificate info.
 */

public class CertificateUtil {
    private static final Logger logger = LoggerFactory.getLogger(CertificateUtil.class.getName());

    /**
     * Filled once by the static block below. getMessage returns null for any key that is not in
     * this table.
     */
    private static final Properties props = new Properties();
    static {
    	props.put("viewTrustCertDialog.certidetails.unknown.subject", "Unknown subject");
    	props.put("viewTrustCertDialog.certidetails.unknown.issuer", "Unknown issuer");
    }
    private CertificateUtil(){

    }

    /**
     * Closing Input Stream
     *
     * @param - InputStream
     */
    private static void closeStream(InputStream in) {
        // A null stream is ignored.
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                logger.error("Exception while closing the Input stream {0}", new Object[]{in});
            }
        }
    }

    /**
     * Closing Output Stream
     *
     * @param - OutputStream
     */
    private static void closeStream(OutputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                logger.error("Exception while closing the Output stream {0}", new Object[]{in});
            }
        }
    }

    /**
     * Retrives the certificate finger print
     *
     * @param algorithm   - Finger print algorithm ( MD5 and SHA)
     * @param certificate - X509Certificate
     */

    public static String getCertFingerPrint(String algorithm, X509Certificate certificate)
            throws Exception {
        // Encoding errors from getEncoded propagate to the caller.
        byte[] data = certificate.getEncoded();
        String fingerPrint = null;
        // The algorithm name is matched ignoring case. Any name other than MD5 or SHA1 returns
        // null. MD5 gives 32 lowercase hex characters and SHA-1 gives 40.
        if (algorithm.equalsIgnoreCase("MD5")) {
            fingerPrint = DigestUtils.md5Hex(data);
        } else if (algorithm.equalsIgnoreCase("SHA1")) {
            fingerPrint = DigestUtils.shaHex(data);
        }
        return fingerPrint;
    }

    /**
     * Formats the Certificate DN String(issuer or subject) to display in Certificate Details Dialog
     *
     * @param dnString   - Distinguished name ( Issuer or Subject)
     */

    public static String formatDNString(String dnString) {
        // Copies the string, turning each comma outside quotes into ",\n". Example: CN=a, O="x,
        // y", C=US becomes three lines, CN=a, then O="x, y", then C=US, with the comma inside the
        // quotes kept. A single toggle serves both ' and ", so either character ends a run opened
        // by the other.
        int position =0;
        int dnLength = dnString.length();
        boolean quotes = false;
        StringBuffer buf = new StringBuffer();
        while (position < dnLength) {
            char ch = dnString.charAt(position);
            if (ch == '"' || ch == '\'') {
                quotes = !quotes;
            }
            if ((ch == ',') && (!quotes)) {
                buf.append(",\n");
            } else {
                buf.append(ch);
            }
            position++;
        }
        return buf.toString();

    }

    /**
     * Retrives the certificate subject
     *
     * @param certificate -  X509Certificate
     */
    public static String getSubject(X509Certificate certificate) {
        String unknownSubject = getMessage("viewTrustCertDialog.certidetails.unknown.subject");
        // getName comes from the certificate's Principal. Only a null name falls back to "Unknown
        // subject".
        String dn = certificate.getSubjectDN().getName();
        if (dn == null) {
            dn = getMessage("viewTrustCertDialog.certidetails.unknown.subject");
        }
        return dn ;
    }
    /**
     * Retrives the certificate issuer
     *
     * @param certificate -  X509Certificate
     */

    public static String getIssuer(X509Certificate certificate) {
        String unknownIssuer = getMessage("viewTrustCertDialog.certidetails.unknown.issuer");
        // Same fallback rule as getSubject, using "Unknown issuer".
        String dn = certificate.getIssuerDN().getName();
        if (dn == null) {
            dn = getMessage("viewTrustCertDialog.certidetails.unknown.issuer");
        }
        return dn;
    }
    
    private static String getMessage(String key) {
    	return (String)props.get(key);
    }
}
