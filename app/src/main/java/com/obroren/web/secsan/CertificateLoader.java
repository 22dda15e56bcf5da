/*
 * Turns the tagged text block a switch returns into a Java Certificate, and formats a certificate
 * as one readable line. parseCertificate finds the "certificate" value in the block,
 * Base64-decodes it and passes the bytes to the platform X.509 CertificateFactory. A missing
 * value, a bad certificate or bad encoding is reported as SecureSANException. describeCertificate
 * keeps no state and works on any certificate object.
 */
package com.obroren.web.secsan;

import com.obroren.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;

/**
 * Loads the switch certificate from the reply of SwitchCert.html:
 * "--BEGIN SWITCHCERT\ncertificate=&lt;Base64 of the X.509 certificate&gt;\n--END SWITCHCERT".
 */
public class CertificateLoader {
    private static final String SWITCHCERT_BEGIN_TAG = "--BEGIN SWITCHCERT";
    private static final String SWITCHCERT_END_TAG = "--END SWITCHCERT";
    private static final String CERTIFICATE_KEY = "certificate";

    public Certificate parseCertificate(String data) throws SecureSANException {
        // parseData gets the begin and end tags and "=" as the key/value separator, and the value
        // is then read from the returned map under the "certificate" key.
        Map info = SecureSANUtil.parseData(data, SWITCHCERT_BEGIN_TAG, SWITCHCERT_END_TAG, "=");
        String encoded = (String) info.get(CERTIFICATE_KEY);
        // An empty value is treated like a missing one, so the decoder and the factory only ever
        // get some input.
        if (encoded == null || encoded.length() == 0) {
            throw new SecureSANException("Missing switch certificate.");
        }
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            return factory.generateCertificate(new ByteArrayInputStream(Base64.decode(encoded)));
        } catch (CertificateException e) {
            // The factory's own message is appended, so the parse error stays visible to the
            // caller.
            throw new SecureSANException("Invalid switch certificate: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException raised while decoding or generating is reported as an
            // encoding problem, not as a certificate problem.
            throw new SecureSANException("Invalid switch certificate encoding.");
        }
    }

    /**
     * A readable description of the certificate: type, subject, issuer and validity.
     */
    public String describeCertificate(Certificate cert) {
        // Certificates that are not X.509 get only their type string, because subject, issuer and
        // validity are read through X509Certificate.
        if (!(cert instanceof X509Certificate)) {
            return "Certificate type=" + cert.getType();
        }
        X509Certificate x509 = (X509Certificate) cert;
        // getName() gives the principals in RFC 2253 form, and the dates use Date.toString() in
        // the default time zone.
        return "Certificate type=" + x509.getType()
            + "; subject=" + x509.getSubjectX500Principal().getName()
            + "; issuer=" + x509.getIssuerX500Principal().getName()
            + "; valid from " + x509.getNotBefore() + " to " + x509.getNotAfter();
    }
}
