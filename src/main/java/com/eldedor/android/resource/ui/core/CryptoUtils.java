package com.eldedor.android.resource.ui.core;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Undoes the encoding of the config server's "data": standard Base64 of the UTF-8 text.
 */
public class CryptoUtils {
    public static String decrypt(String data) {
        return new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
    }
}
