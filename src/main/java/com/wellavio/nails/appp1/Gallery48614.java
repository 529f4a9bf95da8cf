/*
 * Shows a gallery of photos bundled as app assets in a RecyclerView grid or list, opens a detail
 * screen on tap, and offers set-as-wallpaper and share from a long-press context menu. The adapter
 * reads thumbnail names from one string array, while wallpaper and share resolve asset paths from
 * a second array by the same position, so the two arrays must stay in step. Setting a wallpaper
 * needs write-storage permission: the menu handler stores the position, asks for permission when
 * needed, and onRequestPermissionsResult resumes applyWallpaper with the stored position.
 * applyWallpaper copies the asset into the public Pictures folder, finds or inserts its MediaStore
 * row and opens an ATTACH_DATA chooser, falling back to WallpaperManager. The settingWallpaper
 * flag is shared with a broadcast receiver that lives from onCreate to onDestroy.
 */
package com.wellavio.nails.appp1;

import android.Manifest;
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

/**
 * Implements ItemClickListener so the adapter's view holders can report taps back to onItemClick.
 */
public class Gallery48614 extends AndromoActivity implements ItemClickListener {

    /**
     * Computed once when the class loads; static so the static nested ThumbnailHolder can read it
     * when building context menus, and it also gates the wallpaper branch of the menu handler and
     * applyWallpaper.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Always true here; the holder and the share branch of the menu handler both read it.
     */
    private static boolean canShare = true;

    /**
     * One checker shared by every instance, used only by isParentReachable.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Raised only on the direct WallpaperManager paths just before setStream, and cleared on
     * IOException or by the receiver; the chooser path never raises it, so no toast follows a
     * wallpaper set through another app.
     */
    private boolean settingWallpaper = false;
    private int lastIndex = -1;

    /**
     * Built in the constructor because the receiver is an inner class and needs the enclosing
     * instance.
     */
    private final BroadcastReceiver wallpaperChangeReceiver;

    /**
     * Non-static so it can read and clear the activity's flag; clearing it means a later wallpaper
     * change made elsewhere shows no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (settingWallpaper) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                settingWallpaper = false;
            }
        }
    }

    public Gallery48614() {
        wallpaperChangeReceiver = new Gallery48614.WallpaperReceiver();
    }

    private Uri buildImageUri(int index, boolean isWallpaper) {
        String photoPath = this.getPhotoPath(index);
        File outputFile = null;
        if(photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if(assetUri != null) {
                File folder = null;
                // For an asset path like "Gallery48614/gallery_.../rose.png" this yields
                // "rose.png".
                String fileName = assetUri.getLastPathSegment();

                // The extension keeps its dot, e.g. ".png".
                String originalExtension = fileName.substring(fileName.lastIndexOf("."));
                String extension;
                // Wallpaper copies are renamed to "wallpaper" but keep the asset's extension, so
                // repeated wallpaper copies pile up as wallpaper, wallpaper1, wallpaper2 and so
                // on; other copies keep the asset's own name.
                if(isWallpaper) {
                    if(fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if(fileName != null && !"".equals(fileName)) {
                    extension = originalExtension;
                } else {
                    fileName = "image";
                    extension = ".jpg";
                }

                // From API 8 the public Pictures directory comes from the platform; older builds
                // assemble the same Pictures path by hand under the external storage root.
                if(Build.VERSION.SDK_INT >= 8) {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pink Nails");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Pink Nails");
                }

                // The mkdirs result is not checked; if the folder cannot be made, opening the
                // FileOutputStream in copyAsset throws an IOException, which is handled below.
                if(!folder.exists()) {
                    folder.mkdirs();
                }

                String destPath = folder.getAbsolutePath();
                if(destPath != null) {
                    destPath = uniqueFileUri(destPath, fileName, extension);
                }

                Uri imageUri = null;
                if(destPath != null) {
                    imageUri = Uri.parse(destPath);
                    if(imageUri != null) {
                        outputFile = new File(imageUri.getPath());
                    }
                }

                if(outputFile != null) {
                    try {
                        copyAsset(this.getResources().getAssets().openFd(photoPath), outputFile);
                        // Asks the media scanner to index the new file so it can appear in
                        // MediaStore and gallery apps.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        this.sendBroadcast(scanIntent);
                    } catch (IOException exception) {
                        // On failure the partial copy is removed and a wallpaper failure toast is
                        // shown; the Uri computed above is still returned.
                        exception.printStackTrace();
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return imageUri;
            }
        }

        return null;
    }

    private static String uniqueFileUri(String destDirectory, String name, String extension) {
        String fileName = name + extension;
        int index = 0;
        for(File file = new File(destDirectory, fileName); file.exists(); file = new File(destDirectory, fileName)) {
            ++index;
            fileName = name + index + extension;
        }

        return "file://" + destDirectory + File.separator + fileName;
    }

    /**
     * Streams the asset into outputFile through an 8 KB buffer and rethrows any IOException to the
     * caller after printing it; the finally block closes both streams, and closing the buffered
     * output stream is what flushes its last bytes to disk.
     */
    private static void copyAsset(AssetFileDescriptor inputFileDescriptor, File outputFile) throws IOException {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        try {
            byte[] readBuffer = new byte[8192];
            inputStream = new BufferedInputStream(inputFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

            int readBytes;
            while((readBytes = inputStream.read(readBuffer)) != -1) {
                outputStream.write(readBuffer, 0, readBytes);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            throw exception;
        } finally {
            try {
                if(inputStream != null) {
                    inputStream.close();
                }

                if(outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
                throw exception;
            }
        }
    }

    /**
     * Maps a gallery position to an asset path under the gallery's asset folder, using the
     * photo_files array; an empty array entry yields "", which callers treat as no photo. The
     * index must lie inside the array, or an ArrayIndexOutOfBoundsException is thrown.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery48614_photo_files);
        String path = "";
        if(!path.equals(photoFiles[index])) {
            path = "Gallery48614/gallery_404357_385992_48614/";
            path += photoFiles[index];
            return path;
        } else {
            return path;
        }
    }

    /**
     * Sets the photo at index as wallpaper. On API 9 and later, or when
     * WallpaperHelper.supportsAttachIntent allows, it hands the image to another app through a
     * chooser; otherwise it streams the asset straight into WallpaperManager.
     */
    private void applyWallpaper(int index) {
        if(android.os.Build.VERSION.SDK_INT >= 9 || WallpaperHelper.supportsAttachIntent()) {
            if(canSetWallpaper) {
                String photoPath = this.getPhotoPath(index);
                if(photoPath != "") {
                    // canSetWallpaper is always true inside this branch, so the copy is always
                    // named "wallpaper".
                    Uri uri = this.buildImageUri(index, canSetWallpaper);
                    File file = new File(uri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks for an existing MediaStore row whose DATA column equals the copy's
                    // absolute path, so its id can be reused; an id of 42 gives
                    // EXTERNAL_CONTENT_URI with "/42" appended.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                    Uri imageUri = null;
                    if(cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if(file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absolutePath);
                        imageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if(cursor != null) {
                        cursor.close();
                    }

                    // Without a content Uri, nothing further happens and no message is shown.
                    if(imageUri != null) {
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(imageUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // The grants let the chosen app open the content URI.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                        // NEW_TASK is added to the chooser intent itself, not to the wrapped
                        // attach intent.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The returned title is discarded here.
                        this.getActivityTitleForAnalytics();

                        try {
                            this.startActivity(chooserIntent);
                        } catch (ActivityNotFoundException exception) {
                            if(WallpaperHelper.hasFallback()) {
                                WallpaperHelper.runFallback(this);
                                return;
                            }

                            try {
                                if(photoPath != "") {
                                    try {
                                        // Raised before setStream so the WALLPAPER_CHANGED
                                        // broadcast that follows is matched to this request by the
                                        // receiver.
                                        this.settingWallpaper = true;
                                        InputStream stream = this.getResources().getAssets().open(photoPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(stream);
                                        stream.close();
                                        this.getActivityTitleForAnalytics();
                                    } catch (IOException ioException) {
                                        this.settingWallpaper = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                                return;
                            } catch (NullPointerException npe) {
                                return;
                            }

                        }
                    }
                }
            }
        } else if(canSetWallpaper) {
            String photoPath = this.getPhotoPath(index);
            if(photoPath != "") {
                try {
                    this.settingWallpaper = true;
                    InputStream stream = this.getResources().getAssets().open(photoPath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(stream);
                    stream.close();
                    this.getActivityTitleForAnalytics();
                } catch (IOException exception) {
                    this.settingWallpaper = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery48614_activity_title);
    }

    /**
     * Fixed type label reported for analytics.
     */
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Parent screen class names come from a string-array resource.
     */
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        // Delegates to the shared checker with the "material" key.
        return parentChecker.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The group id picks the action (1 wallpaper, 3 share, as added by ThumbnailHolder) and the
     * item id carries the adapter position. An item id of -1 and any unknown group go to the
     * superclass; group 2 and an unshareable photo return true with no action.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean handled;
        if(itemId != -1) {
            handled = true;
            Intent shareIntent;
            switch(item.getGroupId()) {
                case 1:
                    if(!canSetWallpaper) {
                        break;
                    }

                    // Code and position are kept in fields because the permission answer arrives
                    // later, in onRequestPermissionsResult or through the dialog listener.
                    this.permissionRequestCode = 2;
                    this.selectedPosition = itemId;
                    if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the platform wants a rationale, a dialog explains the need first
                        // and returns at once; the request itself is made only if the user
                        // confirms.
                        if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = this.getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch(which) {
                                        // Only the positive button requests the permission.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery48614.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery48614.this.permissionRequestCode);
                                        default:
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            return handled;
                        } else {
                            // Requests directly with code 2, the code onRequestPermissionsResult
                            // handles.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            return handled;
                        }
                    }

                    // Permission is already granted, so the wallpaper is applied immediately.
                    this.applyWallpaper(this.selectedPosition);
                    return handled;
                case 2:
                    break;
                default:
                    return super.onContextItemSelected(item);
                case 3:
                    // Shares through the app's FileAssetProvider authority with the asset path
                    // appended, so the receiving app reads the asset without a copy on storage.
                    // The MIME type is always image/jpeg, whatever the file's extension.
                    if(canShare) {
                        if(canShare) {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String photoPath = this.getPhotoPath(itemId);
                            shareIntent = null;
                            if(photoPath != "") {
                                String contentUri = "content://com.wellavio.nails.appp1.provider.FileAssetProvider/" + photoPath;
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(contentUri));
                                shareIntent = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
                            }
                        } else {
                            shareIntent = null;
                        }

                        // An empty photo path leaves no chooser, so nothing starts and the method
                        // still returns true.
                        if(shareIntent == null) {
                            break;
                        }

                        this.startActivity(shareIntent);
                    }
            }

            return handled;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * The receiver is registered first and unregistered in onDestroy; the two calls must stay
     * paired.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperChangeReceiver, filter);


        // -1 means not yet resolved, so the theme id is looked up once from ConfigUtil.
        if(this.themeId == -1) {
            this.themeId = ConfigUtil.getThemeId(this);
        }

        this.setToolbarTitle(R.string.Gallery48614_activity_title);

        this.recyclerView = this.findViewById(R.id.recycler);
        if(recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Item side is a third of the shorter screen side; the span count is the width divided
            // by it, rounded up, and the side is then recomputed so the spans fill the width
            // exactly. Example: 1920x1080 gives side 360, 1920/360 = 5.33, so span 6 and side 320;
            // 1080x1920 gives side 360, span 3, side 360.
            this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / this.itemSize;
            if (this.spanCount < (double)display.getWidth() / this.itemSize) {
                ++this.spanCount;
            }

            this.itemSize = display.getWidth() / this.spanCount;
            recyclerView.setHasFixedSize(true);

            // 1 gives a grid with spanCount columns; 0 and any other value give a vertical list.
            switch (layoutType) {
                case 0: //LIST;
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: // GRID;
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(this.layoutManager);

            // The computed side becomes the square thumbnail size, and this activity receives
            // taps.
            this.adapter = new PhotoAdapter(this, this.itemSize, this);

            // add item decorations for grid layout only
            if (layoutType == 1) {
                // Add space around each item
                RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(
                        this, DP_ITEM_INDENT);

                recyclerView.addItemDecoration(itemDecoration);
            }

            recyclerView.setAdapter(this.adapter);
        }


        // The ad is loaded once here and again whenever onDelayedAdLoad fires.
        LinearLayout adContainer = this.findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adContainer);

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adContainer = this.findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adContainer);
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(this.wallpaperChangeReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            // Code 2 matches the request made from the wallpaper menu item and retries it with the
            // stored position; a denied or empty result does nothing further.
            case 2:
                // A denied or empty result does nothing further.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.applyWallpaper(this.selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Spacing passed to GridSpacingDecoration, which is added only in grid layout.
     */
    private final static float DP_ITEM_INDENT = 4; // dp

    /**
     * 1 selects the grid layout, 0 the list layout.
     */
    protected int layoutType = 1;
    // reference to list's item view width in pixels
    protected int itemSize = 0;
    // grid span count
    protected int spanCount = 0;
    // the view that user is interacting with
    protected RecyclerView recyclerView;
    // layout manager of the recycler view
    protected RecyclerView.LayoutManager layoutManager ;

    PhotoAdapter adapter;

    int themeId = -1;

    /**
     * Set to 2 before a permission request and read by the rationale dialog's listener.
     */
    int permissionRequestCode;

    /**
     * Position from the last wallpaper menu choice, read again once permission is granted.
     */
    private int selectedPosition;

    /**
     * Resolves the detail activity by class name at run time and opens it with the tapped position
     * in "index_position", clearing any activities above it; if the class cannot be found, the tap
     * does nothing.
     */
    @Override
    public void onItemClick(int index) {
        Class contentActivityClass;
        try {
            contentActivityClass = Class.forName("com.wellavio.nails.appp1." + "Gallery48614_Content");
            Intent intent = new Intent(this, contentActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("index_position", index);

            Navigator.startActivity(this, intent);

        } catch (ClassNotFoundException cnfe) {

        }
    }

    /**
     * Static, so it holds no hidden reference to the activity; it receives a context, the
     * thumbnail size and the click listener instead.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private ImageCache thumbnailCache = null;
        private final LayoutInflater inflater;
        Resources resources;
        /**
         * Thumbnail names come from photo_index_files, while getPhotoPath reads photo_files; both
         * are indexed by the same adapter position.
         */
        int photoFilesArrayId = R.array.Gallery48614_photo_index_files;
        String photoFiles[];
        private int thumbSize;
        private ItemClickListener clickListener;


        public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.thumbnailCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);

            this.thumbSize = thumbSize;
            this.clickListener = clickListener;

        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            if(thumbnailHolder != null && thumbnailHolder.thumbnail != null) {

                String photoFileName = photoFiles[position];
                String url = "Gallery48614/gallery_404357_385992_48614/" + photoFileName;

                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(thumbnailHolder.thumbnail, url);
                thumbnailHolder.thumbnail.setTag(url);
                BitmapDrawable drawable = this.thumbnailCache.getDrawable(url, imageLoadCallback);
                if(drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoAdapter.ThumbnailHolder(view, this.thumbSize, this.clickListener);
        }

        /**
         * Holds one thumbnail and forwards taps and long-press menus for its row.
         */
        public static final class ThumbnailHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View itemView, int thumbSize, ItemClickListener clickListener) {

                super(itemView);
                this.clickListener = clickListener;

                itemView.setOnClickListener(this);
                // A context menu is offered only when at least one of its actions is available.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if(thumbnail != null) {
                    // Each thumbnail is made a square of the side computed in onCreate.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(layoutParams);
                }

            }

            /**
             * The position is read at click time, so it reflects the adapter's current state
             * rather than the state at bind time.
             */
            public void onClick(View v) {
               if(clickListener != null) {
                   int position = getAdapterPosition();
                    this.clickListener.onItemClick(position);
               }

            }

            /**
             * Group ids 1 and 3 match the cases in onContextItemSelected, and the adapter position
             * is passed as the item id so the handler knows which photo was chosen.
             */
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo info) {
                int index = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }

            }

        }

    }


}
