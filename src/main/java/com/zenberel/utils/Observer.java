package com.zenberel.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps listeners of one type, each held either strongly or weakly. A listener is kept once
 * however often it is added.
 */
public class Observer<T> {

    private final List<T> strongListeners = new ArrayList<>();

    private final List<WeakReference<T>> weakListeners = new ArrayList<>();

    public synchronized void addStrongListener(T listener) {
        if (!strongListeners.contains(listener)) {
            strongListeners.add(listener);
        }
    }

    /**
     * The listener is dropped once nothing else refers to it.
     */
    public synchronized void addWeakListener(T listener) {
        for (WeakReference<T> reference : weakListeners) {
            if (reference.get() == listener) {
                return;
            }
        }
        weakListeners.add(new WeakReference<>(listener));
    }

    /**
     * Removes the listener however it was added. Collected weak listeners are cleared out too.
     */
    public synchronized void removeListener(T listener) {
        strongListeners.remove(listener);
        Iterator<WeakReference<T>> iterator = weakListeners.iterator();
        while (iterator.hasNext()) {
            T weakListener = iterator.next().get();
            if (weakListener == null || weakListener == listener) {
                iterator.remove();
            }
        }
    }

    /**
     * A snapshot, strong listeners first, so a listener may add or remove listeners while the list
     * is being walked.
     */
    public synchronized List<T> getListeners() {
        List<T> listeners = new ArrayList<>(strongListeners);
        for (WeakReference<T> reference : weakListeners) {
            T listener = reference.get();
            if (listener != null) {
                listeners.add(listener);
            }
        }
        return listeners;
    }
}
