/*
 * Takes a photo with PicturePicker, or resumes a capture in progress when savedState holds the
 * picker's state. The result goes through FirstOfList, is moved to an Image-prefixed timestamped
 * name on an io thread and is delivered on the main thread with a rename request. Errors end as a
 * cancellation that carries the error. handleActivityResult forwards to the picker created in
 * start, so start must have run first.
 */
package com.lansavik.blockchain.ui.content;

import android.content.Intent;
import android.os.Bundle;

import com.lansavik.filee.picker.FirstOfList;
import com.lansavik.filee.picker.PicturePicker;
import com.lansavik.general.log.Logger;
import com.lansavik.network.RxSubscriber;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ImageCapturePresenter implements ContentContract.Presenter {

    private ContentContract.View2 view;
    private PicturePicker capturer;

    public ImageCapturePresenter(ContentContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start(Bundle savedState) {
        // A new picker is made on each start; saveState and handleActivityResult use this same
        // instance.
        capturer = new PicturePicker(view.getActivity());
        (capturer.hasSavedState(savedState) ? capturer.resumeTakePicture(savedState) : capturer.takePicture(view.getActivity()))
            .compose(view.newPromise())
            .map(new FirstOfList())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    Logger.getDefaultLogger().debug("subscribe take picture" + getLogTag());
                    view.showLoading();
                }
            })
            .observeOn(Schedulers.io())
            .map(new TimestampedFileRenamer("Image"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RxSubscriber<File>() {
                @Override
                public void onNext(File file) {
                    onCaptured(file);
                }

                public void onCaptured(File file) {
                    Logger.getDefaultLogger().debug("finish take picture" + getLogTag());
                    view.deliverFile(file, true);
                    view.onResult(false, null);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    view.onResult(true, e);
                }
            });
    }

    @Override
    public void saveState(Bundle outState) {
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
        Logger.getDefaultLogger().debug("destroy take picture" + getLogTag());
    }

    /**
     * The activity's hash code ties the subscribe, finish and destroy debug lines to one activity
     * instance.
     */
    public String getLogTag() {
        return " " + view.getActivity().hashCode();
    }

}
