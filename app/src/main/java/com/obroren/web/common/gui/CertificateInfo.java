/*
 * Wraps one X509Certificate and, at construction time, turns it into an ordered map of labelled
 * display strings. The labels are Version, Serial Number, Signature Algorithm, Issuer, Validity,
 * Subject, Signature, MD5 Fingerprint and SHA Fingerprint, plus Public Key when requested. If the
 * serial, a fingerprint or the signature dump fails, the error is logged and a placeholder or null
 * value is kept, rather than the constructor failing. toString returns "subject (issuer)", which
 * the tree renderer shows as the node text.
 */
package com.obroren.web.common.gui;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dcm.util.logging.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.LinkedHashMap;

import org.apache.commons.io.HexDump;

/**
 * Class represents a Certificate details info of a X509Certificate.
 */

public class CertificateInfo
{
    private static final Logger logger = LoggerFactory.getLogger(CertificateInfo.class.getName());

    private X509Certificate x509Certificate = null;
    private LinkedHashMap<String, String> linkedMap = null;
    private boolean showPubKey;
    protected PrintStream pStream;


    public CertificateInfo(X509Certificate certificate, boolean showPubKey)
    {
        this.x509Certificate = certificate;
        this.showPubKey = showPubKey;
        createCertDetails();
    }

    public X509Certificate getCertificate()
    {
        return x509Certificate;
    }

    public LinkedHashMap<String, String> getCertDetails()
    {
        return linkedMap;
    }

    private void createCertDetails(){

        // getVersion returns a number such as 3, giving "V3".
        String certiVersion= "V"+x509Certificate.getVersion();
        String certiSerialNumber = "[xxxxx-xxxxx]";
        String certiFingerMD5 = null;
        String certiFingerSHA1 = null;
        String certiSigned = null;

        try{
            // The serial and the MD5 fingerprint share one try block. If MD5 fails after the
            // serial is read, the serial is kept; if the serial fails, "[xxxxx-xxxxx]" stays. A
            // serial of 4096 gives "[4096]".
            certiSerialNumber = "["+x509Certificate.getSerialNumber().toString() + "]";
            certiFingerMD5 = CertificateUtil.getCertFingerPrint("MD5",x509Certificate);
        }catch(Exception e){
            logger.error("Error while retriving certificate details", new Object[]{e.getMessage()});
        }
        try{
            // A separate try block means SHA-1 is still attempted when MD5 failed.
            certiFingerSHA1 = CertificateUtil.getCertFingerPrint("SHA1",x509Certificate);
        }catch(Exception e){
            logger.error("Error while retriving certificate details", new Object[]{e.getMessage()});
        }

        String certiSigAlg = "["+x509Certificate.getSigAlgName() + "]";
        String certiIssuer = CertificateUtil.formatDNString(x509Certificate.getIssuerDN().toString());

        // The embedded newline puts From and To on two lines in the text area.
        String certiValidity  = "[From: "+x509Certificate.getNotBefore()+",\n To: "+x509Certificate.getNotAfter()+"]";
        String certiSubject = CertificateUtil.formatDNString(x509Certificate.getSubjectDN().toString());

        ByteArrayOutputStream signatureStream = new ByteArrayOutputStream();
        try{
            // Writes the signature bytes as offset-prefixed hex rows. On failure certiSigned stays
            // null, and the Signature entry maps to null.
            HexDump.dump(x509Certificate.getSignature(), 0 , signatureStream, 0);
            certiSigned = signatureStream.toString();
        }catch(Exception e){
            logger.error("CertificateInfo.createCertDetails error while manipulating signature", e, new Object[0]);
        }

        // This map is access-ordered, so a get() moves an entry to the end. The table model copies
        // it with putAll into its own insertion-ordered map, which keeps the order in which the
        // entries are put below.
        linkedMap = new LinkedHashMap<String, String>(20, 1.2F, true);

        linkedMap.put("Version", certiVersion);
        linkedMap.put("Serial Number",certiSerialNumber);
        linkedMap.put("Signature Algorithm",certiSigAlg );
        linkedMap.put("Issuer", certiIssuer);

        linkedMap.put("Validity", certiValidity);
        linkedMap.put("Subject", certiSubject);
        linkedMap.put("Signature", certiSigned);
        linkedMap.put("MD5 Fingerprint", certiFingerMD5);
        linkedMap.put("SHA Fingerprint", certiFingerSHA1);

        // createCertChainTree passes false, so certificates shown by the dialog never include a
        // Public Key row.
        if(showPubKey){
            String certiPubKey = x509Certificate.getPublicKey().toString();
            linkedMap.put("Public Key", certiPubKey);
        }

    }
    @Override
    public String toString() {
	return MessageFormat.format("{0} ({1})",
				    CertificateUtil.getSubject(x509Certificate),
				    CertificateUtil.getIssuer(x509Certificate));
	}
}
