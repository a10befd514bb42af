/*
 * Collects everything needed for one API call and turns it into a URL and an encoded query string
 * on request: the HTTP method, a path format string, positional URL values, key/value parameters
 * and body parts. Constructors that take a Method get the HTTP method and path from it and mark
 * the path as relative, so getUrl prefixes the server domain and the client API segment.
 * Constructors that take an HttpMethod and a path treat the path as a complete URL.
 * getParamsAsString writes the version keys and an optional ua value into the same map it
 * serializes, so those keys also show up in getParams afterwards.
 */
package com.zenberel.delivery.client.api;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Request {

    private HttpMethod httpMethod;
    private List<String> urlParams;
    private HashMap<String, String> params;
    private List<PartDescription> parts;
    private boolean doNotRetry;
    /**
     * False when the path is relative to the client API root, in which case getUrl prepends the
     * domain and the api/client segment.
     */
    private boolean pathIncludesDomain;
    private String path;

    public abstract static class PartDescription {
        protected final String name;

        protected PartDescription(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Has an empty name and hands back its JSON text, unchanged, through toString.
     */
    public static class JsonPartDescription extends PartDescription {
        protected String json;

        public JsonPartDescription(String json) {
            super("");
            this.json = json;
        }

        public String toString() {
            return json;
        }
    }

    /**
     * Picks the unit by thresholds of three units and uses integer division, so 4000 (at least
     * 3072) gives (3KB) and 2000 gives (2000B).
     */
    private static String sizeToString(long s) {
        if (s < 3 * 1024) {
            return "(" + Long.toString(s) + "B)";
        } else if (s < 3 * 1024 * 1024) {
            return "(" + Long.toString(s / 1024) + "KB)";
        } else {
            return "(" + Long.toString(s / 1024 / 1024) + "MB)";
        }
    }

    public Request(Method method) {
        this(method, (String[]) null);
        // Set after delegating because the constructor at the end of the chain sets it to true.
        pathIncludesDomain = false;
    }

    public Request(Method method, String... params) {
        // A null array becomes a null list, so no URL values are added.
        this(method, (params == null) ? (List<String>) null : Arrays.asList(params));
        pathIncludesDomain = false;
    }

    public Request(Method method, List<String> urlParams, String... params) {
        this(method.getHttpMethod(), method.getPath(), urlParams, params);
        pathIncludesDomain = false;
    }

    public Request(HttpMethod httpMethod, String path) {
        this(httpMethod, path, null, (String[]) null);
    }

    /**
     * All three collections are created here, so later add calls never find null; the URL values
     * are copied into a fresh list, not kept.
     */
    public Request(HttpMethod httpMethod, String path, List<String> urlParams, String... params) {
        this.path = path;
        this.pathIncludesDomain = true;
        this.httpMethod = httpMethod;
        this.urlParams = new ArrayList<String>();
        this.params = new HashMap<String, String>();
        this.parts = new ArrayList<PartDescription>();
        if (urlParams != null) {
            addUrlParams(urlParams.toArray(new String[]{}));
        }
        if (params != null) {
            addParams(params);
        }
    }

    public void addUrlParams(String... params) {
        for (String s : params) urlParams.add(s);
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Takes keys and values alternately. An odd count such as (a, 1, b) throws before anything is
     * stored, and a repeated key keeps its last value.
     */
    public void addParams(String... params) {
        if (params.length % 2 == 1) {
            throw new RuntimeException("Invalid parameters count: " + params.length);
        }
        for (int i = 0; i < params.length; i += 2) {
            String key = params[i];
            String value = params[i + 1];
            this.params.put(key, value);
        }
    }

    public void addParams(HashMap<String, String> params) {
        this.params.putAll(params);
    }

    public void addPart(PartDescription part) {
        parts.add(part);
    }

    List<PartDescription> getParts() {
        return parts;
    }

    HttpMethod getHttpMethod() {
        return httpMethod;
    }

    String getUrl() {
        // The path is a format string whose placeholders are filled by the URL values in order;
        // for example orders/%s with [42] becomes orders/42.
        String path = String.format(Locale.US, this.path, urlParams.toArray(new Object[urlParams.size()]));
        // The api.domain system property points the app at another server (e.g. the replacement server).
        String domain = System.getProperty("api.domain", "https://{prefix}delivery-service.example".replace("{prefix}", "robot."));
        // For Method-based requests this yields domain/api/client/orders/42; otherwise the
        // formatted path is returned as it is.
        if (!pathIncludesDomain) {
            path = String.format(Locale.US, "%s/%s/%s", domain, "api/client", path);
        }
        return path;
    }

    HashMap<String, String> getParams() {
        return params;
    }

    String getParamsAsString(String uaGuid) {
        StringBuilder paramsStr = new StringBuilder();

        // These puts change the stored map, so repeated calls overwrite v and av and keep any ua
        // set earlier.
        if (uaGuid != null && !TextUtils.isEmpty(uaGuid)) {
            params.put("ua", uaGuid);
        }
        params.put("v", "2.18");
        params.put("av", "1.32.2");

        // HashMap order is unspecified, so the pairs can come out in any order; only values are
        // URL-encoded as UTF-8, and keys are written raw.
        for (String key : params.keySet()) {
            if (paramsStr.length() != 0) {
                paramsStr.append("&");
            }
            if (key != null && params.get(key) != null) {
                paramsStr.append(key);
                paramsStr.append("=");
                try {
                    paramsStr.append(URLEncoder.encode(params.get(key), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return paramsStr.toString();
    }

    void setDoNotRetry(boolean b) {
        doNotRetry = b;
    }

    boolean isDoNotRetry() {
        return doNotRetry;
    }

}
