package com.zenberel.delivery.client;

/**
 * Build constants the code reads.
 */
public final class BuildConfig {
    /**
     * Debug overlays drawn over TextViewPlus and EditTextPlus; off in this build.
     */
    public static final boolean VIEWS_OVERLAY_ENABLED = false;
}
