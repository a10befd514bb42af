/*
 * Pins down how VersionCompareUtils.compareVersionNames orders dotted version strings: part by
 * part as numbers, then by number of parts.
 */
package com.zenberel.delivery.client.ui.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The force-update rule: the app's version against the server's app_min_version. */
public class VersionCompareUtilsTest {

    @Test
    public void comparesPartByPartAsNumbersThenByLength() {
        assertEquals(-1, VersionCompareUtils.compareVersionNames("1.32.2", "1.40.0"));
        // Parts compare as numbers, so 10 beats 9 where a text compare would not.
        assertEquals(1, VersionCompareUtils.compareVersionNames("1.32.10", "1.32.9"));
        assertEquals(0, VersionCompareUtils.compareVersionNames("1.32.2", "1.32.2"));
        // With all shared parts equal, the name with more parts is greater, even when its extra
        // part is 0.
        assertEquals(1, VersionCompareUtils.compareVersionNames("1.2.0", "1.2"));
        assertEquals(-1, VersionCompareUtils.compareVersionNames("1.2", "1.2.0"));
    }

    @Test(expected = NumberFormatException.class)
    public void aPartThatIsNoNumberThrows() {
        VersionCompareUtils.compareVersionNames("1.x", "1.2");
    }
}
