/*
 * Asks for microphone, storage and wake-lock permissions, then opens the AndroidAudioRecorder
 * screen, which records to a fixed WAV path in the app directory. startRecording stores that path
 * in outputFile and handleActivityResult reads it back, so start must run before a result arrives.
 * On an OK result, the file is moved to a timestamped name off the main thread and handed to the
 * view with a rename request. A denial, an error or a cancel ends as a cancellation.
 */
package com.lansavik.blockchain.ui.content;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.lansavik.blockchain.AppDirectories;
import com.lansavik.blockchain.R;
import com.lansavik.network.RxSubscriber;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import cafe.adriel.androidaudiorecorder.AndroidAudioRecorder;
import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AudioRecordPresenter implements ContentContract.Presenter{

    private ContentContract.View2 view;
    /**
     * Set by startRecording to the same fixed path each time; handleActivityResult reads it to
     * find the finished recording.
     */
    private File outputFile;

    public AudioRecordPresenter(ContentContract.View2 view) {
        this.view = view;
        // Registering with the view is how the host activity gets its presenter, so the activity
        // can drop the constructed object.
        this.view.setPresenter(this);
    }

    @Override
    public void start(final Bundle savedState) {
        RxPermissions.getInstance(view.getActivity())
                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK)
                .subscribe(new RxSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean granted) {
                        handlePermission(granted);
                    }

                    // For several permissions requested at once, RxPermissions emits one Boolean
                    // that is true only if all were granted. False reports a cancel with no error,
                    // so the activity shows its cancel text and finishes.
                    public void handlePermission(Boolean granted) {
                        if (granted) {
                            startRecording(savedState);
                        } else {
                            view.onResult(true, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onResult(true, e);
                    }
                });
    }

    public void startRecording(Bundle savedState) {
        view.showLoading();
        outputFile = new File(AppDirectories.getInstance().getDirectory(), "AudioRecord.wav");
        int color = ContextCompat.getColor(view.getActivity(), R.color.color_primary);
        AndroidAudioRecorder.with(view.getActivity())
                .setFilePath(outputFile.getAbsolutePath())
                .setColor(color)
                .setRequestCode(32415)
                .setSource(AudioSource.MIC)
                .setChannel(AudioChannel.STEREO)
                .setSampleRate(AudioSampleRate.HZ_48000)
                .setAutoStart(false)
                .setKeepDisplayOn(true)
                .record();
    }

    @Override
    public void saveState(Bundle outState) {

    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result with this code is claimed and true is returned, even for result codes other
        // than OK or CANCELED, which reach no view callback.
        if (requestCode == 32415) {
            if (resultCode == Activity.RESULT_OK) {
                // The renamer runs on an io thread and returns the original file if its move
                // fails, so the view always gets a path. deliverFile with true makes the activity
                // relaunch itself to show the rename dialog.
                Observable.just(outputFile)
                        .subscribeOn(Schedulers.io())
                        .map(new TimestampedFileRenamer("AudioRecord"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSubscriber<File>() {
                            @Override
                            public void onNext(File file) {
                                onRenamed(file);
                            }

                            public void onRenamed(File file) {
                                view.deliverFile(file, true);
                                view.onResult(false, null);
                            }
                        });
            } else if (resultCode == Activity.RESULT_CANCELED) {
                view.onResult(true, new RuntimeException("User canceled"));
            }

            return true;
        }
        return false;
    }

    @Override
    public void attach() {

    }

    @Override
    public void detach() {

    }
}
