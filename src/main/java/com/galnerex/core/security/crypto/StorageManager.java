package com.galnerex.core.security.crypto;

import com.galnerex.core.callback.RefreshCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the screens that want a reload after stored data changes. Screens are held weakly, so a
 * closed screen drops out by itself; registering the same screen twice keeps one entry.
 */
public class StorageManager {

    private static volatile StorageManager instance;

    private final List<WeakReference<RefreshCallback>> callbacks = new ArrayList<>();

    private StorageManager() {
    }

    public static StorageManager getInstance() {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager();
                }
            }
        }
        return instance;
    }

    public synchronized void register(RefreshCallback callback) {
        if (callback == null) {
            return;
        }
        Iterator<WeakReference<RefreshCallback>> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            RefreshCallback held = iterator.next().get();
            if (held == null) {
                iterator.remove();
            } else if (held == callback) {
                return;
            }
        }
        callbacks.add(new WeakReference<>(callback));
    }

    /**
     * Asks every registered screen that is still alive to reload.
     */
    public void refreshAll() {
        List<RefreshCallback> alive = new ArrayList<>();
        synchronized (this) {
            Iterator<WeakReference<RefreshCallback>> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                RefreshCallback held = iterator.next().get();
                if (held == null) {
                    iterator.remove();
                } else {
                    alive.add(held);
                }
            }
        }
        for (RefreshCallback callback : alive) {
            callback.onRefresh();
        }
    }
}
