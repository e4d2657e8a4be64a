/*
 * Registers an account through the passport API, using four strings packed into a parameter map. A
 * returned profile with flag 1 triggers a separate single sign-on request, marks the user logged
 * in and saves the profile locally; any other flag becomes an ApiException. The view shows loading
 * on subscription. It then gets result 0 plus onResult(false, null), or onResult(true, error), on
 * the main thread.
 */
package com.lansavik.blockchain.ui.user;

import android.support.annotation.NonNull;

import com.lansavik.blockchain.api.ApiFactory;
import com.lansavik.blockchain.api.PassportApi;
import com.lansavik.blockchain.api.TokenExtractor;
import com.lansavik.blockchain.model.ProfileRepository;
import com.lansavik.blockchain.model.UserProfile;
import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.network.RxSubscriber;
import com.lansavik.network.model.ApiException;

import rx.schedulers.Schedulers;

public class RegisterPresenter implements RegisterContract.Presenter {
    private RegisterContract.View2 view;

    public RegisterPresenter(RegisterContract.View2 view) {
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
    public void register(String phone, String verifyCode, String nickname, String password) {
        final PassportApi.RegisterParams params = new PassportApi.RegisterParams(phone, verifyCode, nickname, password);
        // The four values go through RegisterParams.toMap(), so the field names in the request are
        // decided there.
        ApiFactory.getPassportApi().register(params.toMap()) // 注册
                .map(new rx.functions.Func1<UserProfile, Integer>() {
                    @Override
                    public Integer call(UserProfile userProfile) {
                        return handleProfile(userProfile);
                    }

                    public Integer handleProfile(@NonNull UserProfile profile) {
                        // The failure code is the profile's flag, and none of the login state
                        // below is set on failure.
                        if (profile.flag != 1) {
                            throw new ApiException(profile.flag, profile.msg, "Register error." + profile.msg);
                        }
                        // Fire-and-forget: the register result neither waits for nor depends on
                        // this sign-on call.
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
                .subscribeOn(Schedulers.io())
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
