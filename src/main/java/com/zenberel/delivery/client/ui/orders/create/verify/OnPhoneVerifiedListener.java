/*
 * Callback through which the code-entry screen hands a verified phone number back to its host
 * activity.
 */
package com.zenberel.delivery.client.ui.orders.create.verify;

public interface OnPhoneVerifiedListener {
    void onPhoneVerified(String phone);
    void onPhoneVerifiedError();
}
