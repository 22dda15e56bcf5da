/*
 * Encrypts bytes with an RSA public key using PKCS#1 v1.5 padding, turning any JCA security
 * failure into a SecureSANException that keeps only the message.
 */
package com.obroren.web.secsan;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * RSA encryption of credentials with the switch's public key.
 */
public class RsaCipher {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static byte[] encrypt(byte[] data, PublicKey key) throws SecureSANException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Input longer than the key size in bytes minus 11 makes this throw; a 2048-bit key
            // takes at most 245 bytes.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new SecureSANException("Encryption failed: " + e.getMessage());
        }
    }
}
