/*
 * Encrypts and decrypts strings with AES in CBC mode, with key and IV given as strings, and passes
 * ciphertext around as Base64 text through Base64Helper. encryptAES pads the plaintext with zero
 * bytes before the cipher adds its own PKCS5 padding, and decryptAES strips trailing zero bytes
 * after the cipher removes that padding, so the two only round-trip as a pair. Any exception in
 * either method is printed and turned into a null return.
 */
package com.fennovo.dsdx.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 数据加密/解密类
 */
public class AESEncryptUtil {

    /**
     * 加密，明文先补零到块长度的整数倍，结果为 Base64 字符串
     * @param content
     * @param key
     * @param initVector
     * @return String，失败时为 null
     */
    public static String encryptAES(String content, String key,
            String initVector) throws Exception {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            int blockSize = cipher.getBlockSize();

            byte[] dataBytes = content.getBytes();
            int plaintextLength = dataBytes.length;
            // For a 20-byte string and a 16-byte block this pads to 32 bytes; PKCS5 then adds one
            // more full block, so the ciphertext is 48 bytes.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength
                        + (blockSize - (plaintextLength % blockSize));
            }

            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            // The key bytes (platform default charset) must be 16, 24 or 32 long and the IV bytes
            // 16, otherwise init throws and the method returns null.
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(initVector.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] encrypted = cipher.doFinal(plaintext);

            return Base64Helper.encode(encrypted).trim();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 解密 Base64 字符串
     * @param encrypted
     * @param key
     * @param initVector
     * @return String，失败时为 null
     */
    public static String decryptAES(String encrypted, String key,
            String initVector) throws Exception {
        try {
            byte[] encrypted1 = Base64Helper.decode(encrypted);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(initVector.getBytes());

            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] original = cipher.doFinal(encrypted1);

            int len = original.length;
            // Trailing zero bytes are dropped, so any plaintext that really ended in zero bytes
            // comes back shorter.
            while (len > 0 && original[len - 1] == 0) {
                len--;
            }
            return new String(original, 0, len);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
