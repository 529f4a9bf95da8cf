/*
 * Binds the photo detail screen to Gallery48614's asset folder, photo file array and title.
 */
package com.wellavio.nails.appp1;

public class Gallery48614_Content extends PhotoContentActivity {
    public Gallery48614_Content() {
        super("Gallery48614/gallery_404357_385992_48614/", R.array.Gallery48614_photo_files, R.string.Gallery48614_activity_title);
    }
}
