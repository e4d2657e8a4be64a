/*
 * Rx callback that inspects each loaded page and tells a paging counter whether more pages can be
 * fetched.
 */
package com.lansavik.blockchain.api;

import com.lansavik.blockchain.base.BaseView;
import com.lansavik.network.model.AttemptCounter;

import java.util.List;

import rx.functions.Action1;

public class ListPageAction<T extends List> implements Action1 {
    private BaseView view;
    private AttemptCounter loader;
    private int pageSize = 10;

    public ListPageAction(BaseView view) {
        this.view = view;
    }

    // A full page means more may follow; a short or empty page ends loading.
    public void onPageLoaded(T list) {
        // The view's paginator takes priority, and the loader field is used only when no view was
        // given; a null counter turns the call into a no-op.
        AttemptCounter counter = view != null ? view.getPaginator() : loader;
        if (counter != null) {
            // With pageSize 10, a null list or a page of 7 items clamps the limit, while exactly
            // 10 items records another attempt.
            if (list == null || list.isEmpty() || list.size() < pageSize) {
                counter.clampLimit();
            } else {
                counter.recordAttempt();
            }
        }
    }

    @Override
    public void call(Object o) {
        onPageLoaded((T) o);
    }
}
