/*
 * Binds the photo detail screen to Gallery48611's asset folder, photo file array and title.
 */
package com.wellavio.nails.appp1;

public class Gallery48611_Content extends PhotoContentActivity {
    public Gallery48611_Content() {
        super("Gallery48611/gallery_404357_385992_48611/", R.array.Gallery48611_photo_files, R.string.Gallery48611_activity_title);
    }
}
