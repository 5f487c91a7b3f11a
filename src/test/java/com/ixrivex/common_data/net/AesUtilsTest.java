/*
 * Round-trips a JSON string with non-ASCII text through AesUtils.encrypt and decrypt, and checks
 * their null results on empty input.
 */
package com.ixrivex.common_data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The API's AES (ECB, PKCS5, Base64) both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class AesUtilsTest {

    private static final String KEY = "0123456789abcdef";

    @Test
    public void encryptedTextDecryptsBackOnlyWithTheSameKey() {
        String plain = "{\"userId\":42,\"name\":\"小明\"}";
        String cipher = AesUtils.encrypt(plain, KEY);
        assertNotEquals(plain, cipher);
        assertEquals(plain, AesUtils.decrypt(cipher, KEY));
        // Only inequality is asserted, so this holds whether decrypt with a different key of the
        // same length returns null or garbled text.
        assertNotEquals(plain, AesUtils.decrypt(cipher, "fedcba9876543210"));
        assertNull(AesUtils.encrypt("", KEY));
        assertNull(AesUtils.decrypt(cipher, ""));
    }
}
