/*
 * Checks under Robolectric that an ImageLoadCallback built for one image path does not show its
 * loaded bitmap once the view's tag names a different path. The tag is set before the bitmap
 * arrives, so the view looks like it was reused for another photo.
 */
package com.wellavio.nails.appp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadCallbackTest {
    @Test
    public void aThumbnailForAViewSinceReusedForAnotherPhotoIsNotShown() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // This path differs from the callback's path only in the file name, so the test hinges on
        // a tag mismatch alone.
        view.setTag("Gallery48610/gallery_404357_385992_48610/orange.jpg");

        new ImageLoadCallback(view, "Gallery48610/gallery_404357_385992_48610/red.jpg")
                .onImageLoaded(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));

        // An empty view and an untouched tag show the late bitmap was dropped rather than shown
        // over the newer request.
        assertNull(view.getDrawable());
        assertEquals("Gallery48610/gallery_404357_385992_48610/orange.jpg", view.getTag());
    }
}
