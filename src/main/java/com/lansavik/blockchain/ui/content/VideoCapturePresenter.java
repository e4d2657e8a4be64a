/*
 * Records a video with VideoPicker, or resumes one in progress after the activity is recreated.
 * The first result is moved to a Video-prefixed timestamped name on an io thread and is delivered
 * on the main thread with a rename request, so the activity relaunches to offer a rename. A
 * failure anywhere in the chain reports a cancellation with the error. The picker is created in
 * start and used again by saveState and handleActivityResult, so start has to come first.
 */
package com.lansavik.blockchain.ui.content;

import android.content.Intent;
import android.os.Bundle;

import com.lansavik.filee.picker.FirstOfList;
import com.lansavik.filee.picker.VideoPicker;
import com.lansavik.general.log.Logger;
import com.lansavik.network.RxSubscriber;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class VideoCapturePresenter implements ContentContract.Presenter{

    private ContentContract.View2 view;
    private VideoPicker capturer;

    public VideoCapturePresenter(ContentContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start(Bundle savedState) {
        // Created on each start; handleActivityResult calls it without a null check, so it expects
        // start to have run.
        capturer = new VideoPicker(view.getActivity());
        (capturer.hasSavedState(savedState) ? capturer.resumeTakeVideo(savedState) : capturer.takeVideo(view.getActivity()))
                .compose(view.newPromise())
                .map(new FirstOfList())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        Logger.getDefaultLogger().debug("subscribe take video" + getLogTag());
                        view.showLoading();
                    }
                })
                .observeOn(Schedulers.io())
                .map(new TimestampedFileRenamer("Video"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<File>() {
                            @Override
                            public void onNext(File file) {
                                onCaptured(file);
                            }

                            public void onCaptured(File file) {
                                Logger.getDefaultLogger().debug("finish take video" + getLogTag());
                                view.deliverFile(file, true);
                                view.onResult(false, null);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                view.onResult(true, e);
                            }
                        }
                );
    }

    @Override
    public void saveState(Bundle outState) {
        // The picker's state goes into the activity's bundle so a recreated instance can restore
        // it in start. Null until start has run, as when the rename dialog shows on a relaunch.
        if (capturer != null) {
            capturer.saveState(outState);
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return capturer.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void attach() {

    }

    @Override
    public void detach() {
        Logger.getDefaultLogger().debug("destroy take video" + getLogTag());
    }

    /**
     * Appends the activity's hash code so that the subscribe, finish and destroy log lines of one
     * activity can be matched.
     */
    public String getLogTag() {
        return " " + view.getActivity().hashCode();
    }
}
