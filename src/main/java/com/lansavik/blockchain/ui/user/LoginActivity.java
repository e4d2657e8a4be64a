/*
 * Lets a user log in with a phone account and a password through a LoginContract presenter. The
 * login button stays disabled until the phone field holds more than ten characters, checked 500 ms
 * after typing stops. Pressing the button checks only that a password is present before asking the
 * presenter to log in. Outcomes are handled by the two onResult methods: the int form finishes the
 * screen on success, and the Throwable form closes the progress dialog and reports failures.
 */
package com.lansavik.blockchain.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.lansavik.baseui.view.dialog.ProgressDialog;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.common.LoginEvent;
import com.lansavik.blockchain.view.LabelEditLayout;
import com.lansavik.cui.ToolbarActivity;
import com.lansavik.general.util.BusHolder;
import com.lansavik.network.RxSubscriber;
import com.lansavik.network.model.ApiException;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Login screen. On success it posts LoginEvent, which MePresenter and LoginMethodActivity both handle.
 */
public class LoginActivity extends ToolbarActivity implements LoginContract.View2 {

    @BindView(R.id.phone)
    LabelEditLayout mPhone;
    @BindView(R.id.password)
    LabelEditLayout mPassword;
    @BindView(R.id.login)
    Button mLogin;

    private LoginContract.Presenter presenter;
    private ProgressDialog progressDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.layout_login);
        ButterKnife.bind(this);
        // The button is disabled at start, and the phone watcher below is the only thing that
        // enables it.
        mLogin.setEnabled(false);
        RxTextView.textChanges(mPhone.getEditView())
                .compose(newPromise())
                .throttleWithTimeout(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<CharSequence>() {
                    @Override
                    public void onNext(CharSequence charSequence) {
                        // At least 11 characters are required. A 10-character entry leaves the
                        // button disabled, while an 11-character entry such as 12345678901 enables
                        // it.
                        boolean enable = !TextUtils.isEmpty(charSequence) && charSequence.length() > 10;
                        mLogin.setEnabled(enable);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账号登录");
        // The new presenter is not stored here. The presenter field is assigned only in
        // setPresenter, and onLogin depends on that field.
        new LoginPresenter(this);
    }

    @OnClick(R.id.login)
    public void onLogin(View view) {
        String account = mPhone.getEditText().toString().trim();
        String password = mPassword.getEditText().toString().trim();
        boolean error = false;
        // The account is not checked here; the button's length gate is the only check on it.
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            error = true;
            mPassword.requestEditFocus();
        }
        if (!error) {
            presenter.login(account, password);
        }
    }

    @Override
    public void onResult(boolean notifyPage, Throwable throwable) {
        // The dialog is always dismissed. A toast appears only when notifyPage is set: it shows
        // the server code for an ApiException, or a question mark for any other error.
        progressDialog.dismiss();
        if (notifyPage) {
            if (throwable instanceof ApiException) {
                showToast("登录失败 -- " + ((ApiException)throwable).getCode());
            } else {
                showToast("登录失败 -- ?");
            }
        }
    }

    @Override
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, 0, null, false, null);
            progressDialog.setMessage("正在登录...");
        }
        progressDialog.show();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(int result) {
        if (result == 0) {
            // LoginEvent is posted before finish so listeners update while this screen closes.
            BusHolder.getBus().post(new LoginEvent());
            finish();
        }
    }
}
