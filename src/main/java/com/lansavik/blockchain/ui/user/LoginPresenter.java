/*
 * Logs a user in through the passport API. When the returned profile's flag is 1, it starts a
 * separate single sign-on request, marks the user logged in and saves the profile locally; any
 * other flag becomes an ApiException. The view shows loading on subscription. On success it gets
 * result 0 and then onResult(false, null); on failure it gets onResult(true, error), delivered on
 * the main thread.
 */
package com.lansavik.blockchain.ui.user;

import android.support.annotation.NonNull;

import com.lansavik.blockchain.api.ApiFactory;
import com.lansavik.blockchain.api.TokenExtractor;
import com.lansavik.blockchain.model.ProfileRepository;
import com.lansavik.blockchain.model.UserProfile;
import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.network.RxSubscriber;
import com.lansavik.network.model.ApiException;

public class LoginPresenter implements LoginContract.Presenter {

    private LoginContract.View2 view;

    public LoginPresenter(LoginContract.View2 view) {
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
    public void login(String name, String password) {
        ApiFactory.getPassportApi().login(name, password) // 登录
                .map(new rx.functions.Func1<UserProfile, Integer>() {
                    @Override
                    public Integer call(UserProfile userProfile) {
                        return handleProfile(userProfile);
                    }

                    public Integer handleProfile(UserProfile profile) {
                        // The ApiException takes the flag as its code, so flag 0 gives code 0 with
                        // the profile's msg, and none of the local state below is touched.
                        if (profile.flag != 1) {
                            throw new ApiException(profile.flag, profile.msg, "login failure. " + profile.msg + " -- " + profile.flag);
                        }
                        // The sign-on call is subscribed on its own and not awaited, so its
                        // outcome does not affect the login result, and the lines below run
                        // whether or not it has finished or succeeded.
                        ApiFactory.getUserApi()
                                .ssoLogin(profile.msg)
                                .map(new TokenExtractor())
                                .subscribe(new RxSubscriber());
                        LoginManager.getInstance().setLoggedIn(true);
                        new ProfileRepository.LocalProfileSaver().saveProfile(profile);
                        return 0;
                    }
                })
                .compose(view.newPromise())
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        handleResult((Integer) o);
                    }

                    public void handleResult(@NonNull Integer result) {
                        view.onResult(result);
                        view.onResult(false, null);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.onResult(true, throwable);
                    }
                });
    }
}
