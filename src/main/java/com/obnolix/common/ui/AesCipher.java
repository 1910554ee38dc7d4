/*
 * Encrypts and decrypts strings with a symmetric key held in one static SecretKeySpec. setKey
 * hashes a key string with SHA-1, keeps the first 16 bytes and wraps them as an AES key. encrypt
 * and decrypt each call setKey with the placeholder constant first, so the shared key is rebuilt
 * on every call, and both read the cipher name from the transformation field. Either direction
 * prints the exception and returns null instead of throwing.
 */
package com.obnolix.common.ui;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes 加解密
 */
public class AesCipher {
    /**
     * Written by setKey and read by encrypt and decrypt; it stays null until a setKey call has
     * succeeded.
     */
    private static SecretKeySpec secretKey;
    private static String charsetName = "UTF-8";//加解密使用字符集

    /**
     * 由myKey的SHA-1摘要生成AES密钥
     *
     * @param myKey 密钥字符串
     */
    public static void setKey(String myKey) {
        try {

            // Concatenating with an empty literal turns a null myKey into the text "null" instead
            // of throwing.
            byte[] key = (myKey + "").getBytes(charsetName);
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            // SHA-1 always yields 20 bytes, so the copy below drops the last 4.
            key = sha.digest(key);
            key = Arrays.copyOf(key, 16); // use only first 128 bit

            secretKey = new SecretKeySpec(key, "AES");
        } catch (NoSuchAlgorithmException e) {
            // On either failure secretKey keeps its previous value, which may still be null.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private static final String placeholder = "";//安全码key
    //加解密算法
    private static String transformation = "";

    /**
     * 加密
     *
     * @param strToEncrypt 明文
     * @return Base64编码的密文，出错时返回null
     */
    public static String encrypt(String strToEncrypt) {
        try {
            setKey(placeholder);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            // Plaintext bytes come from charsetName, and the cipher output is returned as standard
            // java.util Base64 text.
            return Base64.getEncoder().encodeToString(cipher.doFinal(strToEncrypt.getBytes(charsetName)));
        } catch (Exception e) {
            System.out.println("Error while encrypting: " + e.toString());

        }
        return null;

    }

    /**
     * 解密
     *
     * @param strToDecrypt Base64编码的密文
     * @return 明文，出错时返回null
     */
    public static String decrypt(String strToDecrypt) {
        try {
            setKey(placeholder);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // Input is read with the Android Base64 decoder, and the plaintext string is built
            // with the platform default charset, not charsetName.
            return new String(cipher.doFinal(android.util.Base64.decode(strToDecrypt, android.util.Base64.DEFAULT)));
        } catch (Exception e) {
            System.out.println("Error while decrypting: " + e.toString());
        }
        return null;
    }

}
