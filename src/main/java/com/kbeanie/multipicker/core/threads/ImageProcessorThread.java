/*
 * Runs the shared file processing first and then finishes each chosen image in place. The optional
 * steps are scaling to a maximum size, reading width, height and orientation from the original
 * file, and making two thumbnails. The setters only store flags and limits that run reads, so they
 * must be called before run. run calls super.run, then postProcessImages, then onDone, which hands
 * the same ChosenImage objects, each with its success flag, to the ImagePickerCallback on the UI
 * thread.
 */
package com.kbeanie.multipicker.core.threads;

import android.content.Context;

import java.util.List;

public final class ImageProcessorThread extends FileProcessorThread {

    private static final String TAG = ImageProcessorThread.class.getSimpleName();

    /**
     * When null, onDone skips the hand-off, so the processed images are never delivered.
     */
    private com.kbeanie.multipicker.api.callbacks.ImagePickerCallback callback;
    /**
     * False unless set, so by default no width, height or orientation is read.
     */
    private boolean shouldGenerateMetadata;
    /**
     * -1 means no limit, and scaling runs only when this and maxImageHeight are both set.
     */
    private int maxImageWidth = -1;
    private int maxImageHeight = -1;
    private boolean shouldGenerateThumbnails;

    /**
     * Taking a list of ChosenImage is what lets postProcessImages cast every entry.
     */
    public ImageProcessorThread(final Context context,
               final List<com.kbeanie.multipicker.api.entity.ChosenImage> files, final int maxRetries) {
        super(context, files, maxRetries);
    }

    public void setShouldGenerateThumbnails(final boolean shouldGenerateThumbnails) {
        this.shouldGenerateThumbnails = shouldGenerateThumbnails;
    }

    public void setImagePickerCallback(final com.kbeanie.multipicker.api.callbacks.ImagePickerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The parent run goes first, then each image is processed, and only then is the listener
        // told, so every file it receives already carries its success flag.
        super.run();
        postProcessImages();
        onDone();
    }

    // Hands the processed files to the listener on the UI thread.
    private void onDone() {
        // A NullPointerException thrown while looking up the activity or posting is printed and
        // swallowed. The listener is then not called, and run still ends normally.
        try {
            if (callback != null) {
                getActivityFromContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImagesChosen((List) files);
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void postProcessImages() {
        // Every file must be a ChosenImage; any other type throws ClassCastException out of run.
        for (final com.kbeanie.multipicker.api.entity.ChosenFile chosenFile : files) {
            final com.kbeanie.multipicker.api.entity.ChosenImage image = (com.kbeanie.multipicker.api.entity.ChosenImage) chosenFile;
            try {
                // The returned image is discarded, so only changes made to the passed object reach
                // the listener.
                postProcessImage(image);
                // A failure marks only this image as failed; the loop goes on with the rest.
                image.setSuccess(true);
            } catch (com.kbeanie.multipicker.api.exceptions.PickerException e) {
                e.printStackTrace();
                image.setSuccess(false);
            }
        }
    }

    private com.kbeanie.multipicker.api.entity.ChosenImage postProcessImage(com.kbeanie.multipicker.api.entity.ChosenImage image)
            throws com.kbeanie.multipicker.api.exceptions.PickerException {
        // Scaling happens only when both values were set, since each defaults to -1.
        if (maxImageWidth != -1 && maxImageHeight != -1) {
            // Each step reassigns image, so the metadata and thumbnail steps work on whatever
            // ensureMaxWidthAndHeight returned.
            image = ensureMaxWidthAndHeight(maxImageWidth, maxImageHeight, image);
        }
        com.kbeanie.multipicker.utils.LogUtils.d(TAG, "postProcessImage: " + image.getMimeType());
        if (shouldGenerateMetadata) {
            // Any exception here, such as a NumberFormatException from an unreadable size, is only
            // logged and does not mark the image as failed. Only a PickerException, such as one
            // from the thumbnail step, marks it as failed.
            try {
                image = generateMetadata(image);
            } catch (final Exception e) {
                com.kbeanie.multipicker.utils.LogUtils.d(TAG, "postProcessImage: Error generating metadata");
                e.printStackTrace();
            }
        }
        if (shouldGenerateThumbnails) {
            image = generateThumbnails(image);
        }
        com.kbeanie.multipicker.utils.LogUtils.d(TAG, "postProcessImage: " + image);

        return image;
    }

    private com.kbeanie.multipicker.api.entity.ChosenImage generateMetadata(final com.kbeanie.multipicker.api.entity.ChosenImage image) {
        // Width, height and orientation are set in this order, so a width that fails to parse
        // leaves height and orientation unset.
        image.setWidth(Integer.parseInt(getWidthOfImage(image.getOriginalPath())));
        image.setHeight(Integer.parseInt(getHeightOfImage(image.getOriginalPath())));
        image.setOrientation(getOrientation(image.getOriginalPath()));

        return image;
    }

    private com.kbeanie.multipicker.api.entity.ChosenImage generateThumbnails(final com.kbeanie.multipicker.api.entity.ChosenImage image)
            throws com.kbeanie.multipicker.api.exceptions.PickerException {
        // Both thumbnails come from the original file, with 1 and 2 passed as the scale argument,
        // and the returned paths are stored on the image.
        image.setThumbnailPath(downScaleAndSaveImage(image.getOriginalPath(), 1));
        image.setThumbnailSmallPath(downScaleAndSaveImage(image.getOriginalPath(), 2));

        return image;
    }

    public void setShouldGenerateMetadata(final boolean shouldGenerateMetadata) {
        this.shouldGenerateMetadata = shouldGenerateMetadata;
    }

    // Both values have to differ from -1 to take effect.
    public void setOutputImageDimensions(final int maxImageWidth, final int maxImageHeight) {
        this.maxImageWidth = maxImageWidth;
        this.maxImageHeight = maxImageHeight;
    }
}
