/*
 * Decrypts a Base64 string of AES-GCM ciphertext plus tag, deriving both the AES key and the
 * 12-byte nonce from one text key: the key is the MD5 digest of its UTF-8 bytes, and the nonce is
 * built from those same bytes.
 */
package com.renrovan.checker.tool;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesGcmUtil {
    public static String decrypt(String encryptedStr, String key) throws Exception {
        // 将key转换为字节数组
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
    
        // 处理密钥长度（密钥总是被转换为12字节的IV）
        byte[] iv = new byte[12];
        // For key "abc" the nonce becomes a, b, c followed by nine copies of a; an empty key
        // throws at keyBytes[0].
        if (keyBytes.length >= 12) {
            System.arraycopy(keyBytes, 0, iv, 0, 12);
        } else {
            // 如果密钥长度不足12字节，则用第一个字节填充
            for (int i = 0; i < 12; i++) {
                iv[i] = (i < keyBytes.length) ? keyBytes[i] : keyBytes[0];
            }
        }
    
        // 计算MD5哈希作为密钥
        MessageDigest md = MessageDigest.getInstance("MD5");
        // MD5 always yields 16 bytes, so the cipher runs as AES-128 whatever the key length.
        byte[] keyMD5 = md.digest(keyBytes);

        // 将Base64编码的加密字符串转换为字节数组
        byte[] encryptedBytes = Base64.decode(encryptedStr, Base64.DEFAULT);

        // 创建AES密钥规范
        SecretKeySpec secretKey = new SecretKeySpec(keyMD5, "AES");
        // A 128-bit tag means the last 16 decoded bytes are the tag; doFinal throws if they don't
        // match.
        GCMParameterSpec spec = new GCMParameterSpec(128, iv);

        // 初始化解密模式，并设置为AES/GCM/NoPadding
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, spec);

        // 执行解密
        byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

        // 将解密后的字节数组转换为UTF-8字符串并返回
        return new String(decryptedBytes, StandardCharsets.UTF_8);
    }
}
