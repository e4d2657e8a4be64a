/*
 * Launches the camera for a video and exposes the result as an RxJava stream. takeVideo opens the
 * camera at once and feeds its single result or error into the subject. The hosting activity
 * forwards onActivityResult to handleActivityResult, whose submit call fires the callback. Each
 * capture's subscription joins a static list, which cancelAll empties whenever any capture is
 * unsubscribed. saveState keeps the output path so resumeTakeVideo can rebuild the picker after
 * recreation without reopening the camera.
 */
package com.lansavik.filee.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.Picker;
import com.lansavik.general.log.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Video counterpart of the picture flow. Results pass through a subject, which a recreated
 * activity's picker subscribes to again with resumeTakeVideo.
 */
public class VideoPicker {
    /**
     * Activity for the resumed picker and for log messages; takeVideo uses its own argument.
     */
    Activity activity;
    /**
     * Last camera picker built; it is null until takeVideo or resumeTakeVideo runs, so
     * handleActivityResult needs one of them first.
     */
    com.kbeanie.multipicker.api.CameraVideoPicker picker;
    /**
     * One per picker: a subject ends with its first result or cancel, so a shared one would end
     * every later capture of the process at once.
     */
    final rx.subjects.PublishSubject<List<com.kbeanie.multipicker.api.entity.ChosenVideo>> resultSubject = rx.subjects.PublishSubject.create();
    /**
     * Static and separate from the picture list: it is shared by every VideoPicker and guarded by
     * locking the list itself.
     */
    final static ArrayList<Subscription> subscriptions = new ArrayList<>(8);
    /**
     * Keeps a re-entrant cancelAll, set off by an unsubscribe inside the loop, from clearing the
     * list while it is being iterated.
     */
    final static AtomicBoolean cancelling = new AtomicBoolean(false);
    private VideoSubscriber subscriber;
    /**
     * Output file of the current capture, written under outPath by saveState.
     */
    private String outputPath;

    public VideoPicker(Activity activity) {
        this.activity = activity;
    }

    public Observable<List<com.kbeanie.multipicker.api.entity.ChosenVideo>> takeVideo(final Activity activity) {
        com.kbeanie.multipicker.api.CameraVideoPicker videoPicker = new com.kbeanie.multipicker.api.CameraVideoPicker(activity);
        videoPicker.setCacheLocation(CacheLocation.EXTERNAL_CACHE_DIR);
        picker = videoPicker;
        subscriber = new VideoSubscriber(videoPicker);
        // The camera opens during this subscribe, before the caller gets the stream. The subject
        // does not replay, so the caller must subscribe before the result is forwarded.
        Subscription subscription = Observable.create(subscriber)
                .subscribe(resultSubject);
        synchronized (subscriptions) {
            subscriptions.add(subscription);
        }

        // Downstream sees a read-only view; items that arrive without demand are dropped.
        return resultSubject.onBackpressureDrop().asObservable();
    }

    public Observable<List<com.kbeanie.multipicker.api.entity.ChosenVideo>> resumeTakeVideo(Bundle request) {
        com.kbeanie.multipicker.api.CameraVideoPicker videoPicker = new com.kbeanie.multipicker.api.CameraVideoPicker(activity);
        videoPicker.setCacheLocation(CacheLocation.EXTERNAL_CACHE_DIR);
        // Precondition: the bundle contains outPath. The restored path is also kept so that a
        // later save still works.
        videoPicker.reinitialize(outputPath = request.getString("outPath"));
        picker = videoPicker;
        subscriber = new VideoSubscriber(videoPicker, true);
        Subscription subscription = Observable.create(subscriber)
                .subscribe(resultSubject);
        synchronized (subscriptions) {
            subscriptions.add(subscription);
        }
        return resultSubject.onBackpressureDrop().asObservable();
    }

    public void cancelAll() {
        // Checked without the lock first, then again under it.
        if (!subscriptions.isEmpty()) {
            synchronized (subscriptions) {
                if (!subscriptions.isEmpty() && !cancelling.get()) {
                    cancelling.compareAndSet(false, true);

                    for (Subscription subscription : subscriptions) {
                        subscription.unsubscribe();
                    }

                    subscriptions.clear();

                    cancelling.compareAndSet(true, false);
                }
            }
        }
    }

    /**
     * Returns true when the request code belongs to this picker. Precondition: a request was
     * started on this instance. Code PICK_VIDEO_DEVICE is forwarded whatever the result code. For
     * PICK_VIDEO_CAMERA, a non-OK result becomes an error on the pending subscriber.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Picker.PICK_VIDEO_DEVICE) {
            // The device request code is also routed to the camera video picker.
            picker.submit(data);

            return true;
        } else if (requestCode == Picker.PICK_VIDEO_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                picker.submit(data);
            } else if (subscriber != null) {
                // This surfaces as a RuntimeException on the caller's stream, after which the
                // subscription's cleanup cancels all captures.
                subscriber.cancel("User cancelled");
            }

            return true;
        }
        return false;
    }

    public void saveState(Bundle state) {
        // Skipped until a capture has launched, so hasSavedState then reports false.
        if (!TextUtils.isEmpty(outputPath)) {
            state.putString("outPath", outputPath);
        }
    }

    public boolean hasSavedState(Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.containsKey("outPath");
    }

    private class VideoSubscriber implements
            Observable.OnSubscribe<List<com.kbeanie.multipicker.api.entity.ChosenVideo>>  {
        final com.kbeanie.multipicker.api.CameraVideoPicker picker;
        /**
         * Held so cancel can reuse the callback's checks on the subscriber state.
         */
        private com.kbeanie.multipicker.api.callbacks.VideoPickerCallback listener;
        final boolean reinit;

        private VideoSubscriber(final com.kbeanie.multipicker.api.CameraVideoPicker picker, boolean reinit) {
            this.picker = picker;
            this.reinit = reinit;
        }

        private VideoSubscriber(final com.kbeanie.multipicker.api.CameraVideoPicker picker) {
            this.picker = picker;
            reinit = false;
        }

        @Override
        public void call(Subscriber<? super List<com.kbeanie.multipicker.api.entity.ChosenVideo>> subscriber) {
            subscribe(subscriber);
        }

        public void subscribe(final Subscriber<? super List<com.kbeanie.multipicker.api.entity.ChosenVideo>> subscriber) {
            listener = new com.kbeanie.multipicker.api.callbacks.VideoPickerCallback() {
                @Override
                public void onVideosChosen(List<com.kbeanie.multipicker.api.entity.ChosenVideo> list) {
                    if (Logger.isEnabled()) {
                        Logger.getDefaultLogger().debug("take video:" + activity.hashCode() + list);
                    }
                    if (!subscriber.isUnsubscribed()) {
                        if (Logger.isEnabled()) {
                            Logger.getDefaultLogger().debug("take video to next:" + activity.hashCode() );
                        }
                        subscriber.onNext(list);
                        // A single result completes the stream, which in turn runs the unsubscribe
                        // cleanup.
                        subscriber.onCompleted();
                    }
                }

                @Override
                public void onError(String message) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(new RuntimeException(message));
                    }
                }
            };
            picker.setVideoPickerCallback(listener);
            // Runs on the main thread: it detaches the callback so the picker stops referring to
            // this subscriber, then cancels every registered capture.
            subscriber.add(new rx.android.MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    picker.setVideoPickerCallback(null);
                    if (Logger.isEnabled()) {
                        Logger.getDefaultLogger().debug("take video is done:" + activity.hashCode() );
                    }
                    cancelAll();
                }
            });
            // A resumed capture already launched the camera before recreation, so only the
            // callback is attached.
            if (!reinit) {
                String path = picker.pickVideo();
                if (Logger.isEnabled()) {
                    Logger.getDefaultLogger().debug("take video path:" + path);
                }
                outputPath = path;
            } else {
                Logger.getDefaultLogger().debug("reinit take video");
            }
        }

        public void cancel(String reason) {
            // Does nothing before subscribe has created the listener.
            if (listener != null) {
                listener.onError(reason);
            }
        }
    }
}
