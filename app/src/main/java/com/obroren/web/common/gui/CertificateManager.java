/*
 * An X509TrustManager whose server check reports rather than decides. While
 * SecurityAlertDialog.certificateAccepted is false, each checkServerTrusted call stores the chain
 * and computes three flags: whether the chain is accepted by a trust manager built from the JRE
 * cacerts file, whether the first certificate is within its dates, and whether the host name
 * matches it. It then throws a ClientCertificateException carrying those flags and this manager.
 * Once the flag is true, server checks return with no checks at all. Client checks go to the
 * platform default trust manager.
 */
package com.obroren.web.common.gui;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import sun.security.util.HostnameChecker;

public class CertificateManager implements X509TrustManager {
    /**
     * Taken from a factory initialised with the platform default trust store. It stays null if
     * that setup fails.
     */
    private X509TrustManager defaultTrustManager;
    /**
     * Built from the cacerts file read directly. It is null if loading or building failed.
     */
    private X509TrustManager rootCATrustManager;
    /**
     * Together with isTrusted and isValid, holds the results of the most recent server check.
     */
    private boolean isHostNameValid = false;
    //Holds The Certificates chain
    private X509Certificate[] chain;

    private boolean isTrusted = true;
    private boolean isValid = true;
    /**
     * The host name given to the constructor, possibly a bracketed address. verifyHostName strips
     * the brackets.
     */
    private String ipaddr;

    private TrustManager[] trustAllCerts = new TrustManager[] {
            new X509TrustManager() {
                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }
    
                public void checkClientTrusted(X509Certificate[] certs, String t) {
                }
    
                public void checkServerTrusted(X509Certificate[] certs, String t) {
                }
            }
        };
                	    
            
    /**
     * Builds both trust managers up front. Their failures are only printed, so either field can
     * end up null.
     */
    public CertificateManager(String hostName) {
        rootCATrustManager = createRootCaTrustManager();
        this.ipaddr = hostName;
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);

            // Using null here initialises the TMF with the default trust store.

            // Get hold of the default trust manager
            for (TrustManager tm : factory.getTrustManagers()) {
                // Keeps the first X509TrustManager the factory offers.
                if (tm instanceof X509TrustManager) {
                    defaultTrustManager = (X509TrustManager) tm;
                    break;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    /**
     * Synchronized because it writes the shared chain and flag fields, and verifyHostName reads
     * chain. When the static flag is false, it throws on every call, even for a chain that passes
     * all three checks; such a chain yields the flags (true, true, true).
     */
    public synchronized void checkServerTrusted(X509Certificate[] chain, String authType) throws ClientCertificateException,
            CertificateException {

        if(!SecurityAlertDialog.certificateAccepted) {
            // The chain must be stored before verifyHostName is called, because that method reads
            // this.chain[0].
            this.chain = chain;
            this.isTrusted = isTrustedCACertificate(chain,authType);
            // Only the first certificate's dates are checked, against the current time.
            this.isValid = checkValidity(chain[0]);
            this.isHostNameValid = verifyHostName(ipaddr);

            throw new ClientCertificateException(this, isTrusted, isValid, isHostNameValid, chain, "Alias");
        }
    }

    /**
     * Checks to see if the certificate is still valid.
     * <p/>
     * This is used during the initial server handshake to verify if the certificate
     * is still valid.
     *
     * @param cert the X509Certificate to be verified
     * @return true if the certificate is currently valid, false if it has expired or is not yet valid.
     */
    private boolean checkValidity(X509Certificate cert) {
        boolean isValid = false;
        try {
            cert.checkValidity();
            isValid = true;
        } catch (CertificateExpiredException e) {
            isValid = false;
        } catch (CertificateNotYetValidException e) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Brackets are removed first, so "[::1]" is matched as "::1". Matching uses the JDK's TLS
     * rules against the stored first certificate, and any exception gives false. That includes a
     * call made before any server check, when chain is still null.
     */
    public boolean verifyHostName(String hostName) {
        if(hostName != null && hostName.startsWith("[") && hostName.endsWith("]")) {
            hostName = hostName.substring(1, hostName.length() - 1);
        }

        try {
            HostnameChecker.getInstance(HostnameChecker.TYPE_TLS).match(hostName, chain[0]);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
    private  boolean isTrustedCACertificate(X509Certificate[] chain, String authType) {
        boolean isTrusted = false;

        try {
            // rootCATrustManager must be non-null here. Only CertificateException is turned into
            // false.
            rootCATrustManager.checkServerTrusted(chain,authType);
            isTrusted = true;
        } catch (CertificateException e) {
            isTrusted = false;
        }
        return isTrusted;
    }

    /**
     * Reads <java.home>/lib/security/cacerts as JKS. Despite its name, filesep holds java.home. A
     * null password loads the store without an integrity check. Errors are printed, and the
     * returned KeyStore may be null.
     */
    private KeyStore getRootCaTrustStore(){

        String filesep = System.getProperty ("java.home");
        String keyStorePath  = "lib" + File.separator + "security" + File.separator+"cacerts";
        File file = null;
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance("JKS");
            file = new File(filesep, keyStorePath);
            try (FileInputStream in = new FileInputStream(file)) {
                keyStore.load(in, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyStore;
    }
    /**
     * Any failure, including a null store, is printed and yields null.
     */
    private X509TrustManager createRootCaTrustManager(){
        X509TrustManager tm = null;
        try{
            tm = createX509TrustManager(getRootCaTrustStore());

        }catch(Exception e){
            e.printStackTrace();
        }

        return tm;
    }

    /**
     * Asks explicitly for SunX509 from the SunJSSE provider and returns the first X509TrustManager
     * it offers. A null store is rejected with IllegalArgumentException.
     */
    private static X509TrustManager createX509TrustManager(KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        if (keyStore == null) {
            throw new IllegalArgumentException("Keystore may not be null");
        }

        TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509", "SunJSSE");
        tmf.init(keyStore);
        TrustManager[] tms = tmf.getTrustManagers();
        for (int i = 0; i < tms.length; i++) {
            if (tms[i] instanceof X509TrustManager) {
                return (X509TrustManager) tms[i];
            }
        }

        throw new KeyStoreException("Failed to find an instance of X509TrustManager");
    }
}
