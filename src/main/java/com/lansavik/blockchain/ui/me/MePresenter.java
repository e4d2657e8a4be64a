/*
 * Drives the profile panel of a view through the MyContract interfaces: it checks the login state,
 * then either loads the user's profile and message count on the main thread or shows logged-out
 * placeholders. attach loads once and then subscribes to the event bus, so later login, logout and
 * registration events each reload the panel; detach removes that subscription. Navigation requests
 * open the requested screen only when logged in, and the home screen otherwise.
 */
package com.lansavik.blockchain.ui.me;

import android.net.Uri;

import com.squareup.otto.Subscribe;
import com.lansavik.blockchain.common.RegisterEvent;
import com.lansavik.blockchain.common.LogoutEvent;
import com.lansavik.blockchain.common.LoginEvent;
import com.lansavik.blockchain.model.UserProfile;
import com.lansavik.blockchain.base.BasePresenter;
import com.lansavik.general.util.BusHolder;
import com.lansavik.network.RxSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class MePresenter extends BasePresenter implements MyContract.MyPresenter {

    private MyContract.MyView view;

    public MePresenter(MyContract.MyView view) {
        this.view = view;
        // The presenter hands itself to the view while it is being constructed, so the view holds
        // its presenter as soon as this object exists.
        this.view.setPresenter(this);
    }

    public void loadProfile() {
        if (isLoggedIn()) {
            // The profile stream is moved to the main thread before onNext touches the view. Each
            // profile it emits refreshes the header and then starts a separate count request.
            observeState()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<UserProfile>() {
                        @Override
                        public void onNext(UserProfile profile) {
                            super.onNext(profile);
                            view.showUserInfo(Uri.parse(profile.userFace),
                                    profile.nickName, profile.source);
                            loadCount();
                        }
                    });
        } else {
            // When logged out, no avatar URI is passed and the count is reset to zero. This
            // overwrites whatever the panel showed before.
            view.showUserInfo(null, "点击登录", "登录后就可使用存证");
            view.updateMessageCount(0);
        }
    }

    public void loadCount() {
        messageCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer count) {
                        view.updateMessageCount(count);
                    }
                });
    }

    @Override
    public void attach() {
        loadProfile();
        // Registration comes after the first load. Bus events are therefore received only once the
        // initial profile request has started.
        BusHolder.register(this);
    }

    @Override
    public void detach() {
        try {
            BusHolder.unregister(this);
        } catch (BusHolder.BusException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openMessages() {
        if (isLoggedIn()) {
            view.openRecords();
        } else {
            view.openHome();
        }
    }

    @Override
    public void openUserDetail() {
        if (isLoggedIn()) {
            view.openAccount();
        } else {
            view.openHome();
        }
    }

    /**
     * LoginEvent is posted by LoginActivity.onResult after a successful login.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        loadProfile();
    }

    @Subscribe
    public void onLoginoutEvent(LogoutEvent event) {
        loadProfile();
    }

    /**
     * RegisterEvent is posted by RegisterActivity.onResult after a successful registration.
     */
    @Subscribe
    public void onRegister(RegisterEvent event) {
        loadProfile();
    }
}
