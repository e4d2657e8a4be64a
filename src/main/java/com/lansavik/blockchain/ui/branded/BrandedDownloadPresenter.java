/*
 * Downloads a document's JPG or PDF into a files folder under the app cache, and fetches a
 * document's details for the view. loadDocument requests the details and reports them through
 * showDocument and onResult. savePdf and saveJpg each wrap a new DownloadOnSubscribe in an
 * Observable that runs on the io scheduler. That download writes a temporary file, renames it into
 * place and emits the final path, which subscribeDownload hands to showStatus and showMessage.
 * Progress read from the response body is pushed into the shared progressSubject and reaches
 * showProgress on the main thread, throttled.
 */
package com.lansavik.blockchain.ui.branded;

import android.os.SystemClock;

import okhttp3.Response;
import okhttp3.Request;

import okio.BufferedSink;
import okio.Okio;

import com.lansavik.blockchain.AppDirectories;
import com.lansavik.blockchain.api.ApiFactory;
import com.lansavik.blockchain.api.ProgressResponseBody;
import com.lansavik.blockchain.model.DocumentImages;
import com.lansavik.blockchain.model.base.FileInfo;
import com.lansavik.general.log.Logger;
import com.lansavik.network.RxSubscriber;
import com.lansavik.network.model.ApiResponseMapper;
import com.lansavik.network.model.RetrofitClient;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.MainThreadSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class BrandedDownloadPresenter implements FileStorageContract.Presenter {
    private FileStorageContract.View2 view;
    /**
     * Shared by every download started from this presenter. Each download's listener pushes
     * percentages into it, and each download subscribes its own throttled observer, which sees
     * every value pushed while it is subscribed.
     */
    private rx.subjects.PublishSubject<Integer> progressSubject;

    public BrandedDownloadPresenter(FileStorageContract.View2 view) {
        progressSubject = rx.subjects.PublishSubject.create();
        this.view = view;
        // The view gets this presenter as soon as it is built; attach and detach do nothing here.
        this.view.setPresenter(this);
    }


    @Override
    public void attach() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void loadDocument(String fileId) {
        // doOnSubscribe sits below subscribeOn(mainThread), so showLoading runs on the main thread
        // when the request is subscribed.
        ApiFactory.getUserApi().getCertificationInfo(fileId)
                .compose(view.newPromise())
                .map(ApiResponseMapper.getInstance())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        handleDocument((DocumentImages) o);
                    }

                    public void handleDocument(DocumentImages authorizedDocument) {
                        // Only a non-null document that passes its isValid() check is shown. Null or a
                        // failing check is reported as an error with no throwable.
                        if (authorizedDocument != null && authorizedDocument.isValid()) {
                            view.showDocument(authorizedDocument);
                            view.onResult(false, null);
                        } else {
                            view.onResult(true, null);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error goes both to RxSubscriber's own onError and to the view, as a
                        // failed result carrying the throwable.
                        view.onResult(true, e);
                    }
                });
    }

    /**
     * Mode 2 selects the PDF URL and the ".pdf" extension, then runs the same download path as
     * saveJpg.
     */
    @Override
    public void savePdf(DocumentImages file) {
        Observable<String> target = Observable.create(new DownloadOnSubscribe(file, 2));

        subscribeDownload(target.subscribeOn(Schedulers.io()));
    }

    @Override
    public void saveJpg(DocumentImages file) {
        // Mode 1 selects the JPG URL and the ".jpg" extension.
        Observable<String> target = Observable.create(new DownloadOnSubscribe(file, 1));

        subscribeDownload(target.subscribeOn(Schedulers.io()));
    }

    Subscription subscribeDownload(Observable<String> target) {
        // The caller's subscribeOn(io) is closer to the source than the subscribeOn(mainThread)
        // here. So showProgress with 0 runs on the main thread, while the download itself is
        // subscribed on an io thread.
        return target.doOnSubscribe(new Action0() {
            @Override
            public void call() {
                view.showProgress("正在下载", 0);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        handlePath((String) o);
                    }

                    public void handlePath(String path) {
                        // Status 0 with the saved path marks success; onError below uses status 1
                        // with a null path.
                        view.showStatus(0, path);
                        view.showMessage(path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showStatus(1, null);
                        view.showMessage(null);
                    }
                });
    }


    @Override
    public File getPdfFile(DocumentImages file) {
        return getDownloadFile(file, ".pdf");
    }

    @Override
    public File getJpgFile(DocumentImages file) {
        return getDownloadFile(file, ".jpg");
    }

    /**
     * Builds <cacheDir>/files/<name>-<fileId><extension>. For example, name "report", fileId
     * 12 and ".pdf" give files/report-12.pdf. A name that resolves outside that folder, such as
     * one containing "../", throws IllegalArgumentException.
     */
    public static File getDownloadFile(FileInfo model, String extension) {
        // The leading slash in "/files" still resolves under the cache dir, because File joins the
        // child to the parent.
        File baseDir = new File(AppDirectories.getInstance().getCacheDir(), "/files");
        File file = new File(baseDir, model.name + "-" + model.fileId + extension);

        // The check runs before any file is touched, so both download modes and
        // getPdfFile/getJpgFile go through it.
        if (!isInsideDir(baseDir, file)) {
            throw new IllegalArgumentException("Invalid file name: " + model.name + "-" + model.fileId);
        }

        return file;
    }

    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Canonical paths resolve ".." and symlinks before the comparison. The base is given a
            // trailing separator so that a sibling such as cache/files2/a does not pass as inside
            // cache/files. An IOException while resolving counts as outside.
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only a successful response body is written; any other response throws an IOException and
     * leaves the file untouched. The result is true whenever nothing is thrown.
     */
    private static boolean downloadToFile(String url, File file, ProgressResponseBody.ProgressListener progressListener) throws IOException {
        final Request request = new Request.Builder().url(url).get().build();
        Response response = null;

        try {
            // Runs synchronously on the calling thread, which is an io scheduler thread when the
            // call comes from DownloadOnSubscribe.
            response = RetrofitClient.getClient(true, true).newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                // The listener is given to this wrapper rather than called here; writeAll drains
                // body.source() in full.
                ProgressResponseBody body = new ProgressResponseBody(response.body(), progressListener);
                BufferedSink sink = Okio.buffer(Okio.sink(file));
                try {
                    sink.writeAll(body.source());
                } finally {
                    // Closing the sink in finally releases the file even when writeAll throws.
                    sink.close();
                }
                body.close();
            } else {
                // A null response is reported as HTTP 0.
                throw new IOException("Download failed: HTTP " + (response != null ? response.code() : 0));
            }
        } finally {
            if (response != null) {
                // The response is closed on every path, including the throw above.
                response.close();
            }
        }

        return true;
    }

    /**
     * One instance runs a single download when its Observable is subscribed. It either emits the
     * final file path once and then completes, or it errors.
     */
    private class DownloadOnSubscribe implements Observable.OnSubscribe {
        private DocumentImages info;
        private final int mode;
        private final String source;

        public DownloadOnSubscribe(DocumentImages info, int mode) {
            this.info = info;
            this.mode = mode;

            // Any mode other than 1 reads the PDF URL.
            if (mode == 1) {
                this.source = info.jpg;
            } else {
                this.source = info.pdf;
            }
        }

        @Override
        public void call(Object o) {
            doDownload((Subscriber) o);
        }

        public void doDownload(Subscriber<? super String> subscriber) {
            String title;
            String ext;

            // The mode picks both the progress title and the file extension; this class only
            // passes 1 and 2.
            switch (mode) {
                case 1:
                    title = "正在下载JPG";
                    ext = ".jpg";
                    break;
                case 2:
                    title = "正在下载PDF";
                    ext = ".pdf";
                    break;
                default:
                    title = "正在下载";
                    ext = ".png";
                    break;
            }

            // onBackpressureDrop discards percentages the downstream cannot take yet, so a fast
            // download never buffers them.
            final Observable<Integer> observable = progressSubject.onBackpressureDrop().asObservable();

            ProgressResponseBody.ProgressListener progressListener = new ProgressResponseBody.ProgressListener() {
                @Override
                public void onProgress(long bytesRead, long contentLength, boolean done) {
                    Logger.getDefaultLogger().debug("r:" + bytesRead + ", t:" + contentLength + "d:" + done);

                    // The percentage uses long arithmetic so large sizes cannot overflow. For
                    // example, 512 of 2048 bytes gives 51200 / 2048 = 25. A contentLength of zero
                    // or below, as for an unknown length, reports 0.
                    if (contentLength > 0) {
                        progressSubject.onNext((int) (bytesRead * 100L / contentLength));
                    } else {
                        progressSubject.onNext(0);
                    }
                }
            };

            final String progressTitle = title;

            // throttleLast keeps only the latest percentage in each 250 ms window, which limits
            // showProgress calls on the main thread.
            final Subscription progressSubscription = observable
                    .throttleLast(250, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            handleProgress((Integer) o);
                        }

                        public void handleProgress(Integer progress) {
                            Logger.getDefaultLogger().debug("progress " + progress);
                            view.showProgress(progressTitle, progress);
                        }
                    });

            // Unsubscribing from the download also stops the progress subscription;
            // MainThreadSubscription runs onUnsubscribe on the main thread.
            subscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    if (!progressSubscription.isUnsubscribed()) {
                        progressSubscription.unsubscribe();
                    }
                }
            });

            try {
                File downloadFile = getDownloadFile(info, ext);

                // The mkdirs result is not checked; a folder that is still missing shows up as an
                // IOException when the sink opens.
                if (!downloadFile.getParentFile().exists()) {
                    downloadFile.getParentFile().mkdirs();
                }

                // Download into a temporary file first, then move it into place
                File tempFile = new File(downloadFile.getAbsolutePath() + ".dtmp");

                // The return value is always true; a failure arrives only as an exception, which
                // the catch below forwards to onError.
                downloadToFile(source, tempFile, progressListener);

                // A failed response has thrown above, so the path is emitted only after a
                // download.
                if (tempFile.exists()) {
                    tempFile.renameTo(downloadFile);
                    SystemClock.sleep(500);
                }

                subscriber.onNext(downloadFile.getAbsolutePath());
                subscriber.onCompleted();
            } catch (IOException e) {
                e.printStackTrace();
                subscriber.onError(e);
            } finally {
                // Progress stops once the download ends or fails, so a percentage still held by
                // throttleLast may never reach the view.
                if (!progressSubscription.isUnsubscribed()) {
                    progressSubscription.unsubscribe();
                }
            }
        }
    }
}
