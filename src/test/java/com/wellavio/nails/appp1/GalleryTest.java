package com.wellavio.nails.appp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

/** Each of the four gallery screens, as the app starts it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {
    private final Class<? extends Activity> gallery;

    @Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        return Arrays.asList(new Object[][] {
                { Gallery48610.class }, { Gallery48611.class }, { Gallery48613.class }, { Gallery48614.class } });
    }

    public GalleryTest(Class<? extends Activity> gallery) {
        this.gallery = gallery;
    }

    private String name() {
        return gallery.getSimpleName();
    }

    private String[] array(Activity activity, String kind) {
        int id = activity.getResources().getIdentifier(name() + "_" + kind, "array", activity.getPackageName());
        return activity.getResources().getStringArray(id);
    }

    private String assetPath(Activity activity, String kind, int position) {
        return name() + "/gallery_404357_385992_" + name().substring(7) + "/" + array(activity, kind)[position];
    }

    // Runs the main looper until every thumbnail that waits for its image has it.
    private RecyclerView loadedGrid(Activity activity) throws InterruptedException {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        for (int tries = 0; tries < 500; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean waiting = recycler.getChildCount() == 0;
            for (int i = 0; i < recycler.getChildCount(); i++) {
                waiting |= ((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null;
            }
            if (!waiting) {
                return recycler;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("thumbnails did not load");
    }

    @Test
    public void showsOneThumbnailPerPhotoInAGrid() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(gallery).setup().get();
        RecyclerView recycler = loadedGrid(activity);

        // The default 320 px wide screen: a third of it is 106 px, and 320 / 106 rounds up to 4.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        String[] indexFiles = array(activity, "photo_index_files");
        assertEquals(indexFiles.length, recycler.getChildCount());
        for (int i = 0; i < indexFiles.length; i++) {
            ImageView thumbnail = recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
            assertSame(ImageCache.getInstance(activity).getDrawable(assetPath(activity, "photo_index_files", i), null), thumbnail.getDrawable());
        }
    }
}
