/*
 * Fans each Activity lifecycle event out to a list of LifecycleCallback listeners through one
 * shared static dispatcher. Callers first ask getDispatcher for it. That returns null while the
 * list is empty, so a null check stands in for a size check. Callers then call the matching
 * onActivityX method, which walks the list in index order. Every read of the list happens under
 * the shared read lock, so several threads may read at once. The enabled flag starts false and is
 * not read in this class; MajorBaseActivity checks it through isDispatchEnabled before
 * dispatching.
 */
package com.lansavik.majorui;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ActivityCallbacks {

    /**
     * Global switch, false at start. MajorBaseActivity reads it through isDispatchEnabled, so
     * dispatch from that class stays off until something sets this to true.
     */
    public static final AtomicBoolean enabled = new AtomicBoolean(false);

    /**
     * Guards the dispatcher's callbacks list; getDispatcher and every dispatch method take only
     * its read lock.
     */
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private static final CallbackDispatcher dispatcher = new CallbackDispatcher();

    /**
     * Returns null when no listener is in the list, so callers skip dispatch entirely; otherwise
     * returns the single shared dispatcher.
     */
    public static LifecycleCallback getDispatcher() {
        lock.readLock().lock();
        try {
            return dispatcher.selfIfNotEmpty();
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Composite listener that implements LifecycleCallback itself and forwards each call to every
     * element of its list, in list order.
     */
    private static class CallbackDispatcher implements LifecycleCallback {

        private ArrayList<LifecycleCallback> callbacks;

        public CallbackDispatcher() {
            // The capacity of 4 only sizes the first backing array; the list grows past it as
            // needed.
            callbacks = new ArrayList<LifecycleCallback>(4);
        }

        public LifecycleCallback selfIfNotEmpty() {
            return callbacks.isEmpty() ? null : this;
        }

        @Override
        public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
            lock.readLock().lock();
            try {
                // The size is read once before the loop. A listener that throws stops delivery to
                // the ones after it, and the finally block still releases the read lock.
                final int N = callbacks.size();
                for (int i=0; i<N; i++) {
                    callbacks.get(i).onActivityCreate(activity, savedInstanceState);
                }
            } finally {
                lock.readLock().unlock();
            }
        }

        @Override
        public void onActivityDestroy(Activity activity) {
            lock.readLock().lock();
            try {
                final int N = callbacks.size();
                for (int i=0; i<N; i++) {
                    callbacks.get(i).onActivityDestroy(activity);
                }
            } finally {
                lock.readLock().unlock();
            }
        }

        @Override
        public void onActivityStart(Activity activity) {
            lock.readLock().lock();
            try {
                final int N = callbacks.size();
                for (int i=0; i<N; i++) {
                    callbacks.get(i).onActivityStart(activity);
                }
            } finally {
                lock.readLock().unlock();
            }
        }

        @Override
        public void onActivityStop(Activity activity) {
            lock.readLock().lock();
            try {
                final int N = callbacks.size();
                for (int i=0; i<N; i++) {
                    callbacks.get(i).onActivityStop(activity);
                }
            } finally {
                lock.readLock().unlock();
            }
        }

        @Override
        public void onActivityResume(Activity activity) {
            lock.readLock().lock();
            try {
                final int N = callbacks.size();
                for (int i=0; i<N; i++) {
                    callbacks.get(i).onActivityResume(activity);
                }
            } finally {
                lock.readLock().unlock();
            }
        }

        @Override
        public void onActivityPause(Activity activity) {
            lock.readLock().lock();
            try {
                final int N = callbacks.size();
                for (int i=0; i<N; i++) {
                    callbacks.get(i).onActivityPause(activity);
                }
            } finally {
                lock.readLock().unlock();
            }
        }

    }

    /**
     * Contract for listeners of the six Activity lifecycle events that MajorBaseActivity forwards
     * through the dispatcher.
     */
    public interface LifecycleCallback {

        /** activity create dispatch */
        void onActivityCreate(Activity activity, Bundle savedInstanceState);

        /** activity destroy dispatch */
        void onActivityDestroy(Activity activity);

        /** activity start dispatch */
        void onActivityStart(Activity activity);

        /** activity stop dispatch */
        void onActivityStop(Activity activity);

        /** activity resume dispatch */
        void onActivityResume(Activity activity);

        /** activity pause dispatch */
        void onActivityPause(Activity activity);

    }

}
