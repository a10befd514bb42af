package com.zenberel.delivery.client.ui.alerts;

/**
 * Kind of icon a message box carries.
 */
public enum Icon {
    NONE,
    WARNING,
    INFO
}
