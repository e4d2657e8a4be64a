/*
 * Launches gallery and camera pickers and turns their callbacks into RxJava streams. The hosting
 * activity must forward onActivityResult to handleActivityResult, whose submit call fires the
 * callback that emits the chosen images. Gallery picks are cold and emit each chosen list without
 * completing. Camera captures launch at once and put their subscription into a process-wide list,
 * which any camera unsubscribe empties through cancelAll. saveState keeps the camera output path
 * for recreation.
 */
package com.lansavik.filee.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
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
 * Turns picker callbacks into Observables. Camera results pass through a subject, which a
 * recreated activity's picker subscribes to again with resumeTakePicture.
 */
public class PicturePicker {
    /**
     * Used by resumeTakePicture to build the camera picker and in log messages; the start methods
     * use their own activity argument instead.
     */
    Activity activity;
    /**
     * Most recently started picker, which handleActivityResult submits results to; it is null
     * until a pick, capture or resume has run.
     */
    com.kbeanie.multipicker.core.PickerManager picker;
    /**
     * One per picker: a subject ends with its first result or cancel, so a shared one would end
     * every later capture of the process at once.
     */
    final rx.subjects.PublishSubject<List<com.kbeanie.multipicker.api.entity.ChosenImage>> resultSubject = rx.subjects.PublishSubject.create();
    /**
     * Static, so it is shared by every PicturePicker in the process: cancelAll on any instance
     * unsubscribes the camera captures of all of them. Access is guarded by locking the list
     * itself.
     */
    final static ArrayList<Subscription> subscriptions = new ArrayList<>(8);
    /**
     * Set while cancelAll iterates. On the main thread each unsubscribe runs the PictureSubscriber
     * cleanup, which calls cancelAll again and re-enters the lock. The flag makes that nested call
     * skip instead of clearing the list in the middle of the loop.
     */
    final static AtomicBoolean cancelling = new AtomicBoolean(false);
    /**
     * Last camera source, through which handleActivityResult reports a cancelled capture.
     */
    private PictureSubscriber subscriber;
    /**
     * Camera output file path, set when the camera launches or a capture resumes, and saved under
     * the key outPath.
     */
    private String outputPath;

    public PicturePicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null point leaves the picked image at its own size; otherwise ensureMaxSize gets point.x
     * and point.y.
     */
    public Observable<List<com.kbeanie.multipicker.api.entity.ChosenImage>> pickImage(final Activity activity, Point point) {

        com.kbeanie.multipicker.api.ImagePicker imagePicker = new com.kbeanie.multipicker.api.ImagePicker(activity);
        imagePicker.shouldGenerateThumbnails(false);
        imagePicker.setCacheLocation(CacheLocation.EXTERNAL_CACHE_DIR);
        if (point!=null) {
            imagePicker.ensureMaxSize(point.x, point.y);
        }
        picker = imagePicker;
        return Observable.create(new PickSubscriber(imagePicker));
    }

    public Observable<List<com.kbeanie.multipicker.api.entity.ChosenImage>> takePicture(final Activity activity) {
        com.kbeanie.multipicker.api.CameraImagePicker imagePicker = new com.kbeanie.multipicker.api.CameraImagePicker(activity);
        imagePicker.setCacheLocation(CacheLocation.EXTERNAL_CACHE_DIR);
        picker = imagePicker;
        subscriber = new PictureSubscriber(imagePicker);
        // Subscribing here runs PictureSubscriber at once, so the camera opens before the caller
        // subscribes. The subject does not replay, so the caller must subscribe before the
        // activity result is forwarded.
        Subscription subscription = Observable.create(subscriber)
                .subscribe(resultSubject);
        synchronized (subscriptions) {
            subscriptions.add(subscription);
        }

        // asObservable hides the subject so callers cannot push into it; items that arrive without
        // downstream demand are dropped.
        return resultSubject.onBackpressureDrop().asObservable();
    }

    /**
     * Precondition: request holds outPath as written by saveState, checked with hasSavedState. The
     * picker is built on the stored activity and the camera is not reopened.
     */
    public Observable<List<com.kbeanie.multipicker.api.entity.ChosenImage>> resumeTakePicture(Bundle request) {
        com.kbeanie.multipicker.api.CameraImagePicker imagePicker = new com.kbeanie.multipicker.api.CameraImagePicker(activity);
        imagePicker.setCacheLocation(CacheLocation.EXTERNAL_CACHE_DIR);
        imagePicker.reinitialize(outputPath = request.getString("outPath"));
        picker = imagePicker;
        subscriber = new PictureSubscriber(imagePicker, true);
        Subscription subscription = Observable.create(subscriber)
                .subscribe(resultSubject);
        synchronized (subscriptions) {
            subscriptions.add(subscription);
        }
        return resultSubject.onBackpressureDrop().asObservable();
    }

    public void cancelAll() {
        // The unlocked emptiness check is a fast path; the check is repeated under the lock.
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
     * started on this instance, or picker is null. Code PICK_IMAGE_DEVICE is forwarded whatever the
     * result code. For PICK_IMAGE_CAMERA, a non-OK result is turned into an error on the pending
     * subscriber.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Picker.PICK_IMAGE_DEVICE) {
            picker.submit(data);

            return true;
        } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                picker.submit(data);
            } else if (subscriber != null) {
                // The cancel goes through the listener's onError, so the caller receives a
                // RuntimeException with the text User cancelled, and the terminated subscription
                // then runs its cleanup.
                subscriber.cancel("User cancelled");
            }

            return true;
        }
        return false;
    }

    public void saveState(Bundle state) {
        // Nothing is saved before a camera launch has set outputPath, so hasSavedState stays false
        // for gallery picks.
        if (!TextUtils.isEmpty(outputPath)) {
            state.putString("outPath", outputPath);
        }
    }

    public boolean hasSavedState(Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.containsKey("outPath");
    }

    private class PictureSubscriber implements
            Observable.OnSubscribe<List<com.kbeanie.multipicker.api.entity.ChosenImage>>  {
        final com.kbeanie.multipicker.api.CameraImagePicker picker;
        /**
         * Kept so cancel can send an error through the same guarded path as a real picker error.
         */
        private com.kbeanie.multipicker.api.callbacks.ImagePickerCallback listener;
        final boolean reinit;

        private PictureSubscriber(final com.kbeanie.multipicker.api.CameraImagePicker picker, boolean reinit) {
            this.picker = picker;
            this.reinit = reinit;
        }

        private PictureSubscriber(final com.kbeanie.multipicker.api.CameraImagePicker picker) {
            this.picker = picker;
            reinit = false;
        }

        @Override
        public void call(Subscriber<? super List<com.kbeanie.multipicker.api.entity.ChosenImage>> subscriber) {
            subscribe(subscriber);
        }

        public void subscribe(final Subscriber<? super List<com.kbeanie.multipicker.api.entity.ChosenImage>> subscriber) {
            // Unlike the gallery source, a camera result completes the stream after its single
            // list.
            listener = new com.kbeanie.multipicker.api.callbacks.ImagePickerCallback() {
                @Override
                public void onImagesChosen(List<com.kbeanie.multipicker.api.entity.ChosenImage> list) {
                    if (Logger.isEnabled()) {
                        Logger.getDefaultLogger().debug("take picture:" + activity.hashCode() + list);
                    }
                    if (!subscriber.isUnsubscribed()) {
                        if (Logger.isEnabled()) {
                            Logger.getDefaultLogger().debug("take picture to next:" + activity.hashCode() );
                        }
                        subscriber.onNext(list);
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
            picker.setImagePickerCallback(listener);
            // On unsubscribe, whether it comes from completion, an error or the caller, the
            // callback is detached and every registered camera subscription is cancelled.
            subscriber.add(new rx.android.MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    picker.setImagePickerCallback(null);
                    if (Logger.isEnabled()) {
                        Logger.getDefaultLogger().debug("take picture is done:" + activity.hashCode() );
                    }
                    cancelAll();
                }
            });
            // On reinit the camera already ran in the previous activity, so only the callback is
            // attached and the result arrives through handleActivityResult.
            if (!reinit) {
                String path = picker.pickImage();
                if (Logger.isEnabled()) {
                    Logger.getDefaultLogger().debug("take picture path:" + path);
                }

                outputPath = path;
            } else {
                Logger.getDefaultLogger().debug("reinit take picture");
            }
        }

        public void cancel(String reason) {
            // Does nothing if subscribe has not run yet, because the listener is created there.
            if (listener != null) {
                listener.onError(reason);
            }
        }
    }

    /**
     * Gallery source: it is not added to the shared subscription list and cannot be cancelled
     * through handleActivityResult, so its stream ends only by error or unsubscribe.
     */
    private class PickSubscriber implements Observable.OnSubscribe<List<com.kbeanie.multipicker.api.entity.ChosenImage>> {
        final com.kbeanie.multipicker.api.ImagePicker picker;

        private PickSubscriber(final com.kbeanie.multipicker.api.ImagePicker picker) {
            this.picker = picker;
        }
        @Override
        public void call(Subscriber<? super List<com.kbeanie.multipicker.api.entity.ChosenImage>> subscriber) {
            subscribe(subscriber);
        }

        public void subscribe(final Subscriber<? super List<com.kbeanie.multipicker.api.entity.ChosenImage>> subscriber) {
            picker.setImagePickerCallback(new com.kbeanie.multipicker.api.callbacks.ImagePickerCallback() {
                @Override
                public void onImagesChosen(List<com.kbeanie.multipicker.api.entity.ChosenImage> list) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(list);
                    }
                }

                @Override
                public void onError(String message) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(new RuntimeException(message));
                    }
                }
            });
            subscriber.add(new rx.android.MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    picker.setImagePickerCallback(null);
                }
            });
            // Opening the picker last puts the callback and cleanup in place before any result can
            // arrive.
            picker.pickImage();
        }

    }
}
