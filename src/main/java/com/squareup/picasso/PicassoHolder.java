/*
 * Lazily builds one process-wide Picasso under the class lock, and lets an optional Configurator
 * adjust the builder first. Replacing the configurator drops the cached instance, so the next
 * with() rebuilds it, while resize converts dp sizes to pixels with the system density.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.Resources;

/**
 * The app's shared Picasso. It is built on first use; a Configurator set before that (ClientConfig,
 * at app start) adjusts the builder, e.g. the downloader.
 */
public final class PicassoHolder {

    public interface Configurator {
        void configure(Picasso.Builder builder);
    }

    private static Configurator configurator;
    private static Picasso picasso;

    private PicassoHolder() {
    }

    /**
     * A later with() builds a new instance with this configurator.
     */
    public static synchronized void setConfigurator(Configurator configurator) {
        PicassoHolder.configurator = configurator;
        // Only the reference is cleared; callers that already hold the old instance keep using it.
        picasso = null;
    }

    public static synchronized Picasso with(Context context) {
        if (picasso == null) {
            // The application context is used so the long-lived shared instance does not hold on
            // to an activity.
            Picasso.Builder builder = new Picasso.Builder(context.getApplicationContext());
            if (configurator != null) {
                configurator.configure(builder);
            }
            picasso = builder.build();
        }
        return picasso;
    }

    /**
     * Resizes to width x height in dp; the caller chooses how the image fits that size.
     */
    public static RequestCreator resize(RequestCreator creator, int width, int height) {
        // Uses the system display density: at xhdpi, where density is 2.0, a 40x30 dp request
        // becomes 80x60 pixels.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return creator.resize(Math.round(width * density), Math.round(height * density));
    }
}
