/*
 * Encrypts and decrypts strings with AES. The two-argument encrypt and decrypt call the
 * three-argument forms with Base64 NO_WRAP, and those use ECB with PKCS5 padding and carry the
 * ciphertext as Base64 text. decryptCbc instead takes hex-encoded ciphertext, turns it into bytes
 * through hexToBytes, and decrypts in CBC mode with an IV the caller supplies. The ECB methods
 * return null on empty input or on any crypto failure, while decryptCbc throws.
 */
package com.ixrivex.common_data.net;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.ixrivex.common_data.utils.LogUtils;

import java.nio.charset.Charset;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 功能:AES加解密算法
 */
public class AesUtils {

    private static final String TAG = "AESUtils";


    @Nullable
    public static String decrypt(String content, String key) {
        return decrypt(content, key, Base64.NO_WRAP);
    }

    /**
     * The flag must match the Base64 flag used when the text was encoded. Input that is not valid
     * Base64, a key of the wrong size, or bad padding lands in the catch below and leaves result
     * null.
     */
    @Nullable
    public static String decrypt(String content, String key, int flag) {
        String result = null;
        try {

            if (TextUtils.isEmpty(content)) {
                LogUtils.warn(TAG, "decrypt: 解密内容不能为空 !! ");
                return null;
            }

            if (TextUtils.isEmpty(key)) {
                LogUtils.warn(TAG, "decrypt: 解密key不能为空 !! ");
                return null;
            }


            byte[] byteMi = Base64.decode(content, flag);
            // The key string's bytes become the raw AES key, so their count must be 16, 24 or 32,
            // which selects AES-128, AES-192 or AES-256. Any other length makes init throw, and
            // the method returns null.
            Key secretKeySpec = new SecretKeySpec(key.getBytes(Charset.defaultCharset()), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            //初始化解密模式的密码器
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] decryptedBytes = cipher.doFinal(byteMi);

            if (decryptedBytes != null) {
                // UTF-8 here mirrors encrypt, which takes the plaintext bytes as UTF-8, so a round
                // trip keeps non-ASCII text intact.
                result = new String(decryptedBytes, "UTF-8");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Null or empty data returns null before the key is checked. A null key, or a key that is not
     * exactly 16 characters long, throws. Every exception raised inside, including these checks,
     * is rethrown wrapped in a new Exception, with the original kept as the cause.
     */
    public static String decryptCbc(String data,String key,String iv) throws Exception {
        try {
            // 数据为空时
            if (data == null || 0 == data.length()) {
                return null;
            }else if (key == null) {
                throw new Exception("decrypt key is null");
            } else if (key.length() != 16) {
                throw new Exception("decrypt key length error");
            }

            // With 16 single-byte characters this gives a 16-byte AES-128 key.
            byte[] raw = key.getBytes(Charset.defaultCharset());
            /*
             * 此处使用的是 cbc模式
             */
            byte[] enc = hexToBytes(data);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
            // AES in CBC mode needs a 16-byte IV, so the iv string must encode to exactly 16 bytes
            // or init throws.
            IvParameterSpec param = new IvParameterSpec(iv.getBytes(Charset.defaultCharset()));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, param);

            byte[] result = cipher.doFinal(enc);
            return new String(result, Charset.defaultCharset());
        } catch (Exception e) {
            throw new Exception("decrypt errot", e);
        }
    }

    @Nullable
    public static String encrypt(String content, String key) {
        return encrypt(content, key, Base64.NO_WRAP);
    }

    /**
     * An empty content or key logs a warning and returns null. Otherwise the UTF-8 bytes of
     * content are encrypted and returned as Base64 text encoded with flag, or null if any step
     * throws.
     */
    @Nullable
    public static String encrypt(String content, String key, int flag) {
        byte[] secretKey;

        if (TextUtils.isEmpty(content)) {
            LogUtils.warn(TAG, "encrypt: 加密内容不能为空 !! ");
            return null;
        }

        if (TextUtils.isEmpty(key)) {
            LogUtils.warn(TAG, "encrypt: 加密key不能为空 !! ");
            return null;
        }

        try {
            byte[] cipherByte = content.getBytes("UTF-8");
            Key secretKeySpec = new SecretKeySpec(key.getBytes(Charset.defaultCharset()), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            //初始化加密模式的密码器
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            secretKey = cipher.doFinal(cipherByte);

        } catch (Exception e) {
            e.printStackTrace();
            secretKey = null;
        }

        if (secretKey != null) {
            // With NO_WRAP the Base64 text comes out as a single line without line breaks,
            // matching what the two-argument decrypt expects.
            return Base64.encodeToString(secretKey, flag);
        }

        return null;
    }


    /**
     * Reads two hex characters per output byte and returns null for null input. Because len rounds
     * down, an odd-length string drops its last character, so "abc" yields one byte.
     */
    public static byte[] hexToBytes(String data) {
        if (data == null) {
            return null;
        }
        int len = data.length() / 2;
        byte[] result = new byte[len];
        char[] chars = data.toCharArray();
        for (int i = 0; i < len; i++) {
            // 两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个字节
            int firstChar = Character.digit(chars[i * 2], 16);
            int seconditChar = Character.digit(chars[i * 2 + 1], 16);
            // Worked example: for "ff" the value is 15 << 4 | 15 = 255. That is above 127, so it
            // becomes -1, which is stored as the byte 0xFF. "7f" gives 127 and is stored
            // unchanged.
            int tempByte = (firstChar << 4) | seconditChar;
            /*
             * 根据补码运算,1111 1111 -> 0，即-1,-1的补码是1111 1111. -2的补码是1111 1110，-128的补码是1000
             * 0000所以，大于127翻译时，让其减去256因为1111 1111是-1而不是255 如果加上匹配符 L，即0XFFL,代表long
             * 255，即0000 .... 1111 1111,结果是255.
             */
            if (tempByte > 127) {
                tempByte -= 256;
            }
            result[i] = (byte) tempByte;

        }
        return result;
    }


}
