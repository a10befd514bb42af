/*
 * Compares dotted version names part by part as integers. The first part that differs decides the
 * result. If all shared parts are equal, the longer name counts as greater.
 */
package com.zenberel.delivery.client.ui.utils;

public class VersionCompareUtils {
    /**
     * @return 0, if versions are equal, -1 if first version is less and 1 else
     */
    public static int compareVersionNames(String version1, String version2) {
        String[] subVersions1 = version1.split("\\.");
        String[] subVersions2 = version2.split("\\.");
        // Parts are compared as numbers, not as text, so "1.10" is greater than "1.9". A part that
        // is not a number makes Integer.valueOf throw NumberFormatException.
        int minLen = Math.min(subVersions1.length, subVersions2.length);
        for (int i=0; i<minLen; i++) {
            int articul1 = Integer.valueOf(subVersions1[i]);
            int articul2 = Integer.valueOf(subVersions2[i]);
            if (articul1 < articul2) {
                return -1;
            } else if (articul1 > articul2) {
                return 1;
            }
        }

        // The shared parts are equal here, so length decides. For example, "1.2.0" compared with
        // "1.2" returns 1, and equal lengths return 0.
        if (subVersions1.length == subVersions2.length) {
            return 0;
        } else if (subVersions1.length > subVersions2.length) {
            return 1;
        } else {
            return -1;
        }
    }
}
