/*
 * Presenter for the upload screen. It opens a file explorer, receives the chosen path through
 * handleActivityResult, uploads files as multipart requests and loads the user's credits.
 * pathSubject joins the two halves of picking: pickFile subscribes to it right after starting the
 * explorer, and handleActivityResult pushes the selected path into it. Results reach the FullView
 * on the main thread, and a finished upload is also posted on the event bus.
 */
package com.lansavik.blockchain.ui.branded;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.lansavik.blockchain.api.ApiFactory;
import com.lansavik.blockchain.base.BasePresenter;
import com.lansavik.blockchain.common.UploadFinishedEvent;
import com.lansavik.blockchain.model.Points;
import com.lansavik.network.RxSubscriber;
import com.lansavik.network.model.ApiResponse;
import com.lansavik.network.model.ApiException;
import com.lansavik.filee.FileExplorerLauncher;
import com.lansavik.general.util.BusHolder;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UploadPresenter extends BasePresenter implements UploadContract.Presenter {

    private UploadContract.FullView view;
    /**
     * Emits paths from handleActivityResult. As a PublishSubject it replays nothing, so only
     * subscribers already present from pickFile see a path; detach completes it.
     */
    private rx.subjects.PublishSubject<String> pathSubject = rx.subjects.PublishSubject.create();

    public UploadPresenter(UploadContract.FullView view) {
        this.view = view;
        // The presenter registers itself with the view as soon as it is built.
        view.setPresenter(this);
    }

    @Override
    public void loadCredits() {

        // getCreditsObservable comes from the base class; a failed load passes null to
        // showCredits.
        getCreditsObservable().compose(view.newPromise())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Points>() {
                    @Override
                    public void onNext(Points credits) {
                        view.showCredits(credits);
                    }

                    @Override
                    public void onError(Throwable err) {
                        super.onError(err);
                        view.showCredits(null);
                    }
                });
    }

    @Override
    public void uploadFile(final String path) {
        // The file is read and sent on an io thread. doOnSubscribe sits below the later
        // subscribeOn(mainThread), so showLoading runs on the main thread: the outer subscribeOn
        // sets the thread for doOnSubscribe, and the inner one sets the thread that emits the
        // path.
        rx.Observable.just(path)
                .subscribeOn(Schedulers.io())
                .compose(view.newPromise())
                .flatMap(new Func1<String, rx.Observable<ApiResponse<Void>>>() {
                    @Override
                    public rx.Observable<ApiResponse<Void>> call(String path) {
                        File file = new File(path);
                        // The part is sent under the form field "file", with the file's own name
                        // as its filename.
                        MultipartBody.Part part = MultipartBody.Part.createFormData("file",
                                file.getName(), RequestBody.create(MediaType.parse("file/*"), file));
                        return ApiFactory.getUserApi().uploadFile(part);
                    }
                })
                .map(new Func1<ApiResponse<Void>, Integer>() {
                    @Override
                    public Integer call(ApiResponse<Void> result) {
                        // Any status other than 1 becomes an ApiException. It goes to onError,
                        // and the view gets onResult(true, e).
                        if (result.status != 1) {
                            throw new ApiException(result.code, result.msg,
                                    "upload file (" + path + ") error. " + result.msg + " -- " + result.status);
                        }
                        // Success is always mapped to status 0, which is what showResult receives.
                        return 0;
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer status) {
                        // On success the view gets the status, then onResult without an error, and
                        // other listeners get an UploadFinishedEvent.
                        view.showResult(status);
                        view.onResult(false, null);
                        BusHolder.getBus().post(new UploadFinishedEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onResult(true, e);
                    }
                });
    }

    @Override
    public void attach() {
        // Attaching opens the chooser at once through the view.
        view.showChooser();
    }

    @Override
    public void detach() {
        pathSubject.onCompleted();
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        String path = FileExplorerLauncher
                .getInstance().getSelectedPath(requestCode, resultCode, data);
        // An empty or null path means the result was not a file pick, so nothing is emitted and
        // false is returned.
        if (!TextUtils.isEmpty(path)) {
            pathSubject.onNext(path);
            return true;
        }
        return false;
    }

    @Override
    public void pickFile(Activity activity) {
        // The explorer's result arrives later through handleActivityResult, so the subscription
        // below is already in place when the path is emitted. take(1) ends it after the first
        // path, and onCompleted from detach ends a pick that never got one.
        FileExplorerLauncher.getInstance().start((FragmentActivity) activity, 31528);

        pathSubject.asObservable()
                .compose(view.newPromise())
                .take(1)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String path) {
                        return new File(path);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<File>() {
                    @Override
                    public void onNext(File file) {
                        view.showFile(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showFile(null);
                    }
                });
    }

}
