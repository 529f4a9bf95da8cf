/*
 * Binds the photo detail screen to Gallery48613's asset folder, photo file array and title.
 */
package com.wellavio.nails.appp1;

public class Gallery48613_Content extends PhotoContentActivity {
    public Gallery48613_Content() {
        super("Gallery48613/gallery_404357_385992_48613/", R.array.Gallery48613_photo_files, R.string.Gallery48613_activity_title);
    }
}
