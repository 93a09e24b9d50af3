/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text, and also converts digit strings from a given base to decimal. Encrypt and
 * Decrypt derive the key and IV by the same rule, so text made by Encrypt with a given key and
 * offset decrypts with the same pair. toD relies on formatting for the value of each digit.
 */
package com.xy.mid_common.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    //加密
    public static String Encrypt(String sSrc, String sKey,String offset) throws Exception {
        try {
            if (sKey == null) {
                System.out.print("Key为空null");
                return null;
            }
            // 判断Key是否为16位
            if (sKey.length() !=16) {
            String md5 = Md5Util.MD5(sKey);
             sKey = md5.substring(8, 24);
            }
            byte[] raw = sKey.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
            String ivText = offset;
            // offset must be non-null, since its length is read here; it becomes the 16-byte IV by
            // the same rule as the key.
            if (offset.length() !=16) {
                String md5 = Md5Util.MD5(offset);
                ivText = md5.substring(8, 24);
            }
            IvParameterSpec iv = new IvParameterSpec(ivText.getBytes());//使用CBC模式，需要一个向量iv
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(sSrc.getBytes());
            return Base64.encode(encrypted);//此处使用BASE64做转码
        } catch (Exception ex) {
            throw ex;
        }
    }


    // 解密
    public static String Decrypt(String sSrc, String sKey,String offset) throws Exception {
        try {
            if (sKey == null) {
                System.out.print("Key为空null");
                return null;
            }
            // 判断Key是否为16位
            if (sKey.length() !=16) {
                String md5 = Md5Util.MD5(sKey);
                sKey = md5.substring(8, 24);

            }
            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            String ivText =offset;
            if (offset.length() !=16) {
                String md5 = Md5Util.MD5(offset);
                ivText = md5.substring(8, 24);

            }
            IvParameterSpec iv = new IvParameterSpec(ivText.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encrypted = Base64.decode(sSrc);//先用base64解码
            try {
                // A wrong key, a wrong IV or corrupted input fails here or while decoding; every
                // failure is printed and turned into a null return, so callers must check for
                // null.
                byte[] original = cipher.doFinal(encrypted);
                return new String(original);
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
            return null;
        }
    }

    /**
     * Reads num16 as a number in base binary, most significant digit first: "1f" in base 16 gives
     * 1*16 + 15*1 = 31, returned as "31".
     */
    public static String toD(String num16, int binary) {
        int sum =0;
        for (int i = 0; i < num16.length(); i++) {
            double x = formatting(num16.substring(i, i+1)) * Math.pow(binary, num16.length()-i-1);
            // The compound assignment narrows each step to int, so a total beyond
            // Integer.MAX_VALUE stays stuck at that value.
            sum +=x;
        }
        return String.valueOf(sum);
    }

    /**
     * Returns 0 to 15 for a single character "0" to "9" or lowercase "a" to "f"; any other input,
     * including uppercase letters or longer strings, yields 0.
     */
    public static int formatting(String digit){
        int position=0;
        for (int i = 0; i < 10; i++) {
            if (digit.equals(String.valueOf(i))){
                position = i;
            }
        }
        if (digit.equals("a")) {
            position = 10;
        }
        if (digit.equals("b")) {
            position = 11;
        }
        if (digit.equals("c")) {
            position = 12;
        }
        if (digit.equals("d")) {
            position = 13;
        }
        if (digit.equals("e")) {
            position = 14;
        }
        if (digit.equals("f")) {
            position = 15;
        }
        return position;
    }
}
