/*
 * Uploads an ID card: both images are compressed in parallel on I/O threads, joined into one pair
 * of files, and sent with the name and number as one multipart request. A response whose status is
 * not 1 becomes an ApiException; otherwise the view gets result 0. The view shows loading when the
 * chain is subscribed. Success ends with onUploadResult(0) and onResult(false, null), and errors
 * end with onResult(true, error), both on the main thread. The presenter registers itself with the
 * view on construction and keeps no other state.
 */
package com.lansavik.blockchain.ui.user;

import android.support.annotation.NonNull;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import com.lansavik.blockchain.api.ApiFactory;
import com.lansavik.filee.picker.ImageCompressor;
import com.lansavik.network.RxSubscriber;
import com.lansavik.network.model.ApiException;
import com.lansavik.network.model.ApiResponse;

import java.io.File;

import rx.schedulers.Schedulers;

public class IdCardPresenter implements IdCardContract.Presenter {
    private IdCardContract.View2 view;

    public IdCardPresenter(IdCardContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void attach() {

    }

    @Override
    public void detach() {

    }

    /**
     * The threshold is 1024 * 128 = 131072 bytes, so a 200000-byte file is too large and a file of
     * exactly 131072 bytes is not; each ImageCompressor receives the negated result.
     */
    public boolean isFileTooLarge(File file) {
        return file.length() > 1024 * 128;
    }

    /**
     * Carries the two compressed files from the zip step to the request-building step.
     */
    static class ImagePair {
        File frontFile, backFile;
    }

    @Override
    public void uploadIdCard(final String realname, final String idCard, final String idFront, final String idBack) {
        // build request
        final File frontFile = new File(idFront);
        final File backFile = new File(idBack);
        // zip waits for both compressors and emits a single pair, so the request is built only
        // once both images are ready; an error from either one ends the whole chain.
        rx.Observable.zip(
                rx.Observable.create(new ImageCompressor(frontFile, view.getContext(), !isFileTooLarge(frontFile)))
                        .subscribeOn(Schedulers.io()),
                rx.Observable.create(new ImageCompressor(backFile, view.getContext(), !isFileTooLarge(backFile)))
                        .subscribeOn(Schedulers.io()),
                new rx.functions.Func2<String, String, ImagePair>() {
                    @Override
                    public ImagePair call(String frontResult, String backResult) {
                        ImagePair pair = new ImagePair();
                        pair.frontFile = new File(frontResult);
                        pair.backFile = new File(backResult);
                        return pair;
                    }
                })
                .compose(view.newPromise()).subscribeOn(Schedulers.io())
                .flatMap(new rx.functions.Func1<ImagePair, rx.Observable<ApiResponse<Void>>>() {
                    @Override
                    public rx.Observable<ApiResponse<Void>> call(ImagePair imagePair) {
                        RequestBody name = RequestBody.create(null, realname);
                        RequestBody card = RequestBody.create(null, idCard);
                        MultipartBody.Part front = MultipartBody.Part.createFormData("front_image", imagePair.frontFile.getName(), RequestBody.create(MediaType.parse("image/*"), imagePair.frontFile));
                        MultipartBody.Part back = MultipartBody.Part.createFormData("back_image", imagePair.backFile.getName(), RequestBody.create(MediaType.parse("image/*"), imagePair.backFile));
                        return ApiFactory.getUserApi().submitRealname(name, card, front, back);
                    }
                })
                .map(new rx.functions.Func1<ApiResponse<Void>, Integer>() {
                    @Override
                    public Integer call(ApiResponse<Void> response) {
                        // Any status other than 1 is turned into an error, so onNext only ever
                        // sees 0, and failures reach onError with the response code and message.
                        if (response.status != 1) {
                            throw new ApiException(response.code, response.msg, "up verify error. " + response.msg + " -- " + response.status);
                        }
                        return 0;
                    }
                })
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
                        view.onUploadResult(result);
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
