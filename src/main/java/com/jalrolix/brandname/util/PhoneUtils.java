/*
 * Rewrites a local or +84 number to the 84 prefix: "0912345678" gives "84912345678" and
 * "+84912345678" gives "84912345678"; any other input is returned unchanged, and null input
 * throws.
 */
package com.jalrolix.brandname.util;

public class PhoneUtils {
    public static String normalizePhoneNumber(String phoneNumber) {
        if (phoneNumber.startsWith("0")) {
            return "84" + phoneNumber.substring(1);
        } else if (phoneNumber.startsWith("+84")) {
            return phoneNumber.substring(1);
        }
        return phoneNumber;
    }
}
