/*
 * Tracks whether the device has an active or connecting network and pushes changes to registered
 * listeners. subscribeToConnectivityChange registers a new instance for connectivity broadcasts,
 * and on each broadcast onReceive recomputes the status with isConnectionActive and passes it to
 * every listener in the shared static list.
 */
package com.zenberel.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.LinkedList;
import java.util.List;

public class InternetConnection extends BroadcastReceiver {

    public static interface OnConnectionStatusChanged {
        void onConnectionStatusChanged(boolean isConnectionActive);
    }

    /**
     * Shared by all receiver instances; a listener removed or added from inside a callback changes
     * the list while onReceive iterates it, which makes the LinkedList iterator throw
     * ConcurrentModificationException.
     */
    private static List<OnConnectionStatusChanged> listeners = new LinkedList<>();

    public static boolean isConnectionActive(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo =connectivityManager.getActiveNetworkInfo();

        // No active network yields null, which counts as offline.
        if (networkInfo == null) {
            return false;
        }

        return networkInfo.isConnectedOrConnecting();
    }

    /**
     * Each call registers another receiver, so calling it twice delivers every broadcast, and thus
     * every listener callback, twice.
     */
    public static void subscribeToConnectivityChange(Context context) {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver( new InternetConnection(), intentFilter);
    }

    public static void addOnConnectionStatusChanged(OnConnectionStatusChanged listener) {
        listeners.add(listener);
    }

    public static void removeOnConnectionStatusChanged(OnConnectionStatusChanged listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean active = isConnectionActive(context);
        Log.i("Internet connections is now " + (active ? "available" : "not available"));
        for (OnConnectionStatusChanged listener : listeners) {
            listener.onConnectionStatusChanged(active);
        }
    }
}
