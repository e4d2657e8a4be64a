/*
 * Gives presenters shared access to the user's account data, partly through user API requests
 * mapped by ApiResponseMapper and partly from state cached in LoginManager. The status request
 * stores each result in LoginManager, and getIdState and getESignState then read it without a
 * request. The message count pages through the message list.
 */
package com.lansavik.blockchain.base;

import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.blockchain.api.ApiFactory;
import com.lansavik.blockchain.model.Notification;
import com.lansavik.blockchain.model.ProfileRepository;
import com.lansavik.blockchain.model.RealNameStatus;
import com.lansavik.blockchain.model.UserProfile;
import com.lansavik.network.model.ApiResponseMapper;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Base of the presenters: the user's credits and verification states, login state and profile.
 */
public abstract class BasePresenter {

    /**
     * Loads the user's credits and verification states and keeps them in LoginManager.
     */
    protected Observable<RealNameStatus> getRealNameStatusDetail() {
        // Each mapped status is stored in LoginManager before subscribers receive it, so the state
        // getters return it from then on. The request runs on the io scheduler.
        return ApiFactory.getUserApi().getUserInfo()
                .map(ApiResponseMapper.<RealNameStatus>getInstance())
                .doOnNext(new Action1<RealNameStatus>() {
                    @Override
                    public void call(RealNameStatus status) {
                        LoginManager.getInstance().setRealNameStatus(status);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    protected Observable<RealNameStatus> getCreditsObservable() {
        return getRealNameStatusDetail();
    }

    /**
     * -1 when no status has been loaded.
     */
    protected int getIdState() {
        RealNameStatus status = LoginManager.getInstance().getRealNameStatus();
        // -1 stands for no loaded status, and otherwise the stored idVerification is returned.
        return status == null ? -1 : status.idVerification;
    }

    protected int getESignState() {
        RealNameStatus status = LoginManager.getInstance().getRealNameStatus();
        // Works like getIdState, but for signVerification.
        return status == null ? -1 : status.signVerification;
    }

    protected boolean isLoggedIn() {
        return LoginManager.getInstance().isLoggedIn();
    }

    protected Observable<UserProfile> observeState() {
        return ProfileRepository.loadProfile();
    }

    protected Observable<UserProfile> getUserObservable() {
        return ProfileRepository.loadProfile();
    }

    /**
     * There is no count of its own: the messages of every page are added up, page 1, 2, ... until
     * a page shorter than 10.
     */
    protected Observable<Integer> messageCount() {
        return messageCount(1, 0).subscribeOn(Schedulers.io());
    }

    /**
     * For example, pages of 10, 10 and 3 messages run messageCount(1, 0), then (2, 10), then (3,
     * 20), and emit 23. A full last page costs one more request, so 10 messages followed by an
     * empty page emit 10. A null list counts as 0 and ends the paging. concatMap keeps the pages
     * in order, one request at a time.
     */
    private Observable<Integer> messageCount(final int page, final int counted) {
        return ApiFactory.getUserApi().getMessageList(page)
                .map(ApiResponseMapper.<ArrayList<Notification>>getInstance())
                .concatMap(new Func1<ArrayList<Notification>, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(ArrayList<Notification> list) {
                        int count = list == null ? 0 : list.size();
                        return count < 10 ? Observable.just(counted + count)
                                : messageCount(page + 1, counted + count);
                    }
                });
    }
}
