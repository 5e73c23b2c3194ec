/*
 * Passes the key and plaintext straight to the scottyab AESCrypt library and returns the encrypted
 * string it produces.
 */
package com.ralmetra.wakeupsales.Utility;

import java.security.GeneralSecurityException;

/**
 * Hands on to com.scottyab.aescrypt.AESCrypt.
 */
public class AESCrypt {
    public static String encrypt(String key, String message) throws GeneralSecurityException {
        return com.scottyab.aescrypt.AESCrypt.encrypt(key, message);
    }
}
