/*
 * Fetches one page of notifications from the user API and pushes it into the message view. The
 * constructor registers the presenter on its view, so creating an instance is enough to wire the
 * pair. loadMessages builds a new Rx chain on every call. A page reaches the view on the main
 * thread through showMessages and then onResult, and an error reaches it through onResult with the
 * throwable.
 */
package com.lansavik.blockchain.ui.me;

import com.lansavik.blockchain.api.ApiFactory;
import com.lansavik.blockchain.api.ListPageAction;
import com.lansavik.blockchain.model.Notification;
import com.lansavik.network.RxSubscriber;
import com.lansavik.network.model.ApiResponseMapper;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class MessagePresenterImpl implements MessageContract.MessagePresenter {

    private MessageContract.MessageView view;

    public MessagePresenterImpl(MessageContract.MessageView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void attach() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void loadMessages(int attempt) {
        // The request is subscribed on the io scheduler. doOnSubscribe sits above the main-thread
        // subscribeOn, so showLoading runs on the main thread before the request starts.
        // ListPageAction sees each page before the subscriber renders it.
        ApiFactory.getUserApi()
                .getMessageList(attempt)
                .compose(view.newPromise())
                .map(ApiResponseMapper.getInstance())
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
                .subscribe(new RxSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The cast assumes that the mapped response is a List<Notification>.
                        handleMessages((List<Notification>) o);
                    }

                    public void handleMessages(List<Notification> results) {
                        view.showMessages(results);
                        view.onResult(false, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs the shared error handling first; onResult(true, e)
                        // then lets the view stop loading and resume paging.
                        super.onError(e);
                        view.onResult(true, e);
                    }
                });
    }
}
