package com.zenberel.delivery.client.ui.utils.pickers;

/**
 * Called when a picker dialog is closed without a choice.
 */
public interface OnDialogCancelListener {
    void onCanceled();
}
