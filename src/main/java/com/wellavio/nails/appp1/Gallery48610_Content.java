/*
 * Binds the photo detail screen to Gallery48610's asset folder, photo file array and title.
 */
package com.wellavio.nails.appp1;

public class Gallery48610_Content extends PhotoContentActivity {
    public Gallery48610_Content() {
        super("Gallery48610/gallery_404357_385992_48610/", R.array.Gallery48610_photo_files, R.string.Gallery48610_activity_title);
    }
}
