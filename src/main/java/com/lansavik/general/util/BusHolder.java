/*
 * One Otto Bus shared by the app, with register and unregister wrappers that log the instance's
 * simple class name under the tag "OTTO". Any RuntimeException raised inside either wrapper is
 * rethrown as a BusException.
 */
package com.lansavik.general.util;

import android.util.Log;

import com.squareup.otto.Bus;

public final class BusHolder {

    private static final Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }

    public static void register(Object instance) {
        try {
            // A null instance fails here with a NullPointerException, which the catch turns into a
            // BusException.
            Log.d("OTTO", "register " + instance.getClass().getSimpleName());
            bus.register(instance);
        } catch (RuntimeException e) {
            // The thrown BusException carries no message or cause.
            throw new BusHolder.BusException();
        }
    }

    public static void unregister(Object instance) {
        try {
            Log.d("OTTO", "unregister " + instance.getClass().getSimpleName());
            bus.unregister(instance);
        } catch (RuntimeException e) {
            throw new BusHolder.BusException();
        }
    }

    public static class BusException extends RuntimeException {

    }

}
