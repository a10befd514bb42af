/*
 * Callbacks IntercomManager makes at the start and end of initialization.
 */
package com.zenberel.delivery.client.intercom;

public interface OnIntercomInitializerListener {
  void onInitializeStart();
  void onInitializeReady();
}
