// Stand-in for the Amplitude SDK: user property operations for identify.
package com.amplitude.api;

import java.util.HashMap;
import java.util.Map;

public class Identify {
    private final Map<String, String> set = new HashMap<>();

    public Identify set(String property, String value) {
        set.put(property, value);
        return this;
    }
}
