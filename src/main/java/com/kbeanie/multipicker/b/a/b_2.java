package com.kbeanie.multipicker.b.a;

import android.content.Context;

import java.util.List;

public final class b_2 extends a_2 {

    private static final String c = b_2.class.getSimpleName();

    private com.kbeanie.multipicker.a.a.b_2 h;
    private boolean e;
    private int f = -1;
    private int g = -1;
    private boolean d;

    public b_2(final Context context,
               final List<com.kbeanie.multipicker.a.b.b_2> files, final int maxRetries) {
        super(context, files, maxRetries);
    }

    public void a(final boolean d) {
        this.d = d;
    }

    public void a(final com.kbeanie.multipicker.a.a.b_2 h) {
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
                c().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        h.a((List) b);
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void e() {
        // Every file must be a b_2 image; any other type throws ClassCastException out of run.
        for (final com.kbeanie.multipicker.a.b.a_2 chosenFile : b) {
            final com.kbeanie.multipicker.a.b.b_2 image = (com.kbeanie.multipicker.a.b.b_2) chosenFile;
            try {
                // The returned image is discarded, so only changes made to the passed object reach
                // the listener.
                a(image);
                // A failure marks only this image as failed; the loop goes on with the rest.
                image.a(true);
            } catch (com.kbeanie.multipicker.a.c.a_2 e) {
                e.printStackTrace();
                image.a(false);
            }
        }
    }

    private com.kbeanie.multipicker.a.b.b_2 a(com.kbeanie.multipicker.a.b.b_2 image)
            throws com.kbeanie.multipicker.a.c.a_2 {
        // Scaling happens only when both values were set, since each defaults to -1.
        if (f != -1 && g != -1) {
            image = a(f, g, image);
        }
        com.kbeanie.multipicker.utils.c_2.a(c, "postProcessImage: " + image.e());
        if (this.e) {
            try {
                image = b(image);
            } catch (final Exception e) {
                com.kbeanie.multipicker.utils.c_2.a(c, "postProcessImage: Error generating metadata");
                e.printStackTrace();
            }
        }
        if (d) {
            image = c(image);
        }
        com.kbeanie.multipicker.utils.c_2.a(c, "postProcessImage: " + image);

        return image;
    }

    private com.kbeanie.multipicker.a.b.b_2 b(final com.kbeanie.multipicker.a.b.b_2 image) {
        image.c(Integer.parseInt(b(image.d())));
        image.d(Integer.parseInt(c(image.d())));
        image.b(e(image.d()));

        return image;
    }

    private com.kbeanie.multipicker.a.b.b_2 c(final com.kbeanie.multipicker.a.b.b_2 image)
            throws com.kbeanie.multipicker.a.c.a_2 {
        image.i(a(image.d(), 1));
        image.j(a(image.d(), 2));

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
