/*
 * Runs the same tests on each of the four gallery activities with a parameterized Robolectric
 * runner. Helpers rebuild each gallery's array names and asset paths from its class name, start it
 * and wait for its thumbnails, and drive its long-press menu. The tests cover the grid, opening a
 * photo, Up, saving a wallpaper with and without permission, the fallback when no app takes the
 * chooser, sharing, and a blank photo entry.
 */
package com.wellavio.nails.appp1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Each of the four gallery screens, as the app starts it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {
    private final Class<? extends Activity> gallery;

    /**
     * The name pattern labels each run with its gallery class, so a failure shows which gallery
     * broke.
     */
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

    /**
     * Finds arrays by name, so Gallery48610 with photo_files gives Gallery48610_photo_files;
     * getIdentifier returns 0 for a missing name.
     */
    private int arrayId(Activity activity, String kind) {
        return activity.getResources().getIdentifier(name() + "_" + kind, "array", activity.getPackageName());
    }

    private String[] array(Activity activity, String kind) {
        return activity.getResources().getStringArray(arrayId(activity, kind));
    }

    private String assetPath(Activity activity, String kind, int position) {
        // "Gallery" is 7 characters, so substring(7) of Gallery48610 is 48610. That gives
        // Gallery48610/gallery_404357_385992_48610/ plus the array entry, the same folder the
        // _Content screens pass.
        return name() + "/gallery_404357_385992_" + name().substring(7) + "/" + array(activity, kind)[position];
    }

    // Runs the main looper until the images that load off the main thread have arrived.
    private static void await(BooleanSupplier loaded) throws InterruptedException {
        // Idles once first so callbacks already posted are counted, then allows 500 tries of 10
        // ms, about five seconds, before failing.
        shadowOf(Looper.getMainLooper()).idle();
        for (int tries = 0; !loaded.getAsBoolean(); tries++) {
            assertTrue("images did not load", tries < 500);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ImageView thumbnail(RecyclerView recycler, int position) {
        // Throws when the position has no view holder, so a caller that may hit unbound items
        // checks for a holder first.
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    // Starts the gallery and waits until every thumbnail shows its image.
    private Activity openedGallery() throws InterruptedException {
        // setup() runs create through resume and makes the window visible, so the recycler has
        // laid out its items.
        Activity activity = Robolectric.buildActivity(gallery).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        await(() -> {
            for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
                // Both checks are needed: an unbound position has no holder, and a bound thumbnail
                // stays empty until its decode is posted back.
                if (recycler.findViewHolderForAdapterPosition(i) == null || thumbnail(recycler, i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        return activity;
    }

    @Test
    public void showsOneThumbnailPerPhotoInAGrid() throws InterruptedException {
        Activity activity = openedGallery();
        RecyclerView recycler = activity.findViewById(R.id.recycler);

        // The default 320 px wide screen: a third of it is 106 px, and 320 / 106 rounds up to 4.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        String[] indexFiles = array(activity, "photo_index_files");
        // getChildCount counts only laid-out items, so this also requires the whole grid to fit on
        // the screen at once.
        assertEquals(indexFiles.length, recycler.getChildCount());
        for (int i = 0; i < indexFiles.length; i++) {
            // A null callback is enough here: openedGallery already waited, so this is a cache hit
            // that returns the very drawable the thumbnail shows.
            assertSame(ImageCache.getInstance(activity).getDrawable(assetPath(activity, "photo_index_files", i), null),
                    thumbnail(recycler, i).getDrawable());
        }
    }

    @Test
    public void tappingAThumbnailOpensItsPhoto() throws Exception {
        Activity activity = openedGallery();
        ((RecyclerView) activity.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The detail class is the gallery's name plus _Content, so Gallery48610 opens
        // Gallery48610_Content.
        assertEquals(gallery.getName() + "_Content", opened.getComponent().getClassName());
        // The default -1 makes a missing extra fail instead of reading as position 0.
        assertEquals(1, opened.getIntExtra("index_position", -1));
        // Building from the captured intent passes index_position to the detail screen's onCreate.
        Activity detail = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
                .asSubclass(Activity.class), opened).setup().get();
        // PhotoContentActivity sets a bare ImageView as its content, so that view is the content
        // frame's only child.
        ImageView photo = (ImageView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> photo.getDrawable() != null);
        // The detail screen must show the cached drawable for entry 1 of photo_files, not of the
        // thumbnail array.
        assertSame(ImageCache.getInstance(detail).getDrawable(assetPath(detail, "photo_files", 1), null), photo.getDrawable());
        assertEquals(activity.getTitle(), detail.getTitle());
    }

    @Test
    public void upOpensTheLauncher() {
        Activity activity = Robolectric.buildActivity(gallery).setup().get();
        // DISPLAY_HOME_AS_UP being set means Up is showing, which the click below needs.
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // clickMenuItem delivers android.R.id.home to onOptionsItemSelected, as a tap on Up would.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Positions in the long-press menu: entry 0 sets the wallpaper and entry 1 shares.
     */
    private static final int WALLPAPER_ENTRY = 0;
    private static final int SHARE_ENTRY = 1;

    // Long-presses the thumbnail and picks an entry of the menu that shows.
    private static void choose(Activity activity, int position, int entry) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        // The latest alert dialog is taken to be the menu that the long press just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        // Idling runs the work that picking the entry posted to the main looper, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] photoBytes(Activity activity, int position) throws IOException {
        try (InputStream in = activity.getAssets().open(assetPath(activity, "photo_files", position))) {
            return in.readAllBytes();
        }
    }

    private static File saved(String name) {
        // Saved copies go to the public Pictures directory, inside the Pink Nails folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pink Nails/" + name);
    }

    private static void assertAttachChooserStarted(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), attach.getData().toString().replaceAll("/\\d+$", ""));
    }

    @Test
    public void setsTheSecondPhotoAsWallpaperThroughAChooser() throws Exception {
        // Granting storage up front lets the wallpaper entry save at once, without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        Activity activity = openedGallery();

        choose(activity, 1, WALLPAPER_ENTRY);

        // Byte equality shows the asset is copied as is, not decoded and re-encoded.
        assertArrayEquals(photoBytes(activity, 1), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        assertAttachChooserStarted(activity);
    }

    @Test
    public void theSecondCopyIsNamedWallpaper1() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        Activity activity = openedGallery();

        // Relies on each test starting with no saved files: the first copy takes wallpaper.jpg,
        // and the second finds that name taken and uses wallpaper1.jpg.
        choose(activity, 0, WALLPAPER_ENTRY);
        choose(activity, 1, WALLPAPER_ENTRY);

        assertArrayEquals(photoBytes(activity, 0), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        assertArrayEquals(photoBytes(activity, 1), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
    }

    @Test
    public void withoutPermissionOnlyAGrantedResultSetsTheWallpaper() throws Exception {
        Activity activity = openedGallery();

        choose(activity, 1, WALLPAPER_ENTRY);
        // Without the permission, choosing the wallpaper only requests it, with request code 2,
        // and saves nothing yet.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { WRITE }, request.requestedPermissions);
        assertFalse(saved("wallpaper.jpg").exists());
        // Clearing the queue here means a null next activity below can only come from the results
        // delivered afterwards.
        shadowOf(activity).clearNextStartedActivities();

        // A denied result and an empty grant array, which a cancelled request gives, must both
        // leave everything untouched.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        assertFalse(saved("wallpaper.jpg").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only a granted result for code 2 carries on: the copy is written and the chooser starts.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertArrayEquals(photoBytes(activity, 1), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        assertAttachChooserStarted(activity);
    }

    @Test
    public void theRationaleDialogRequestsOnlyFromItsPositiveButton() throws Exception {
        Activity activity = openedGallery();
        // Asking for a rationale makes the wallpaper entry show an explanatory dialog before any
        // request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);

        choose(activity, 1, WALLPAPER_ENTRY);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage());
        // Dismissing with the negative button must request nothing.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        choose(activity, 1, WALLPAPER_ENTRY);
        // A second attempt shows the dialog again, and its positive button is what issues the code
        // 2 request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForTheChooserThePhotoIsSetDirectlyAndOnlyThatChangeIsAnnounced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(WRITE);
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so the attach chooser cannot open.
        shadowOf(app).checkActivities(true);
        Activity activity = openedGallery();
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);

        // A change broadcast before any choice must show no toast: only a change the gallery
        // itself made is announced.
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        choose(activity, 1, WALLPAPER_ENTRY);
        // The gallery sets the system wallpaper bitmap through WallpaperManager itself.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // A further broadcast leaves the count at 1, so each change the gallery makes is announced
        // once.
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void sharesTheSecondPhotoAsAStreamThatReadsBack() throws Exception {
        Activity activity = openedGallery();

        choose(activity, 1, SHARE_ENTRY);

        // Sharing wraps an ACTION_SEND carrying the photo as EXTRA_STREAM inside a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must resolve through the content resolver, giving image/jpeg and exactly
        // the asset's bytes.
        assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(photoBytes(activity, 1), in.readAllBytes());
        }
    }

    // Blanks the first entry of the photo array, as resources hand back an empty item: a new string.
    private void blankFirstPhoto(Activity activity) {
        Resources real = activity.getResources();
        int photoFiles = arrayId(activity, "photo_files");
        // An activity's getResources returns this field once it is set, so the gallery reads its
        // arrays through the override.
        ReflectionHelpers.setField(activity, "mResources",
                new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] files = super.getStringArray(id);
                        // Only the photo_files array is altered; thumbnails and other arrays read
                        // as before.
                        if (id == photoFiles) {
                            files[0] = new String();
                        }
                        return files;
                    }
                });
    }

    @Test
    public void aBlankPhotoEntryIsNeitherSharedNorSetAsWallpaper() throws Exception {
        // Permission is granted so that only the blank entry can stop the save.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        Activity activity = openedGallery();
        blankFirstPhoto(activity);

        // Neither menu entry on the blank photo may start anything or write a file.
        choose(activity, 0, SHARE_ENTRY);
        choose(activity, 0, WALLPAPER_ENTRY);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(saved("wallpaper.jpg").exists());
    }
}
