/*
 * Drives a purchase screen: it builds a fixed price list, shows the user's points and starts a
 * payment through the WeChat SDK. For a payment, the server is asked for the pay request first,
 * then its fields are sent to the SDK. The outcome arrives later as a StatusResult on the event
 * bus, and onPayEvent turns it into onResult and showPayStatus. attach registers with the bus and
 * detach unregisters, so pay results reach onPayEvent only between those two calls.
 */
package com.lansavik.blockchain.ui.branded;

import com.lansavik.blockchain.api.ApiFactory;
import com.lansavik.blockchain.client.ApiClientHolder;
import com.lansavik.blockchain.client.WeChatInitializer;
import com.lansavik.blockchain.common.result.ApiException;
import com.lansavik.blockchain.common.result.StatusResult;
import com.lansavik.blockchain.base.BasePresenter;
import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.blockchain.model.Amount;
import com.lansavik.blockchain.model.PayRequest;
import com.lansavik.blockchain.model.Points;
import com.lansavik.blockchain.model.RealNameStatus;
import com.lansavik.general.log.Logger;
import com.lansavik.general.util.BusHolder;
import com.lansavik.network.RxSubscriber;
import com.lansavik.network.model.ApiResponseMapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BrandedPayPresenter extends BasePresenter implements BrandedContract.BrandedPresenter {

    private BrandedContract.BrandedView view;

    public BrandedPayPresenter(BrandedContract.BrandedView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadPriceList() {
        // The prices are built locally with no request. The subscribeOn(io) nearest the source
        // makes the list emit on an io thread, and observeOn hands it to the view on the main
        // thread.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emitPriceList((Subscriber) o);
            }

            public void emitPriceList(Subscriber<? super List<Amount>> subscriber) {
                ArrayList<Amount> objects = new ArrayList<>();

                objects.add(new Amount(1000, 100));
                objects.add(new Amount(2000, 300));
                objects.add(new Amount(5000, 1000));

                subscriber.onNext(objects);
                subscriber.onCompleted();
            }
        }).compose(view.newPromise())
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        handlePrices((List<Amount>) o);
                    }

                    public void handlePrices(List<Amount> objects) {
                        view.showPriceList(objects);
                    }
                });

    }

    @Override
    public void loadDetail() {
        getRealNameStatusDetail()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        handlePoints((Points) o);
                    }

                    public void handlePoints(Points e) {
                        view.showUserInfo(e);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the view receives a null Points rather than an error result.
                        view.showUserInfo((Points) null);
                    }
                });
    }

    @Override
    public void startPay(Amount amount, final int payMethod) {
        // Only payMethod 1 is handled. Any other value fails at once with an ApiException of code
        // 500, and no request is made.
        if (payMethod == 1) { //微信支付
            view.showLoading();

            // Only amount.pending is sent to the server; showLoading was already called directly
            // above, since this chain has no doOnSubscribe.
            ApiFactory.getUserApi().createWeixinPayment(amount.pending)
                    .compose(view.newPromise())
                    .map(ApiResponseMapper.getInstance())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            handlePayRequest((PayRequest) o);
                        }

                        public void handlePayRequest(PayRequest payRequest) {
                            // The base onNext runs before the SDK request is sent.
                            super.onNext(payRequest);
                            sendWxPayRequest(payRequest);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            view.onResult(true, e);
                        }
                    });
        } else {
            view.onResult(true, new ApiException(500, "No support pay method", null));
        }
    }

    public void sendWxPayRequest(PayRequest request) {
        com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = request.partnerId;
        req.prepayId = request.prepayId;
        req.packageValue = request.packageValue;
        req.nonceStr = request.nonceStr;
        req.timeStamp = request.timestamp;
        req.sign = request.sign;

        // A false return from sendReq is reported as an ApiException with code 500. On true
        // nothing is reported here, and the outcome is left to onPayEvent.
        boolean success = ((WeChatInitializer) ApiClientHolder.getInstance()).getWxApi().sendReq(req);

        if (Logger.isEnabled()) {
            Logger.getDefaultLogger().debug("send req: " + success);
        }

        if (!success) {
            view.onResult(true, new ApiException(500, "send req error.", null));
        }
    }

    @Override
    public void attach() {
        // Observable.just reads the stored status at once, on the calling thread. A non-null
        // status is shown first, and loadDetail then asks getRealNameStatusDetail for the view's
        // Points.
        Observable.just(LoginManager.getInstance().getRealNameStatus())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                handleRealNameStatus((RealNameStatus) o);
            }

            public void handleRealNameStatus(RealNameStatus realNameStatus) {
                if (realNameStatus != null) {
                    view.showUserInfo(realNameStatus);
                }
            }
        });

        loadDetail();
        BusHolder.register(this);
    }

    @Override
    public void detach() {
        BusHolder.unregister(this);
    }

    @com.squareup.otto.Subscribe
    public void onPayEvent(StatusResult result) {
        // Both branches pass result.code to showPayStatus; a failure also carries that code in the
        // ApiException.
        if (result.isSuccess()) {
            view.onResult(false, null);
            view.showPayStatus(result.code);
        } else {
            view.onResult(true, new ApiException(result.code, "Pay error.", null));
            view.showPayStatus(result.code);
        }
    }
}
