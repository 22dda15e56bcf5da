/*
 * A CertificateException that carries the outcome of a server-chain check. It holds three flags,
 * the chain, an alias and the CertificateManager that raised it, so the code that catches it can
 * see which checks passed and reach that manager. The getters return exactly what the constructor
 * stored.
 */
package com.obroren.web.common.gui;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * Custom certificate exception that carries a set of boolean flags to
 * indicate what kind of errors occured during certificate validation.
 */

public class ClientCertificateException extends CertificateException {

	private static final long serialVersionUID = 1L;
	/**
	 * The constructor takes these flags in the order trusted, date-valid, host-name-valid.
	 * CertificateManager passes isTrusted, isValid and isHostNameValid in that order.
	 */
	private boolean dateValidCert,hostNameValid,trustedCACertificiate;
    private String alias;
    private X509Certificate[] chain;
    private CertificateManager cusClientTrustmgnr;
    public ClientCertificateException(CertificateManager cusClientTrustmgnr, boolean trustedCACertificiate, boolean dateValidCert,
                                      boolean hostNameValid,X509Certificate[] chain,String alias){
         // super() is not called with a message, so getMessage returns null.
         this.cusClientTrustmgnr = cusClientTrustmgnr;
         this.trustedCACertificiate = trustedCACertificiate;
         this.dateValidCert = dateValidCert;
         this.hostNameValid = hostNameValid;
         this.chain = chain;
         this.alias = alias;
    }

    public boolean isCertificateDateValid(){
        return this.dateValidCert;
    }

    public boolean isHostNameValid(){
        return this.hostNameValid;
    }

    public boolean isTrustedCACertificiate(){
        return this.trustedCACertificiate;
    }

    public CertificateManager getCustomTrustManager(){
        return this.cusClientTrustmgnr;
    }

    /**
     * Returns the array passed to the constructor.
     */
    public X509Certificate[] getCertificatesChain(){
        return this.chain;
    }

    public String getAlias(){
        return this.alias;
    }

    /**
     * Label/value pairs are joined with no separators, for example "Alias: AliasIs Trusted CA
     * Certificate: true...". The chain length is added only when chain is non-null.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("Alias: ").append(this.alias);
        buf.append("Is Trusted CA Certificate: ").append(this.trustedCACertificiate);
        buf.append("Is Certificate Date Valid: ").append(this.dateValidCert);
        buf.append("Is Host Name Valid ").append(this.hostNameValid);
        if (this.chain != null) {
            buf.append("Certificate Chain Length: ").append(chain.length);
        }
        return buf.toString();
    }

}
