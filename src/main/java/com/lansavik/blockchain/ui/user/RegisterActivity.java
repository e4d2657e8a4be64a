/*
 * Registers a new account from a phone number, verification code, nickname and password through a
 * RegisterContract presenter. A separate VerifyCodeContract presenter drives the send-code button,
 * and phone edits reach it after a 500 ms pause. The register button follows the agreement
 * checkbox. Pressing it validates the fields and the password match before the presenter is asked
 * to register. Outcomes are handled by the two onResult methods.
 */
package com.lansavik.blockchain.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lansavik.baseui.app.WebActivity;
import com.lansavik.baseui.view.dialog.ProgressDialog;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.api.ErrorMessages;
import com.lansavik.blockchain.common.RegisterEvent;
import com.lansavik.blockchain.ui.Navigator;
import com.lansavik.blockchain.view.LabelEditLayout;
import com.lansavik.cui.ToolbarActivity;
import com.lansavik.general.util.BusHolder;
import com.lansavik.network.RxSubscriber;
import com.lansavik.network.model.ApiException;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Registration screen. On success it moves on to ID verification and posts RegisterEvent.
 */
public class RegisterActivity extends ToolbarActivity implements RegisterContract.View2 {

    @BindView(R.id.phone)
    LabelEditLayout mPhone;
    @BindView(R.id.verify_send)
    Button mSendVerify;
    @BindView(R.id.verify)
    LabelEditLayout mVerify;
    @BindView(R.id.nickname)
    LabelEditLayout mNickname;
    @BindView(R.id.password)
    LabelEditLayout mPassword;
    @BindView(R.id.password_confirm)
    LabelEditLayout mPasswordConfirm;
    @BindView(R.id.agree)
    CheckBox mAgree;
    @BindView(R.id.next)
    Button mRegister;

    private VerifyCodeContract.Presenter countdown;
    private RegisterContract.Presenter presenter;
    private ProgressDialog progressDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.layout_register);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("注册账号");
        presenter = new RegisterPresenter(this);
        // The code presenter is attached here and detached in onDestroy, so its lifetime matches
        // the screen's.
        countdown = new VerifyCodePresenter(mSendVerify);
        countdown.attach();
        RxTextView.textChanges(mPhone.getEditView())
                .compose(newPromise())
                .throttleWithTimeout(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<CharSequence>() {
                    @Override
                    public void onNext(CharSequence string) {
                        // Only the value left after 500 ms without further edits is passed on.
                        countdown.onPhoneChanged(string.toString());
                    }
                });
        RxCompoundButton.checkedChanges(mAgree)
                .compose(newPromise())
                .subscribe(new RxSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean checked) {
                        // The button's enabled state follows the checkbox directly. RxBinding also
                        // emits the current state on subscribe, so an unchecked box starts the
                        // button disabled.
                        mRegister.setEnabled(checked);
                    }
                });
    }

    @OnClick(R.id.rule)
    public void onRuleClick(View view) {
        WebActivity.start(this, "http://docs.example/assets/eula.html", "用户许可", true);
    }

    @OnClick(R.id.next)
    public void onRegisterClick(View view) {
        String phone = mPhone.getEditText().toString().trim();
        String code = mVerify.getEditText().toString().trim();
        String nickname = mNickname.getEditText().toString().trim();
        String password = mPassword.getEditText().toString().trim();
        String confirm = mPasswordConfirm.getEditText().toString().trim();
        mAgree.isChecked();
        // validateField returns true for an empty value, so the chain stops at the first empty
        // field. The order is phone, password, confirm, code, nickname, and only that field's
        // message is shown.
        if (!validateField(phone, "请输入手机号", mPhone)
                && !validateField(password, "请输入密码", mPassword)
                && !validateField(confirm, "请填入确认密码", mPasswordConfirm)
                && !validateField(code, "请输入验证码", mVerify)
                && !validateField(nickname, "请输入昵称", mNickname)) {
            if (!TextUtils.equals(password, confirm)) {
                // Passing null forces the empty branch, which reuses its toast and focus for the
                // mismatch. The confirm text is then selected so that typing replaces it. For
                // example, password abc123 and confirm abc12 differ, so characters 0 to 5 of the
                // confirm field are selected.
                validateField(null, "两次密码不一样", mPasswordConfirm);
                mPasswordConfirm.getEditView().setSelection(0, confirm.length());

            } else {
                presenter.register(phone, code, nickname, password);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdown.detach();
    }

    @Override
    public void setPresenter(RegisterContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(boolean failed, Throwable throwable) {
        progressDialog.dismiss();
        // An ApiException is reported with its code and the matching message from ErrorMessages,
        // even when failed is false. Other errors produce a generic toast only when failed is set.
        if (throwable instanceof ApiException) {
            ApiException apiException = (ApiException)throwable;
            int code = apiException.getCode();
            showToast("注册失败 -- " +
                    code
                    + " " + ErrorMessages.getRegCodeMessage(this, code, apiException.getDetail()));
        } else if (failed) {
            showToast("注册失败 -- ?");
        }
    }

    @Override
    public void showLoading() {
        // Built once and reused for later attempts.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, 0, null, false, null);
            progressDialog.setMessage("正在注册...");
        }
        progressDialog.show();
    }

    @Override
    public void onResult(int result) {
        if (result == 0) {
            // Also finishes the parent, if any, and posts RegisterEvent so LoginMethodActivity and
            // MePresenter react before this screen closes.
            Navigator.openIdVerify(this);
            // getParent is non-null only when this activity is embedded in another one.
            Activity parent = getParent();
            if (parent != null) {
                parent.finish();
            }
            BusHolder.getBus().post(new RegisterEvent());
            finish();
        }
    }

    /**
     * Returns true when the value is null or empty. Before returning, it shows the message and
     * focuses the given field, if one was passed.
     */
    boolean validateField(String field, String message, LabelEditLayout editLayout) {
        boolean empty = TextUtils.isEmpty(field);
        if (empty) {
            showToast(message);
            if (editLayout != null) {
                editLayout.requestEditFocus();
            }
        }
        return empty;
    }
}
