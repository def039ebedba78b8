/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of
 * a caller-given key and the fixed AES_IV string as the IV. encryptAES hex-encodes the cipher
 * output and uppercases it, and decryptAES turns that hex back into bytes with
 * hexStringToByteArray. Both methods catch every exception, print it and return null, so callers
 * must check for null rather than rely on the declared throws.
 */
package com.ht.dipndipksa;

import java.security.Provider;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.sun.crypto.provider.SunJCE;

public class AESAlgorithm {
    public static String AES_IV = "PGKEYENCDECIVSPC";
    private static final String HEX_DIGITS = "0123456789abcdef";

    public static String encryptAES(String key, String plainText) throws Exception {
        try {
            // The IV string must encode to exactly 16 bytes, the AES block size, or init fails and
            // null is returned.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(AES_IV.getBytes("UTF-8"));
            // The key's UTF-8 bytes must be 16, 24 or 32 long for AES; any other length makes init
            // throw and the method return null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Provider provider = new SunJCE();
            // Registers SunJCE and asks for it at the top of the provider list so the cipher
            // lookup below resolves to it; decryptAES does no such registration.
            Security.addProvider(new SunJCE());
            Security.insertProviderAt(provider,1);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            System.out.println("UpdatedDemo" + cipher.getProvider());
            System.out.println(cipher.getProvider());
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            return byteArrayToHexString(cipher.doFinal(plainText.getBytes("UTF-8"))).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("PPPPPPPPPPP e inside = " + e);
            return null;
        }
    }

    public static String decryptAES(String key, String cipherHex) throws Exception {
        try {
            byte[] cipherBytes = hexStringToByteArray(cipherHex);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(AES_IV.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            return new String(cipher.doFinal(cipherBytes));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static  byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Each pair of hex digits forms one byte: "3F" gives 3 << 4 plus 15, that is 63. The
            // string must have even length, and a non-hex character makes Character.digit yield
            // -1.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    public static String byteArrayToHexString(byte[] bytes, int length) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int index = 0; index != length; index++) {
            int value = bytes[index] & 255;
            // The high four bits pick the first digit and the low four the second: byte 0xAB is
            // 171, 171 >> 4 is 10 giving 'a', and 171 & 15 is 11 giving 'b'.
            stringBuffer.append(HEX_DIGITS.charAt(value >> 4));
            stringBuffer.append(HEX_DIGITS.charAt(value & 15));
        }
        return stringBuffer.toString();
    }

    public static String byteArrayToHexString(byte[] bytes) {
        return byteArrayToHexString(bytes, bytes.length);
    }
}
