package com.lansavik.cache;

import android.os.Handler;
import android.os.HandlerThread;

import z.hol.thread.BackgroundThreadProvider;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class MemoryCache {

    private static MemoryCache instance;

    private HashMap<Object, Object> cache = new HashMap<Object, Object>(16);

    private Handler handler;

    private ClearRunnable clearTask;

    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public static MemoryCache getInstance() {
        if (instance == null) {
            instance = new MemoryCache();
        }
        return instance;
    }

    private MemoryCache() {
        // The handler uses the background thread's looper, so the clear never runs on the caller's
        // thread.
        HandlerThread thread = BackgroundThreadProvider.getThread();
        handler = new Handler(thread.getLooper());
        clearTask = new ClearRunnable();
    }

    public void put(Object k, Object v) {
        // Null values are never stored, so a null from get means the entry is absent or was
        // already read.
        if (v != null) {
            scheduleClear();
            lock.writeLock().lock();
            try{
                cache.put(k, v);
            }finally {
                lock.writeLock().unlock();
            }
        }
    }

    // An entry can be read once; reading it removes it.
    public Object get(Object k) {
        Object v = null;
        // Read and removed in one step under the write lock, so two readers never both get the
        // entry and a newer put is never removed.
        lock.writeLock().lock();
        try{
            v = cache.remove(k);
        }finally {
            lock.writeLock().unlock();
        }
        return v;
    }

    public void remove(Object k) {
        lock.writeLock().lock();
        try{
            cache.remove(k);
        }finally {
            lock.writeLock().unlock();
        }
    }

    // The whole cache is emptied 8 seconds after the last put.
    private void scheduleClear() {
        // Removing the pending task first keeps at most one clear queued; each put pushes it back
        // by 8 seconds.
        handler.removeCallbacks(clearTask);
        handler.postDelayed(clearTask, 8000L);
    }

    private class ClearRunnable implements Runnable {

        @Override
        public void run() {
            // This runs on the background thread, so it needs the write lock like the other
            // writers.
            lock.writeLock().lock();
            try{
                cache.clear();
            }finally {
                lock.writeLock().unlock();
            }
        }
    }
}
