/*
 * Emits one file path for an image as an RxJava source. In pass-through mode that path is the
 * source itself. Otherwise it is a JPEG copy in the external cache, made by reading only the
 * bounds, choosing a sample size from the longer side against the limit, decoding at that size and
 * compressing at quality 65. A decode, compress or open failure is reported as an error instead of
 * a path.
 */
package com.lansavik.filee.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

public class ImageCompressor  implements Observable.OnSubscribe<String>{
    private final int maxSize;
    private final File source;
    private final boolean passThrough;
    private Context context;
    @Override
    public void call(Subscriber<? super String> subscriber) {
        compressImage(subscriber);
    }

    public ImageCompressor(
            final File source, final Context context, boolean passThrough ) {
        // Callers that give no limit get 1024 pixels for the longer side.
        this(source, context, passThrough, 1024);
    }

    public ImageCompressor(
            final File source,
            final Context context,
            final boolean passThrough,
            final int maxSize ) {
        this.source = source;
        // Keeping the application context rather than the given one means the compressor does not
        // hold on to an activity; a null context throws here.
        this.context = context.getApplicationContext();
        this.passThrough = passThrough;
        this.maxSize = maxSize;
    }

    public void compressImage(final Subscriber<? super String> observer) {
        if (passThrough) {
            if (!observer.isUnsubscribed()) {
                observer.onNext(source.getAbsolutePath());
                observer.onCompleted();
            }

            return;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();

        // With bounds-only decoding, decodeFile fills outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;

        final String srcPath = source.getAbsolutePath();
        BitmapFactory.decodeFile(srcPath, options);

        // Only the longer side is compared: for 3000 by 2000 with the default limit, 3000 exceeds
        // 1024, so the image is sampled.
        final boolean shouldScale = Math.max(options.outHeight, options.outWidth) > (maxSize);

        if (shouldScale) {
            final int desireHeight;
            final int desireWidth;

            // The longer side gets the limit and the other side 0, which computeSampleSize reads
            // as unconstrained; a square image takes the width branch.
            if (options.outHeight > options.outWidth) {
                desireHeight = maxSize;
                desireWidth = 0;
            } else {
                desireHeight = 0;
                desireWidth = maxSize;
            }

            computeSampleSize(desireWidth, desireHeight, options.outWidth, options.outHeight, options, false);
        } else {
            // Without clearing the bounds-only flag the second decode would return no bitmap;
            // computeSampleSize clears it on the other branch.
            options.inJustDecodeBounds = false;
        }

        final Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            observer.onError(new IOException("Failed to decode file. " + srcPath));
            return;
        }

        // The name joins the source name and the File hash, so compressing the same source again
        // overwrites the same cache file.
        File cacheFile = createCacheFile(context, source);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(cacheFile);
            BufferedOutputStream bufferedStream = new BufferedOutputStream(fos);
            boolean result;
            try {
                result = bitmap.compress(Bitmap.CompressFormat.JPEG, 65, bufferedStream);
            } finally {
                // A failed flush or close leaves a truncated file, so it counts as a failed
                // compress, and the stream is closed whether the flush worked or not.
                try {
                    bufferedStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                } finally {
                    try {
                        bufferedStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        result = false;
                    }
                }
               // Recycling in the finally block frees the pixels even when compress throws.
               bitmap.recycle();
            }

            if (!observer.isUnsubscribed()) {
                if (result) {
                    observer.onNext(cacheFile.getAbsolutePath());
                    observer.onCompleted();
                } else {
                    observer.onError(new RuntimeException("compress pic error"));
                }
            }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                observer.onError(e);
            }
    }

    // A desired dimension of 0 means only the other dimension limits the sample size
    static void computeSampleSize(int desireWidth, int desireHeight, int actualWidth, int actualHeight, BitmapFactory.Options options, boolean refer) {
        int sampleSize = 1;
        // If neither side exceeds its desired size, the sample size stays 1.
        if (actualHeight > desireHeight || actualWidth > desireWidth) {
            if (desireHeight == 0) {
                sampleSize = (int) Math.floor((float) actualWidth / desireWidth);
            } else if (desireWidth == 0) {
                // For 2000 by 3000 with only the height limited to 1024, floor(3000 / 1024) gives
                // 2 and a 1500-pixel-high decode, so rounding down can leave the result above the
                // limit.
                sampleSize = (int) Math.floor((float) actualHeight / desireHeight);
            } else {
                int heightRatio = (int) Math.floor((float) actualHeight / desireHeight);
                int widthRatio = (int) Math.floor((float) actualWidth / desireWidth);
                // With both limits, actual 4000 by 3000 against 1000 by 1000 gives a width ratio
                // of 4 and a height ratio of 3, so refer picks 4 and otherwise 3.
                sampleSize = refer ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
            }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
    }

    // Create the cache path for image
    static File createCacheFile(Context context, File file) {
        File cacheDir = context.getExternalCacheDir();
        File cacheFile = new File(cacheDir, file.getName() + "-" + file.hashCode() + "-resized.jpg");
        return cacheFile;
    }
}
