// Stand-in for Yandex AppMetrica: accepts events and the user profile id and sends nothing.
package com.yandex.metrica;

import java.util.Map;

public class YandexMetrica {
    public static void reportEvent(String eventName, Map<String, Object> attributes) {
    }

    public static void setUserProfileID(String profileId) {
    }
}
