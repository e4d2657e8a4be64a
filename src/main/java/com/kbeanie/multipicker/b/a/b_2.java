package com.kbeanie.multipicker.b.a;

import android.content.Context;

import java.util.List;

public final class b_2 extends com.kbeanie.multipicker.core.threads.FileProcessorThread {

    private static final String c = b_2.class.getSimpleName();

    private com.kbeanie.multipicker.api.callbacks.ImagePickerCallback h;
    private boolean e;
    private int f = -1;
    private int g = -1;
    private boolean d;

    public b_2(final Context context,
               final List<com.kbeanie.multipicker.api.entity.ChosenImage> files, final int maxRetries) {
        super(context, files, maxRetries);
    }

    public void a(final boolean d) {
        this.d = d;
    }

    public void a(final com.kbeanie.multipicker.api.callbacks.ImagePickerCallback h) {
        this.h = h;
    }

    @Override
    public void run() {
        // The parent run goes first, then each image is processed, and only then is the listener
        // told, so every file it receives already carries its success flag.
        super.run();
        e();
        d();
    }

    // Hands the processed files to the listener on the UI thread.
    private void d() {
        try {
            if (h != null) {
                getActivityFromContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        h.onImagesChosen((List) files);
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void e() {
        // Every file must be a b_2 image; any other type throws ClassCastException out of run.
        for (final com.kbeanie.multipicker.api.entity.ChosenFile chosenFile : files) {
            final com.kbeanie.multipicker.api.entity.ChosenImage image = (com.kbeanie.multipicker.api.entity.ChosenImage) chosenFile;
            try {
                // The returned image is discarded, so only changes made to the passed object reach
                // the listener.
                a(image);
                // A failure marks only this image as failed; the loop goes on with the rest.
                image.setSuccess(true);
            } catch (com.kbeanie.multipicker.api.exceptions.PickerException e) {
                e.printStackTrace();
                image.setSuccess(false);
            }
        }
    }

    private com.kbeanie.multipicker.api.entity.ChosenImage a(com.kbeanie.multipicker.api.entity.ChosenImage image)
            throws com.kbeanie.multipicker.api.exceptions.PickerException {
        // Scaling happens only when both values were set, since each defaults to -1.
        if (f != -1 && g != -1) {
            image = ensureMaxWidthAndHeight(f, g, image);
        }
        com.kbeanie.multipicker.utils.LogUtils.d(c, "postProcessImage: " + image.getMimeType());
        if (this.e) {
            try {
                image = b(image);
            } catch (final Exception e) {
                com.kbeanie.multipicker.utils.LogUtils.d(c, "postProcessImage: Error generating metadata");
                e.printStackTrace();
            }
        }
        if (d) {
            image = c(image);
        }
        com.kbeanie.multipicker.utils.LogUtils.d(c, "postProcessImage: " + image);

        return image;
    }

    private com.kbeanie.multipicker.api.entity.ChosenImage b(final com.kbeanie.multipicker.api.entity.ChosenImage image) {
        image.setWidth(Integer.parseInt(getWidthOfImage(image.getOriginalPath())));
        image.setHeight(Integer.parseInt(getHeightOfImage(image.getOriginalPath())));
        image.setOrientation(getOrientation(image.getOriginalPath()));

        return image;
    }

    private com.kbeanie.multipicker.api.entity.ChosenImage c(final com.kbeanie.multipicker.api.entity.ChosenImage image)
            throws com.kbeanie.multipicker.api.exceptions.PickerException {
        image.setThumbnailPath(downScaleAndSaveImage(image.getOriginalPath(), 1));
        image.setThumbnailSmallPath(downScaleAndSaveImage(image.getOriginalPath(), 2));

        return image;
    }

    public void b(final boolean e) {
        this.e = e;
    }

    // Both values have to differ from -1 to take effect.
    public void a(final int f, final int g) {
        this.f = f;
        this.g = g;
    }
}
