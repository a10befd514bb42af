package com.zenberel.delivery.client.jivosite.sdk;

/**
 * Receives the events of the chat page. data is the event's value as JSON text, so a string value
 * arrives with its quotes, e.g. "url.click" with "\"https://...\"".
 */
public interface JivoDelegate {
    void onEvent(String name, String data);
}
