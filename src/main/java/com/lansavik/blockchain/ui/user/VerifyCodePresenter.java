/*
 * Drives a send-verification-code button from the typed phone number and a 60-second countdown.
 * The button is enabled only when a phone of at least 10 characters is present and no countdown is
 * running. A tap disables it, starts the countdown and sends the request, and when the countdown
 * ends the current phone is checked again. The request first initializes a client, then asks for
 * an SMS using the init response's message, and the outcome is toasted only while the button is
 * still attached. counting and phone are shared by the click listener, the timer and
 * onPhoneChanged.
 */
package com.lansavik.blockchain.ui.user;

import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lansavik.baseui.config.ProductCode;
import com.lansavik.blockchain.api.ApiFactory;
import com.lansavik.blockchain.api.ErrorMessages;
import com.lansavik.blockchain.api.PassportApi;
import com.lansavik.general.ChannelManager;
import com.lansavik.network.RxSubscriber;

import z.hol.utils.app.AppUtils;

public class VerifyCodePresenter implements VerifyCodeContract.Presenter {

    Button button;
    private PassportApi.StatusResponse lastResponse;

    public VerifyCodePresenter(Button view) {
        this.button = view;
        // Ticks every second for 60 seconds, and the label shows the whole seconds left, e.g.
        // 59400 ms left shows 59.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                VerifyCodePresenter.this.button.setText(String.format("%ds 后重新发送", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // The counting flag is cleared first, so the phone now typed decides whether the
                // button is enabled again, as later phone changes do.
                counting = false;
                VerifyCodePresenter.this.button.setText("获取验证码");
                onPhoneChanged(phone);
            }
        };
        // clickListener is already set here, because Java runs field initializers before the
        // constructor body, wherever they appear in the class.
        this.button.setOnClickListener(clickListener);
        // Passing null disables the button until a valid phone arrives.
        onPhoneChanged(null);
        // Built once, so every send reuses the same parameters, including a random number string
        // between 0 and 9999999.
        sendRequest = new PassportApi.SmsParams(String.valueOf((long) (10000000 * Math.random())),
                ProductCode.productCode,
                String.valueOf(ChannelManager.getChannelId(view.getContext())),
                String.valueOf(AppUtils.getVersionCode(view.getContext())), "register");
    }

    /**
     * Returns true whatever happens; the request result arrives only through the subscriber below.
     */
    public boolean sendVerifyCode() {
        ApiFactory.getPassportApi().initClient(sendRequest.toMap())
                    .flatMap(new rx.functions.Func1<PassportApi.StatusResponse, rx.Observable<PassportApi.StatusResponse>>() {
                        @Override
                        public rx.Observable<PassportApi.StatusResponse> call(PassportApi.StatusResponse initResponse) {
                            return sendSmsAfterInit(initResponse);
                        }

                        public rx.Observable<PassportApi.StatusResponse> sendSmsAfterInit(PassportApi.StatusResponse response) {
                            lastResponse = response;
                            // The second request depends on the first: the SMS call gets the phone
                            // last given to onPhoneChanged and the init response's message.
                            return ApiFactory.getPassportApi().sendSms(sendRequest.toMap(), phone, null, response.message);
                        }
                    })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        handleResponse((PassportApi.StatusResponse) o);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Toasts are skipped once the button is detached, so a closed screen gets
                        // no message.
                        if (ViewCompat.isAttachedToWindow(VerifyCodePresenter.this.button)) {
                            Toast.makeText(VerifyCodePresenter.this.button.getContext(), "获取验证码失败 -- ?", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    public void handleResponse(@NonNull PassportApi.StatusResponse response) {
                        super.onNext(response);
                        if (ViewCompat.isAttachedToWindow(VerifyCodePresenter.this.button)) {
                            switch (response.flag) {
                                case 1:
                                    Toast.makeText(VerifyCodePresenter.this.button.getContext(), "验证码已发送", Toast.LENGTH_SHORT)
                                            .show();
                                    break;
                                default:
                                    // A non-numeric message leaves code at -1 and shows the raw
                                    // message; a message of 1002 shows 1002 plus its looked-up
                                    // text, and a message of exactly -1 also takes the raw branch.
                                    int code = -1;
                                    try {
                                        code = Integer.parseInt(response.message);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    if (code != -1) {
                                        Toast.makeText(VerifyCodePresenter.this.button.getContext(), "获取验证码失败 -- " + response.message + " " + ErrorMessages.getVerCodeMessage(VerifyCodePresenter.this.button.getContext(), code), Toast.LENGTH_SHORT)
                                                .show();
                                    } else {
                                        Toast.makeText(VerifyCodePresenter.this.button.getContext(), "获取验证码失败 -- " + response.message, Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                    break;
                            }
                        }
                    }
                });
        return true;
    }

    private boolean counting = false;
    private String phone;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            button.setEnabled(false);
            // counting stops onPhoneChanged from re-enabling the button during the countdown, and
            // the countdown runs in full even if the request fails.
            counting = true;
            timer.start();
            // begin load request
            sendVerifyCode();
        }
    };
    private PassportApi.SmsParams sendRequest;
    private CountDownTimer timer;

    @Override
    public void attach() {

    }

    @Override
    public void detach() {
        // Cancelling stops the label updates, and onFinish then does not run.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onPhoneChanged(String phone) {
        // The phone is stored even while counting, so that onFinish can check the latest value.
        this.phone = phone;
        if (!counting) {
            // Only the length is checked: 9 characters disables the button and 11 enables it,
            // whatever the characters are.
            if (TextUtils.isEmpty(this.phone) || this.phone.length() < 10) {
                button.setEnabled(false);
            } else {
                button.setEnabled(true);
            }
        }
    }
}
