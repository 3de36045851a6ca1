package com.fennovo.dsdx.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

/**
 * base64编解码类
 */
public class Base64Helper {
    /**
     * base64编码
     * @param b
     * @return String
     */
    public static String encode(byte[] b) {
        Base64 base64 = new Base64();
        return new String(base64.encode(b));
    }
    
    /**
     * base64解码
     * @param s
     * @return byte[]
     * @throws UnsupportedEncodingException
     */
    public static byte[] decode(String s) throws UnsupportedEncodingException {
        Base64 base64 = new Base64();
        return base64.decode(s.getBytes("UTF-8"));
    }
}
