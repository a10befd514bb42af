/*
 * Supplies the Intercom API key and app id as fixed strings.
 */
package com.zenberel.delivery.client.intercom;

public class IntercomKeyProvider {
  public static String getApiKey() {
    return "YOUR_INTERCOM_API_KEY";
  }

  public static String getAppId() {
    return "YOUR_INTERCOM_APP_ID";
  }
}
