/*
 * Shows the bundled photo assets as a grid of square thumbnails. A tap opens a detail activity for
 * that position, and a long press opens a context menu to set the photo as wallpaper or share it.
 * For wallpaper, onContextItemSelected first secures storage permission, either directly or
 * through onRequestPermissionsResult, and then calls setAsWallpaper. setAsWallpaper either streams
 * the asset into WallpaperManager or copies it to public storage, resolves a MediaStore URI and
 * offers it to other apps. The wallpaperPending flag is shared between setAsWallpaper and
 * WallpaperReceiver, so a success toast appears only for changes this activity started.
 */
package com.wellavio.nails.appp1;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index activity.
 */
public class Gallery48613 extends AndromoActivity implements ItemClickListener {
    /**
     * A singleton parent activity checker.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Flag to indicate whether the device can set a wallpaper.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();

    /**
     * Flag to indicate whether the device can share a photo with another app.
     */
    private static boolean canShare = true;

    /**
     * The permission request code for saving an image for use in a wallpaper.
     */
    int permissionRequestCode;

    /**
     * The theme ID of the app, read in onCreate.
     */
    int themeId = -1;

    /**
     * The position of the photo selected for the wallpaper.
     */
    private int pendingPosition;

    private int selectedIndex = -1;

    /**
     * True to indicate that we sent a system request to set the wallpaper. We use this value to
     * decide whether to provide final feedback to the user that the wallpaper's successfully updated.
     */
    private boolean wallpaperPending = false;

    /**
     * A receiver that will be informed when the wallpaper is changed.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * The size of photo index entries in pixels.
     */
    private int thumbnailSize = 0;

    /**
     * The number of grid columns.
     */
    private int columnCount = 0;

    /**
     * The RecyclerView used to display the list of photo index entries.
     */
    protected RecyclerView recyclerView;

    /**
     * A layout manager used to arrange the elements in the RecyclerView.
     */
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * The layout mode used to arrange elements in the RecyclerView.
     */
    private int layoutMode = 1;

    /**
     * The data adapter used to populate the RecyclerView.
     */
    PhotoAdapter adapter;

    /**
     * Copies the photo asset to a file in the external pictures directory and returns its URI.
     * @param position The position of the photo.
     * @param isWallpaper True to name the file as a wallpaper.
     * @return The local file URI of the image or null if it could not be created.
     */
    private Uri createImageUri(int position, boolean isWallpaper) {
        // The asset path, relative to the assets root, is parsed as a URI only so that its last
        // segment can serve as the file name of the copy.
        String assetFileName = getPhotoPath(position);
        if (assetFileName != "") {
            Uri srcUri = Uri.parse(assetFileName);

            if (srcUri != null) {
                String fileName = srcUri.getLastPathSegment();
                // The extension keeps its leading dot and runs from the last dot to the end, so
                // "pink_01.png" gives ".png".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                String filePrefix;

                // Construct a file name based on the original name.
                if (isWallpaper) {
                    // Wallpaper copies share one fixed prefix and keep the source extension, so
                    // repeated copies of "x.png" become wallpaper.png, then wallpaper1.png,
                    // wallpaper2.png, and so on.
                    filePrefix = "wallpaper";
                    if (fileName == null || "".equals(fileName)) {
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                    }
                } else {
                    // Only reached when isWallpaper is false. setAsWallpaper passes
                    // canSetWallpaper, which is always true on the path that calls this method.
                    filePrefix = fileName;
                    if (fileName == null || "".equals(fileName)) {
                        filePrefix = "image";
                        fileExtension = ".jpg";
                    }
                }

                // Create a directory if one doesn't already exist.
                File f;
                // On API 8 and later the public Pictures folder comes from the platform. Older
                // releases build the same location by hand under the external storage root, and
                // both put the copy in the same named subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    f = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Pink Nails");
                } else {
                    f = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "Pink Nails");
                }
                // The result of mkdirs is not checked. If the folder cannot be made, opening the
                // output stream throws an IOException, which lands in the catch below and shows
                // the failure toast.
                if (!f.exists()) {
                    f.mkdirs();
                }

                // Check if the file exists. If so, rename this one.
                String filePath = f.getAbsolutePath();
                String newFileUri = null;
                if (filePath != null) {
                    // Probes for a free name so that an existing picture in the folder is never
                    // overwritten.
                    newFileUri = uniqueFileUri(filePath, filePrefix, fileExtension);
                }

                Uri dstUri = null;
                File dstFile = null;
                if (newFileUri != null) {
                    dstUri = Uri.parse(newFileUri);
                    if (dstUri != null) {
                        dstFile = new File(dstUri.getPath());
                    }
                }

                if (dstFile != null) {
                    // Copy asset file to dstFile.
                    try {
                        // An IOException from opening the asset descriptor or from copying goes to
                        // the catch, which removes the partial file.
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetFileName);
                        copyAssetToFile(assetFd, dstFile);

                        // Add the file to the media database.
                        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri);
                        // The scanner broadcast is asynchronous, so the file may not be indexed
                        // yet when setAsWallpaper queries MediaStore. That is why setAsWallpaper
                        // falls back to inserting a row itself.
                        sendBroadcast(scanFileIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes whatever was partly written so that no truncated image stays in
                        // the public Pictures folder.
                        dstFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                // dstUri is returned even when the copy threw, because the IOException is caught
                // above. The partial copy is then removed, so the caller finds no file.
                return dstUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String newFilePath, String filePrefix, String extension) {
        int fileIndex = 0;
        String fileName = filePrefix + extension;
        File destFile = new File(newFilePath, fileName);
        while (destFile.exists()) {
            fileIndex++;
            fileName = filePrefix + fileIndex + extension;
            destFile = new File(newFilePath, fileName);
        }
        return "file://" + newFilePath + File.separator + fileName;
    }

    /**
     * Streams the asset into destFile in 8 KB chunks and closes both streams in finally. Any
     * IOException is rethrown so the caller can delete the file and report the failure.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File destFile)
            throws IOException {
        byte[] buffer = new byte[8192];
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

            int read;
            // read returns -1 at the end of the stream, and only the bytes actually read are
            // written. A 20000-byte asset is copied as 8192, 8192 and then 3616 bytes.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream flushes its last buffered bytes. A failure there
            // means the file is incomplete, so it is rethrown like a copy error.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reads the full-size photo name array on each call. The index must be a valid position in
     * that array, which the adapter indexes with the same positions from its own array. A blank
     * entry yields an empty string, and callers test for it to skip the photo.
     */
    private String getPhotoPath(int index) {
        String photoPath = null;
        String[] photoPathArray = getResources().getStringArray(R.array.Gallery48613_photo_files);
        if (!"".equals(photoPathArray[index])) {
            photoPath = "Gallery48613/gallery_404357_385992_48613/" + photoPathArray[index];
        } else {
            photoPath = "";
        }

        return photoPath;
    }

    /**
     * Sets the image as the device wallpaper.
     *
     * @param position The specific photo file to set as wallpaper.
     */
    @SuppressWarnings("deprecation")
    private void setAsWallpaper(int position) {
        if (!canSetWallpaper) {
            return;
        }

        // There are two routes. Before Gingerbread, when the attach intent is not supported, the
        // asset is written straight into the system wallpaper. Otherwise the image is copied out
        // and handed to another app through ACTION_ATTACH_DATA.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                && !WallpaperHelper.supportsAttachIntent()) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                try {
                    // The flag is raised before setStream so that the wallpaper-changed broadcast
                    // this causes finds it set and shows the success toast. It is lowered on
                    // failure so that a later change by someone else does not show that toast.
                    wallpaperPending = true;
                    InputStream photoStream = getResources().getAssets().open(photoPath);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    wm.setStream(photoStream);
                    photoStream.close();
                    getActivityTitleForAnalytics();
                } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else if (canSetWallpaper) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // The asset is copied to shared storage because an app receiving the attach intent
                // needs a MediaStore content URI, not a path inside this app's package.
                Uri photoUri = createImageUri(position, canSetWallpaper);
                Uri targetUri = null;
                File imageFile = new File(photoUri.getPath());
                String imagePath = imageFile.getAbsolutePath();

                // Looks for an existing MediaStore row whose DATA column equals the copy's
                // absolute path. A hit with _ID 57 gives EXTERNAL_CONTENT_URI followed by "/57".
                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{ MediaStore.Images.ImageColumns._ID },
                        MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[] { imagePath }, null);

                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.MediaColumns._ID));
                    targetUri = Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else {
                    // If the scanner has not indexed the copy yet, a row holding only its path is
                    // inserted. insert returns that row's URI, or null, in which case no chooser
                    // is shown. This only happens when the copy exists, that is, when the copy
                    // succeeded.
                    if (imageFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, imagePath);
                        targetUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                }
                // The cursor is closed on both the hit and miss branches before the intent is
                // built.
                if (cursor != null) {
                    cursor.close();
                }

                if (targetUri != null) {
                    // ACTION_ATTACH_DATA with an image type reaches the apps that offer a "set as"
                    // action. The grant flags let the chosen app open the MediaStore URI.
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(targetUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(wallpaperIntent,
                            getString(R.string.set_as_chooser_title));
                    // The chooser is started with NEW_TASK, so the picked app runs in its own
                    // task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        // When no app accepts the intent, a helper fallback runs if one exists.
                        // Otherwise the wallpaper is written directly from the asset stream, the
                        // same way as the older-platform route.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.runFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        // The flag is set before writing for the same reason as in
                                        // the older-platform route, and it is lowered again if the
                                        // stream cannot be opened or written.
                                        wallpaperPending = true;
                                        InputStream photoStream =
                                                getResources().getAssets().open(photoPath);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        wm.setStream(photoStream);
                                        photoStream.close();
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex3) {
                                // Ignore this case.
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(final int position) {
        Class<?> cl;
        try {
            // The detail activity is looked up by name at runtime. If that class is not in the
            // package, a tap does nothing.
            cl = Class.forName("com.wellavio.nails.appp1.Gallery48613_Content");
        } catch (ClassNotFoundException e) {
            return;
        }

        // CLEAR_TOP brings back an existing detail activity in the task instead of stacking
        // another one. The position extra tells it which photo to show.
        Intent intent = new Intent(this, cl);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index_position", position);

        Navigator.startActivity(this, intent);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery48613_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The candidate parent activity class names come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Check if the parent is capable of being reached.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position and the group id carries the action, both as
        // set in onCreateContextMenu. A position of -1 (RecyclerView.NO_POSITION) means the holder
        // had no valid item, so nothing is done here.
        int index = item.getItemId();
        if (index == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                if (!canSetWallpaper) {
                    return true;
                }

                // Get permission to set the wallpaper, if required. If it was granted previously,
                // set the wallpaper immediately when returning from this method.
                this.permissionRequestCode = 2;
                // The position is kept in a field because the permission answer arrives later in
                // onRequestPermissionsResult, which uses it. Request code 2 must match the case
                // there.
                pendingPosition = index;
                if (ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // The rationale is shown when the user has refused before. Pressing OK
                    // requests the permission, and Cancel leaves the wallpaper unchanged.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        // Show a rationale for requesting this permission.
                        DialogInterface.OnClickListener listener =
                                new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // We request the permissions immediately after the user
                                        // closes the dialog.
                                        ActivityCompat.requestPermissions(Gallery48613.this,
                                                new String[] {
                                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                }, permissionRequestCode);
                                        break;
                                    default:
                                        // Do nothing.
                                        break;
                                }
                            }
                        };

                        String rationaleText = getString(R.string.file_save_permission_request);
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(this);
                        builder.setMessage(rationaleText);
                        builder.setPositiveButton(android.R.string.ok, listener);
                        builder.setNegativeButton(android.R.string.cancel, listener);
                        builder.create().show();

                    } else {
                        // No explanation is needed, request the permission for the first time.
                        ActivityCompat.requestPermissions(this,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionRequestCode);
                    }

                    // The menu event is consumed here. The wallpaper is set later, and only if the
                    // permission callback reports a grant.
                    return true;
                }

                // Permission has been granted and we can write to the external storage.
                setAsWallpaper(pendingPosition);
                break;

            // Group 2 is never added by onCreateContextMenu, so this case only consumes such an
            // item if one arrives.
            case 2:
                // Do nothing.
                break;

            case 3:
                if (canShare) {
                    Intent shareIntent = null;
                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);

                        shareIntent.setType("image/jpeg");

                        // The asset path is appended to the provider's content URI, so the photo
                        // is shared without first copying it to storage.
                        String photoPath = getPhotoPath(index);
                        if (photoPath != "") {
                            Uri photoUri = Uri.parse("content://com.wellavio.nails.appp1.provider." +
                                    "FileAssetProvider/" + photoPath);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);

                            shareIntent = Intent.createChooser(shareIntent,
                                    getString(R.string.share_using));
                        } else {
                            // A blank entry in the photo array leaves nothing to share, so no
                            // chooser is started.
                            shareIntent = null;
                        }
                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;

            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver lives for the whole activity: registered here and unregistered in
        // onDestroy. The two calls must stay paired.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // Get the theme ID.
        if (themeId == -1) {
            // The theme ID is read only while the field still holds its -1 default.
            themeId = ConfigUtil.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery48613_activity_title);

        // Locate the recycler layout.
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Determine the image dimensions and column counts.
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The starting size is a third of the shorter screen side. A 1080x1920 screen gives
            // min(360, 640) = 360 px.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Integer division drops any remainder, so the column count is rounded up. On
            // 1920x1080, 1920/360 gives 5 but 5.33 is larger, so 6 columns are used.
            if (columnCount < display.getWidth() / (double) thumbnailSize) {
                columnCount++;
            }

            // Calculate the final width of the thumbnails in pixels.
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // layoutMode starts at 1 and is not changed in this class, so the grid branch is
            // taken. A value of 0 or any other value gives a vertical list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The adapter receives the final thumbnail size, so every cell is the same square.
            adapter = new Gallery48613.PhotoAdapter(this, thumbnailSize, this);

            // Add spacing between the grid entries.
            if (layoutMode == 1) {
                // Spacing is added only in grid mode, and the value is passed as it stands.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // Load the ad for this activity.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The ad is loaded here and again in onDelayedAdLoad, both times into the same layout.
        AdHelper.loadAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Load the ad into the ad layout.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister from the wallpaper changed receiver.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // Code 2 is the wallpaper request from onContextItemSelected and returns without calling
        // super. Any other code is passed to the base class.
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was granted.
                    setAsWallpaper(pendingPosition);

                }
                return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Create the contained view.
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Receives updates about changes to the wallpaper.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Changes started elsewhere arrive while the flag is false and produce no toast.
            // Clearing the flag limits this to one toast per request.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one square thumbnail for each entry of the thumbnail name array. A holder reports taps
     * and builds the context menu, and the activity acts on both through ItemClickListener and
     * onContextItemSelected.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Turns a tap into an onItemClick call and a long press into a context menu whose item ids
         * carry the adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View
                .OnClickListener, View.OnCreateContextMenuListener {

            /**
             * An image view which displays the image thumbnail.
             */
            ImageView thumbnail = null;

            /**
             * A callback which responds to user actions.
             */
            private ItemClickListener listener;

            public PhotoViewHolder(View itemView, int thumbnailSize,
                                   ItemClickListener listener) {
                super(itemView);
                this.listener = listener;

                // A click listener is always set, but the context menu is attached only when at
                // least one of the outer class's static flags allows an action.
                itemView.setOnClickListener(this);

                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                // Set the layout for this grid entry.
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // LinearLayout parameters give the image a square of thumbnailSize, so the
                    // grid entry's layout is expected to hold the image inside a LinearLayout.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize,
                            thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    // getAdapterPosition can be -1 while the data is changing, and that value is
                    // passed to onItemClick as it is.
                    int index = this.getAdapterPosition();
                    this.listener.onItemClick(index);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view,
                                                  ContextMenu.ContextMenuInfo contextMenuInfo) {
                int index = this.getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    // Group 1 marks the wallpaper action and group 3 marks sharing, and
                    // onContextItemSelected switches on these groups. The item id is the adapter
                    // position.
                    contextMenu.add(1, index, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    contextMenu.add(3, index, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }
        /**
         * Thumbnail names come from a separate array from the full-size names used by
         * getPhotoPath. Both arrays are indexed by the same position, so their order and length
         * must agree.
         */
        int photoFilesRes = R.array.Gallery48613_photo_index_files;
        private int thumbnailSize;
        private final LayoutInflater inflater;
        private ItemClickListener listener;
        private ImageCache imageCache = null;
        String[] photoFiles;
        Resources resources;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesRes);

            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            // The item count comes from the thumbnail array, so every position shown must also be
            // valid in the full-size array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // The assets folder prefix is the same as in getPhotoPath, so thumbnails and
                // full-size photos are looked up in one folder.
                String imageFile = "Gallery48613/gallery_404357_385992_48613/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, imageFile);

                // Tag the view with the image path while the image is loaded.
                photoHolder.thumbnail.setTag(imageFile);
                BitmapDrawable drawable = imageCache.getDrawable(imageFile, callback);
                // A non-null drawable is a cache hit. It is shown at once and the tag is cleared
                // because no load is pending for this view. On a miss the tag stays set for the
                // callback passed to getDrawable.
                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed for layout parameters but attach is false, because RecyclerView
            // attaches the item view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Each holder gets the adapter's thumbnail size and listener, so every cell is sized
            // and wired the same way.
            return new PhotoViewHolder(itemView, thumbnailSize, listener);
        }
    }
}
