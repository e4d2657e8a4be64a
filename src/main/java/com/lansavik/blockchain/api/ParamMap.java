/*
 * Builds form-field maps in which absent optional values are left out instead of being sent as
 * null.
 */
package com.lansavik.blockchain.api;

import java.util.HashMap;

// A map that skips null values.
public class ParamMap<T> extends HashMap {
    public T putIfNotNull(String key, T value) {
        // A null value returns null and keeps any entry already stored under that key; put routes
        // through here, so the rule holds for both.
        return value != null ? (T) super.put(key, value) : null;
    }

    @Override
    public Object put(Object key, Object value) {
        return putIfNotNull((String) key, (T) value);
    }

    public ParamMap() {
    }

    public ParamMap(int capacity) {
        super(capacity);
    }
}
