/*
 * Fetches pages of verification records for the view, and hands a file picked by the user on to
 * AddBrandedActivity. loadPage keeps at most one page request open through the subscription field.
 * Each page passes through ListPageAction before showFiles and onResult receive it. accept checks
 * the URI's file and lets the view reject it, then stores the file in MemoryCache before starting
 * the next screen.
 */
package com.lansavik.blockchain.ui.branded;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lansavik.blockchain.api.ApiFactory;
import com.lansavik.blockchain.api.ListPageAction;
import com.lansavik.blockchain.model.VerificationStatus;
import com.lansavik.cache.MemoryCache;
import com.lansavik.network.RxSubscriber;
import com.lansavik.network.model.ApiResponseMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Presenter that loads the certified files page by page and accepts a file handed in by the user.
 */
public class BrandedListPresenter implements PlanContract.Presenter {
    private PlanContract.View2 view;
    private Subscription subscription;

    public BrandedListPresenter(PlanContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadPage(int page) {
        // Cancels the pending page request, so a late response for the previous page cannot
        // replace the list for the new one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }

        // subscribeOn(io) is nearest the source, so the request is subscribed on an io thread. The
        // later subscribeOn(mainThread) makes showLoading run on the main thread.
        subscription = ApiFactory.getUserApi()
                .getFileList(page)
                .map(ApiResponseMapper.<ArrayList<VerificationStatus>>getInstance())
                .compose(view.newPromise())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new ListPageAction(view))
                .subscribe(new RxSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        handleFiles((List<VerificationStatus>) o);
                    }

                    public void handleFiles(List<VerificationStatus> list) {
                        view.showFiles(list);
                        view.onResult(false, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onResult(true, e);
                    }
                });
    }

    @Override
    public void attach() {

    }

    @Override
    public void detach() {

    }


    @Override
    public boolean accept(Uri fileUri) {
        if (fileUri != null) {

            // Only the URI's path is used, so a URI whose path is not a filesystem path fails the
            // exists check below.
            File file = new File(fileUri.getPath());

            if (file.exists()) {
                if (view.accept(file)) {
                    Context context = view.getContext();

                    if (context != null) {
                        // The file is put under "eFile" before startActivity, so it is already in
                        // the cache when the new screen starts.
                        MemoryCache.getInstance().put("eFile", file);
                        context.startActivity(new Intent(context, AddBrandedActivity.class));
                        return true;
                    }
                }
            }
        }

        // False covers a null URI, a missing file, a rejection by the view, or a null context.
        return false;
    }
}
