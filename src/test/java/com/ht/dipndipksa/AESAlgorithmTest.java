/*
 * Checks that AESAlgorithm.encryptAES turns a JSON text into uppercase hex that decryptAES reads
 * back in either letter case, and that encrypting the same text twice with the same key gives the
 * same hex.
 */
package com.ht.dipndipksa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AESAlgorithmTest extends AppTest {

    @Test
    public void encryptsToHexAndDecryptsBack() throws Exception {
        String key = "0123456789abcdef";
        String plain = "{\"ClientId\":\"1\",\"Mobile\":\"0700000001\"}";
        String hex = AESAlgorithm.encryptAES(key, plain);
        // 38 bytes pad to 48: 96 hex digits
        assertTrue(hex, hex.matches("[0-9A-F]{96}"));
        assertEquals(plain, AESAlgorithm.decryptAES(key, hex));
        assertEquals(plain, AESAlgorithm.decryptAES(key, hex.toLowerCase()));
        assertEquals(hex, AESAlgorithm.encryptAES(key, plain));
    }
}
