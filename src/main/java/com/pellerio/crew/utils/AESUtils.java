package com.pellerio.crew.utils;

import android.content.Context;
import android.util.Base64;

import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values handed to the game app, which decrypts them with the same key and IV. Both
 * ship as settings of the app (strings game_app_aes_key and game_app_aes_iv, UTF-8, 16, 24 or 32
 * bytes for the key and 16 for the IV) and must equal the game app's.
 */
public class AESUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private AESUtils() {
    }

    /**
     * AES/CBC/PKCS5Padding of the UTF-8 bytes of value, as Base64 text without line breaks. ""
     * encrypts to one padded block.
     */
    public static String encrypt(String value) throws Exception {
        Context context = SeagullApplication.get();
        SecretKeySpec key = new SecretKeySpec(
                context.getString(R.string.game_app_aes_key).getBytes(UTF8), "AES");
        IvParameterSpec iv = new IvParameterSpec(
                context.getString(R.string.game_app_aes_iv).getBytes(UTF8));

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] encrypted = cipher.doFinal(value.getBytes(UTF8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
