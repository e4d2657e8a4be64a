/*
 * Runs the shared file processing first and then completes each chosen video in place. Optionally
 * it reads duration, rotation, height and width with MediaMetadataRetriever, and optionally it
 * saves a full-size preview frame as JPEG plus two thumbnails scaled from it. The flags are plain
 * fields read during run, so the setters must be called before run. run calls super.run,
 * postProcessVideos and onDone in that order, so the VideoPickerCallback receives the same
 * ChosenVideo objects on the UI thread, each with its success flag.
 */
package com.kbeanie.multipicker.core.threads;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;

import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.utils.StreamHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public final class VideoProcessorThread extends FileProcessorThread {

    private static final String TAG = VideoProcessorThread.class.getSimpleName();
    /**
     * When null, onDone never posts anything.
     */
    private VideoPickerCallback callback;

    /**
     * False unless set, and it gates the MediaMetadataRetriever step.
     */
    private boolean shouldGenerateMetadata;

    /**
     * False unless set, and it gates the preview frame and its two thumbnails.
     */
    private boolean shouldGeneratePreviewImages;

    /**
     * Any ChosenFile list is accepted, but postProcessVideos casts every entry to ChosenVideo, so
     * each entry must be one.
     */
    public VideoProcessorThread(final Context context, final List<? extends com.kbeanie.multipicker.api.entity.ChosenFile> files,
               final int maxRetries) {
        super(context, files, maxRetries);
    }

    public void setVideoPickerCallback(final VideoPickerCallback listener) {
        callback = listener;
    }

    @Override
    public void run() {
        // Metadata and thumbnails are set on every video before the listener is called.
        super.run();
        postProcessVideos();
        onDone();
    }

    private void postProcessVideos() {
        // A PickerException marks only the current video as failed, and the loop goes on with the
        // next one.
        for (final com.kbeanie.multipicker.api.entity.ChosenFile chosenFile : files) {
            final com.kbeanie.multipicker.api.entity.ChosenVideo video = (com.kbeanie.multipicker.api.entity.ChosenVideo) chosenFile;
            try {
                postProcessVideo(video);
                video.setSuccess(true);
            } catch (com.kbeanie.multipicker.api.exceptions.PickerException e) {
                e.printStackTrace();
                video.setSuccess(false);
            }
        }
    }

    /**
     * Metadata failures are only logged; only the checked exception from the thumbnail step marks
     * the video as failed.
     */
    private void postProcessVideo(final com.kbeanie.multipicker.api.entity.ChosenVideo video) throws com.kbeanie.multipicker.api.exceptions.PickerException {
        if (shouldGenerateMetadata) {
            // A new retriever is made for each video and is released in the finally block below.
            final MediaMetadataRetriever m = new MediaMetadataRetriever();
            try {
                // A path the retriever cannot open throws here and is caught below, which leaves
                // all four fields unset.
                m.setDataSource(video.getOriginalPath());
                final String duration = m
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The rotation key needs API 17 and the size keys need API 14; on older versions
                // these stay null and those fields are not set.
                final String rotation = Build.VERSION.SDK_INT >= 17 ?
                        m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) : null;
                final String height = Build.VERSION.SDK_INT >= 14 ?
                        m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) : null;
                final String width = Build.VERSION.SDK_INT >= 14 ?
                        m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) : null;

                // Each field is set only when the retriever returned a value. A parse failure
                // jumps to the catch and skips the remaining fields, so a bad duration leaves
                // rotation, height and width unset.
                if (duration != null) {
                    // The duration is in milliseconds, so a string such as 15000 is stored as
                    // 15000L, fifteen seconds.
                    video.setDuration(Long.parseLong(duration));
                }

                if (rotation != null) {
                    // The rotation is in degrees, such as 90 for a video recorded in portrait.
                    video.setOrientation(Integer.parseInt(rotation));
                }

                if (height != null) {
                    video.setHeight(Integer.parseInt(height));
                }

                if (width != null) {
                    video.setWidth(Integer.parseInt(width));
                }

            } catch (final Exception e) {
                com.kbeanie.multipicker.utils.LogUtils.d(TAG, "postProcessVideo: Error generating metadata");
                e.printStackTrace();
            } finally {
                // Runs on success and on error, so the retriever is always released.
                try {
                    m.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This step runs whether or not the metadata step succeeded.
        if (shouldGeneratePreviewImages) {
            // This path is null when no frame could be taken.
            final String thumbnailPath = createPreviewImage(video.getOriginalPath());
            video.setPreviewImage(thumbnailPath);
            // The thumbnails are scaled from the saved preview frame rather than from the video,
            // with 1 and 2 passed as the scale argument.
            final String firstThumbnail = downScaleAndSaveImage(thumbnailPath, 1);
            final String secondThumbnail = downScaleAndSaveImage(thumbnailPath, 2);

            video.setPreviewThumbnail(firstThumbnail);
            video.setPreviewThumbnailSmall(secondThumbnail);
        }
    }

    // Hands the processed files to the listener on the UI thread.
    private void onDone() {
        try {
            if (callback != null) {
                getActivityFromContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener gets every file, including failed ones, each with its flag
                        // set.
                        callback.onVideosChosen((List) files);
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setShouldGenerateMetadata(final boolean shouldGenerateMetadata) {
        this.shouldGenerateMetadata = shouldGenerateMetadata;
    }

    public void setShouldGeneratePreviewImages(final boolean shouldGeneratePreviewImages) {
        this.shouldGeneratePreviewImages = shouldGeneratePreviewImages;
    }

    // Writes a JPEG frame of the video to a new file; returns null when no frame could be taken.
    private String createPreviewImage(final String path) throws com.kbeanie.multipicker.api.exceptions.PickerException {
        // FULL_SCREEN_KIND asks for a full-size frame rather than the mini or micro kinds. A null
        // bitmap means no frame could be read.
        final Bitmap bitmap = ThumbnailUtils
                .createVideoThumbnail(path,
                        MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        String filePath = null;
        if (bitmap != null) {
            // A file is named and written only when a frame exists, so no file is created for a
            // video without one.
            filePath = generateFileNameForVideoPreviewImage();
            final File file = new File(filePath);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting and gives the largest file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (final IOException e) {
                // Wrapping the IOException in the checked type makes the caller mark the video as
                // failed.
                throw new com.kbeanie.multipicker.api.exceptions.PickerException(e);
            } finally {
                // Runs after success and after the IOException, so the stream is flushed and
                // closed before the method returns or throws.
                StreamHelper.flush(fos);
                StreamHelper.close(fos);
            }
        }
        return filePath;
    }
}
