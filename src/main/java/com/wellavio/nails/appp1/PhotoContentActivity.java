/*
 * Base for the per-gallery detail screens. Each subclass fixes the asset folder, the string array
 * of photo file names and the title. onCreate builds a full-screen ImageView and fills it from
 * ImageCache.
 */
package com.wellavio.nails.appp1;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A gallery's detail screen: shows, filling the screen, the photo at the position that the
 * gallery passes as the "index_position" extra.
 */
public class PhotoContentActivity extends Activity {
    private final String photoFolder;
    private final int photoFilesId;
    private final int titleId;

    protected PhotoContentActivity(String photoFolder, int photoFilesId, int titleId) {
        this.photoFolder = photoFolder;
        this.photoFilesId = photoFilesId;
        this.titleId = titleId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(titleId);
        ImageView photo = new ImageView(this);
        setContentView(photo);
        // The folder plus the array entry at index_position gives the asset path, for example
        // Gallery48610_Content's folder plus entry 1. A missing extra means entry 0, and an index
        // past the end of the array throws.
        String path = photoFolder + getResources().getStringArray(photoFilesId)[getIntent().getIntExtra("index_position", 0)];
        // The tag must be set before the request, so the callback recognises this view as still
        // waiting for this path.
        photo.setTag(path);
        BitmapDrawable cached = ImageCache.getInstance(this).getDrawable(path, new ImageLoadCallback(photo, path));
        if (cached != null) {
            photo.setImageDrawable(cached);
        }
    }
}
