package com.easy.media.com.easy.util;

import java.util.UUID;

public class Util {

    /**
     * A new random file name, without extension, on each call.
     */
    public static String randomName() {
        return UUID.randomUUID().toString();
    }
}
