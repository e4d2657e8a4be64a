/*
 * Renames source to target when subscribed, emits target once and completes. An identical path is
 * emitted at once without touching disk. An existing target fails with FileExistsException, and a
 * failed renameTo fails with a RuntimeException. Nothing is sent after unsubscribe, and the work
 * runs on the subscribing thread, so callers choose the thread with subscribeOn.
 */
package com.lansavik.blockchain.ui.content;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

public class RenameFileOnSubscribe implements Observable.OnSubscribe {

    public static class FileExistsException extends Exception {
        public FileExistsException() {
            super();
        }

        public FileExistsException(String detailMessage) {
            super(detailMessage);
        }
    }

    private File source;
    private File target;

    @Override
    public void call(Object o) {
        // The raw OnSubscribe type passes an Object, which is cast here to the subscriber type
        // that emit expects.
        emit((Subscriber<? super File>)o);
    }

    public RenameFileOnSubscribe(File source, File target) {
        this.source = source;
        this.target = target;
    }

    public void emit(Subscriber<? super File> subscriber) {

        if (target.equals(source)) {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(target);
                subscriber.onCompleted();
            }
            return;
        }

        if (target.exists()) {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onError(new FileExistsException(target.getAbsolutePath()+" is exists. Change another path."));
            }
        } else {
            if (source.renameTo(target)) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(target);
                    subscriber.onCompleted();
                }
            } else {
               if (!subscriber.isUnsubscribed()) {
                   subscriber.onError(new RuntimeException("move file error."+target.getAbsolutePath()));
               }
            }
        }
    }
}
