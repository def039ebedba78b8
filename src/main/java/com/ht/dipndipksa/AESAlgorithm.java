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

    public static String encryptAES(String key, String str) throws Exception {
        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(AES_IV.getBytes("UTF-8"));
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Provider provider = new SunJCE();
            Security.addProvider(new SunJCE());
            Security.insertProviderAt(provider,1);
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            System.out.println("UpdatedDemo" + instance.getProvider());
            System.out.println(instance.getProvider());
            instance.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            return byteArrayToHexString(instance.doFinal(str.getBytes("UTF-8"))).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("PPPPPPPPPPP e inside = " + e);
            return null;
        }
    }

    public static String decryptAES(String key, String str) throws Exception {
        try {
            byte[] hexStringToByteArray = hexStringToByteArray(str);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(AES_IV.getBytes("UTF-8"));
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            return new String(instance.doFinal(hexStringToByteArray));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static  byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    public static String byteArrayToHexString(byte[] bArr, int i) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i2 = 0; i2 != i; i2++) {
            int i3 = bArr[i2] & 255;
            stringBuffer.append(HEX_DIGITS.charAt(i3 >> 4));
            stringBuffer.append(HEX_DIGITS.charAt(i3 & 15));
        }
        return stringBuffer.toString();
    }

    public static String byteArrayToHexString(byte[] bArr) {
        return byteArrayToHexString(bArr, bArr.length);
    }
}
