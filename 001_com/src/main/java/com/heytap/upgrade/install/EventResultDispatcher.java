package com.heytap.upgrade.install;

import android.content.Intent;
import android.content.pm.PackageInstaller;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands an install result broadcast to the observer registered under its key: the commit intent's
 * EXTRA_PATH key, else the key added under the event id it carries, else the installed package's name.
 * An observer hears one result and is then removed.
 */
public class EventResultDispatcher {
    public static final String EXTRA_ID = "EventResultDispatcher.EXTRA_ID";
    public static final String EXTRA_PATH = "EventResultDispatcher.EXTRA_PATH";

    public static int nextId = 1;
    /** The id obtained last and not yet tied to an observer's key. */
    public static int pendingId = -1;
    public static final Map<Integer, String> keysById = new HashMap<>();
    public static final Map<String, EventResultObserver> observers = new HashMap<>();

    public interface EventResultObserver {
        void onResult(int status, int legacyStatus, String message, Intent detailIntent);
    }

    public static class OutOfIdsException extends Exception {
    }

    public static synchronized int obtainId() throws OutOfIdsException {
        if (nextId == Integer.MAX_VALUE) {
            throw new OutOfIdsException();
        }
        pendingId = nextId++;
        return pendingId;
    }

    public static synchronized void addObserver(String key, EventResultObserver observer) {
        if (pendingId != -1) {
            keysById.put(pendingId, key);
            pendingId = -1;
        }
        observers.put(key, observer);
    }

    public static void dispatch(Intent intent) {
        EventResultObserver observer;
        synchronized (EventResultDispatcher.class) {
            String key = intent.getStringExtra(EXTRA_PATH);
            if (key == null) {
                key = keysById.remove(intent.getIntExtra(EXTRA_ID, -1));
            }
            if (key == null) {
                key = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
            }
            observer = key == null ? null : observers.remove(key);
        }
        if (observer != null) {
            observer.onResult(intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE),
                    intent.getIntExtra("android.content.pm.extra.LEGACY_STATUS", -1),
                    intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE), intent);
        }
    }
}
