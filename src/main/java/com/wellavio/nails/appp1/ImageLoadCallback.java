/*
 * Carries a view and the asset name it waits for, from the request until ImageCache posts the
 * decoded image on the main thread.
 */
package com.wellavio.nails.appp1;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image on its view, unless the view has since been recycled for another image:
 * the view's tag names the image that it waits for.
 */
public class ImageLoadCallback {
    private final ImageView view;
    private final String name;

    public ImageLoadCallback(ImageView view, String name) {
        this.view = view;
        this.name = name;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        if (name.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag turns any later arrival for this name into a no-op.
            view.setTag(null);
        }
    }
}
