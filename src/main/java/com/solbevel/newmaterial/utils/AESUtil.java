package com.solbevel.newmaterial.utils;

import com.google.gson.Gson;
import com.solbevel.newmaterial.bean.BaseBean;

import java.nio.charset.Charset;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes request parameters for the server's single "param" field: the JSON of the argument,
 * AES/CBC/PKCS5Padding with the fixed key and IV below, as lowercase hex, so it can go into a query
 * string as it is. The server decrypts with the same key and IV.
 */
public class AESUtil {
    public static final String KEY = "NewMaterialKey16";
    public static final String IV = "NewMaterialIv016";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static AESUtil instance;

    public static synchronized AESUtil getInstance() {
        if (instance == null) {
            instance = new AESUtil();
        }
        return instance;
    }

    public String produceParams(Map<?, ?> map) {
        return encrypt(new Gson().toJson(map));
    }

    public String produceParams(BaseBean bean) {
        return encrypt(new Gson().toJson(bean));
    }

    public String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF8), "AES"),
                    new IvParameterSpec(IV.getBytes(UTF8)));
            byte[] out = cipher.doFinal(plain.getBytes(UTF8));
            char[] hex = new char[out.length * 2];
            for (int i = 0; i < out.length; i++) {
                hex[2 * i] = HEX[(out[i] >> 4) & 15];
                hex[2 * i + 1] = HEX[out[i] & 15];
            }
            return new String(hex);
        } catch (Exception e) {
            throw new IllegalStateException("AES unavailable", e);
        }
    }
}
