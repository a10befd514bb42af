package com.zenberel.delivery.client.api;

/**
 * HTTP verb of a request. The constant name is sent as the request method.
 */
public enum HttpMethod {
    GET,
    POST
}
