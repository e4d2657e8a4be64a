/*
 * Loads the account screen's data in two steps and handles logout. loadUser subscribes to the user
 * observable, shows the profile, and starts loadCredits before it reports success. loadCredits
 * shows the points and then whichever verification states are known. The user and credits
 * observables and the state getters come from the BasePresenter parent, and the view callbacks in
 * both chains run on the main thread.
 */
package com.lansavik.blockchain.ui.me;

import com.lansavik.blockchain.base.BasePresenter;
import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.blockchain.common.LogoutEvent;
import com.lansavik.blockchain.model.Points;
import com.lansavik.blockchain.model.UserProfile;
import com.lansavik.general.util.BusHolder;
import com.lansavik.network.RxSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class UserDetailPresenterImpl extends BasePresenter implements UserDetailContract.UserDetailPresenter {

    private UserDetailContract.UserDetailView view;

    public UserDetailPresenterImpl(UserDetailContract.UserDetailView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void attach() {

    }

    @Override
    public void detach() {

    }

    public void loadUser() {
        // doOnSubscribe sits above the main-thread subscribeOn, so showLoading runs on the main
        // thread when the chain is subscribed.
        getUserObservable()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleUser((UserProfile) o);
                    }

                    public void handleUser(UserProfile user) {
                        view.showUser(user);
                        // Credits are requested only after a user arrives; onResult(false, null)
                        // is called right after that request starts, not after it completes.
                        loadCredits();
                        view.onResult(false, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error no credits load starts, and the view gets onResult(true, e)
                        // after the shared handling in RxSubscriber.
                        super.onError(e);
                        view.onResult(true, e);
                    }
                });
    }

    public void loadCredits() {
        getCreditsObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handlePoints((Points) o);
                    }

                    public void handlePoints(Points credits) {
                        // Verification states are applied only after the credits arrive, so a
                        // credits request that never delivers leaves both states unchanged.
                        view.showCredits(credits);
                        // -1 表示没有认证状态
                        int idState = getIdState();
                        if (idState != -1){
                            view.setIdState(idState);
                        }
                        int signState = getESignState();
                        if (signState != -1) {
                            view.setESignState(signState);
                        }
                    }
                });
    }

    @Override
    public void logout() {
        // The local logout runs first. Then a LogoutEvent object goes to the bus, which matches the
        // LogoutEvent overload in UserDetailActivity that finishes the screen.
        LoginManager.getInstance().logout();
        BusHolder.getBus().post(new LogoutEvent());
    }
}
