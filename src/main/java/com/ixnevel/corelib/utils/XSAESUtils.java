/*
 * Encrypts a string with AES/CBC/PKCS5Padding, using the first 16 characters of a key and a fixed
 * IV, and returns Base64 text.
 */
package com.ixnevel.corelib.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class XSAESUtils {


    /**
     * A key shorter than 16 characters, or any other failure, is caught, and the method returns
     * null.
     */
    public static String encrypt_AES(String key, String cData) {
        String encodedText = null;
        try {
            String initKey = key.substring(0, 16);
            byte[] encodedBytes = null;
            SecretKeySpec skeySpec = new SecretKeySpec(initKey.getBytes(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec("kjhgbnu876tys675".getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
            encodedBytes = cipher.doFinal(cData.getBytes());
            // Flag 0 is Base64.DEFAULT, which wraps long output and adds a trailing newline.
            encodedText = Base64.encodeToString(encodedBytes, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedText;
    }

}
