package com.pelvotec.cn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * InetAddresses.isNumericAddress as on a device: only an IPv4 or IPv6 literal is numeric.
 * Robolectric's own shadow resolves the text, so every host name that resolves counts as numeric,
 * and the OSS SDK then treats its endpoint as an IP address (path-style, with no Host header).
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false, minSdk = 29)
public class ShadowNumericAddress {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !address.matches("[0-9.]+|\\[?[0-9a-fA-F]*:[0-9a-fA-F:.%]*]?")) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
