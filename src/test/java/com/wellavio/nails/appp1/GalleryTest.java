package com.wellavio.nails.appp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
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

    // Runs the main looper until the images that load off the main thread have arrived.
    private static void await(BooleanSupplier loaded) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int tries = 0; !loaded.getAsBoolean(); tries++) {
            assertTrue("images did not load", tries < 500);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ImageView thumbnail(RecyclerView recycler, int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    private RecyclerView loadedGrid(Activity activity) throws InterruptedException {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        await(() -> {
            for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
                if (recycler.findViewHolderForAdapterPosition(i) == null || thumbnail(recycler, i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        return recycler;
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
            assertSame(ImageCache.getInstance(activity).getDrawable(assetPath(activity, "photo_index_files", i), null),
                    thumbnail(recycler, i).getDrawable());
        }
    }

    @Test
    public void tappingAThumbnailOpensItsPhoto() throws Exception {
        Activity activity = Robolectric.buildActivity(gallery).setup().get();
        loadedGrid(activity).findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(gallery.getName() + "_Content", opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index_position", -1));
        Activity detail = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
                .asSubclass(Activity.class), opened).setup().get();
        ImageView photo = (ImageView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> photo.getDrawable() != null);
        assertSame(ImageCache.getInstance(detail).getDrawable(assetPath(detail, "photo_files", 1), null), photo.getDrawable());
        assertEquals(activity.getTitle(), detail.getTitle());
    }

    @Test
    public void upOpensTheLauncher() {
        Activity activity = Robolectric.buildActivity(gallery).setup().get();
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
