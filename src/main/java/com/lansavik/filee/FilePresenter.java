/*
 * Lists a directory off the main thread and hands the sorted result to the view. Each
 * openDirectory call cancels any listing still running, then subscribes to a FileLister. The
 * lister reads the entries, skips names starting with a dot, builds items with icons and sorts
 * folders first. Loading is shown on subscribe, and results or errors are delivered on the main
 * thread through showFiles and onLoadFinished.
 */
package com.lansavik.filee;

import com.lansavik.network.RxSubscriber;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class FilePresenter implements FileExplorerContract.FileExplorerPresenter {

    private FileExplorerContract.FileExplorerView view;
    private Subscription subscription;

    public FilePresenter(FileExplorerContract.FileExplorerView view) {
        this.view = view;
        // Registers itself with the view, which is how the view gets its presenter.
        view.setPresenter(this);
    }

    @Override
    public void attach() {
    }

    @Override
    public void detach() {
    }

    @Override
    public void openDirectory(final File dir) {
        // Cancel a listing that is still running
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // The first subscribeOn places the listing on the io scheduler; the later mainThread
        // subscribeOn applies to doOnSubscribe, so showLoading runs on the main thread, and
        // observeOn brings results back there. The composed transformer ties the stream to the
        // view's lifecycle.
        subscription = rx.Observable.create(new FileLister(dir))
                .compose(view.newPromise())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<List<FileItem>>() {
                    @Override
                    public void onNext(List<FileItem> fileItems) {
                        deliver(fileItems);
                    }

                    public void deliver(List<FileItem> fileItems) {
                        // Files are shown before onLoadFinished, which chooses the empty state
                        // from the adapter that showFiles fills.
                        view.showFiles(dir, fileItems);
                        view.onLoadFinished(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.onLoadFinished(true);
                    }
                });
    }

    private static class FileLister implements FilenameFilter, Comparator<FileItem>, rx.Observable.OnSubscribe<List<FileItem>> {

        private final File dir;

        private FileLister(File dir) {
            this.dir = dir;
        }

        @Override
        public void call(Subscriber<? super List<FileItem>> subscriber) {
            loadFiles(subscriber);
        }

        public void loadFiles(Subscriber<? super List<FileItem>> subscriber) {
            // dir.list returns null when the path is not a directory or cannot be read, which
            // yields an empty list instead of an error.
            String[] names = dir.list(this);
            List<FileItem> files;
            if (names != null) {
                files = new ArrayList<>(names.length);
                FileIconResolver resolver = FileIconResolver.getInstance();
                for (String name : names) {
                    // Stops as soon as a newer openDirectory call has cancelled this listing,
                    // skipping the rest of the work.
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    File file = new File(dir, name);
                    FileInfo info = new FileInfo(file);
                    files.add(new FileItem(info, resolver.getIcon(info.extension)));
                }

                Collections.sort(files, this);
            } else {
                files = new ArrayList<>();
            }

            // A listing that is cancelled after sorting is dropped without emitting.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(files);
                subscriber.onCompleted();
            }
        }

        // Hide dot files
        @Override
        public boolean accept(File dir, String filename) {
            return filename.charAt(0) != '.';
        }

        @Override
        public int compare(FileItem lhs, FileItem rhs) {
            return compareFiles(lhs, rhs);
        }

        // Directories first, then by name
        public int compareFiles(FileItem lhs, FileItem rhs) {
            if (lhs.info.directory != rhs.info.directory) {
                return lhs.info.directory ? -1 : 1;
            }
            // Names compare with String.compareTo, so the order is case-sensitive: "Zeta" sorts
            // before "alpha".
            return lhs.info.name.compareTo(rhs.info.name);
        }
    }
}
