/*
 * Adapts a list to its first element as an RxJava function: a null list throws
 * NullPointerException and an empty list throws IllegalArgumentException.
 */
package com.lansavik.filee.picker;

import java.util.List;

import rx.functions.Func1;

public class FirstOfList<T> implements Func1<List<T>, T> {
    @Override
    public T call(List<T> list) {
        return first(list);
    }

    public T first(List<T> list) {
        if (list == null || list.isEmpty()) {
            if (list == null) {
                throw new NullPointerException("list is null");
            }
            throw new IllegalArgumentException("list is empty");
        }
        return list.get(0);
    }
}
