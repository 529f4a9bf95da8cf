/*
 * Shows a grid of photo thumbnails packed as app assets and lets the user open one, share it or
 * set it as wallpaper. onCreate sizes the cells from the screen and hands them to PhotoAdapter,
 * whose view holders forward taps to onItemClick and build a long-press menu whose item id is the
 * adapter position and whose group id picks the action. onContextItemSelected then either starts a
 * share chooser pointing at a content URI for the asset, or, once storage write permission is
 * held, calls setAsWallpaper. That method copies the asset into the public pictures folder,
 * registers it with MediaStore and offers it through an attach-data chooser, falling back to
 * WallpaperManager when no app handles it. The wallpaperSetPending flag links the direct wallpaper
 * paths to WallpaperChangedReceiver, which reports success once the system broadcasts the change.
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
import java.io.OutputStream;

/**
 * wallpaperEnabled is fixed once when the class loads, from DeviceCapabilities; it and
 * shareEnabled also decide which menu entries the view holders add. pendingPosition keeps the
 * chosen position across the permission request so onRequestPermissionsResult can resume the
 * wallpaper action, and wallpaperSetPending is shared with WallpaperChangedReceiver.
 */
public class Gallery48610   extends AndromoActivity  implements ItemClickListener {   private static boolean wallpaperEnabled = ! DeviceCapabilities.isWallpaperUnsupported();   private static boolean shareEnabled = true;   private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();   private static final String PHOTO_FILE_PREFIX = "Gallery48610/gallery_404357_385992_48610/";   PhotoAdapter adapter;   int themeId = -1;   private int selectedIndex = -1;   private boolean wallpaperSetPending = false;   private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();   private static final int WALLPAPER_PERMISSIONS_REQUEST = 2;   private int pendingPosition;   int pendingRequestCode;
         protected String getActivityTitleForAnalytics() {
 return getString(R.string.Gallery48610_activity_title);
}
         protected String getActivityTypeForAnalytics() {
 return "Photo Index";
}
         protected boolean getHandleCustomWindowColor() {
 return false;
}
         /**
          * Parent activity class names come from a string array resource; isParentReachable
          * delegates to the shared static ParentChecker with the key material.
          */
         public String[] getParentClassNamesArray() {
 return this.getResources().getStringArray(R.array.activity_000_classes);
}
         protected boolean isDetailActivity() {
 return false;
}
         protected boolean isParentReachable() {
 return parentChecker.isReachable(this, "material");
}
         protected boolean isToolbarEnabled() {
 return true;
}
         public void onCreate(Bundle savedInstanceState) {
  // The wallpaper receiver is registered first so onDestroy can unregister it. Cell size starts as
  // a third of the shorter screen side; spanCount is the width divided by it, rounded up, and the
  // size is then recomputed so spanCount cells fill the width. For 1000x1600: min(333,533)=333,
  // 1000/333=3 but 1000/333.0≈3.003, so spanCount becomes 4 and itemSize 250. layoutType 1 gives a
  // grid with 4-unit spacing; 0 or any other value gives a list.
  super.onCreate(savedInstanceState);    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);   registerReceiver(wallpaperReceiver, filter);      if (this.themeId == -1) {    this.themeId = ConfigUtil.getThemeId(this);   }      this.setToolbarTitle(R.string.Gallery48610_activity_title);   this.recyclerView = this.findViewById(R.id.recycler);   if (recyclerView != null) {    Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();    this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);    this.spanCount = display.getWidth() / this.itemSize;    if (spanCount < (double) display.getWidth() / this.itemSize) {     spanCount++;    }    this.itemSize = display.getWidth() / this.spanCount;    recyclerView.setHasFixedSize(true);       switch (this.layoutType) {    case 0:      this.layoutManager = new LinearLayoutManager(this);      break;    case 1:     this.layoutManager = new GridLayoutManager(this, this.spanCount);     break;    default:     this.layoutManager = new LinearLayoutManager(this);     break;    }    recyclerView.setLayoutManager(this.layoutManager);       this.adapter = new PhotoAdapter(this, this.itemSize, this);    if (this.layoutType == 1) {     recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4));    }    recyclerView.setAdapter(this.adapter);   }   AdHelper.loadAd(this, this.findViewById(R.id.contentAdLayout));    }

    /**
     * Square cell edge in pixels, set in onCreate and passed to PhotoAdapter for every thumbnail.
     */
    private int itemSize = 0;

    /**
     * Number of grid columns, used only when layoutType is 1.
     */
    private int spanCount = 0;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Chooses the layout manager in onCreate: 1 for grid, 0 or any other value for a vertical
     * list; no code here changes it from 1.
     */
    private int layoutType = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

         /**
          * Reloads the ad into the same content container that onCreate uses, when the base class
          * signals a delayed load.
          */
         public void onDelayedAdLoad() {
  super.onDelayedAdLoad();   AdHelper.loadAd(this, this.findViewById(R.id.contentAdLayout));
 }
         /**
          * Pairs with registerReceiver in onCreate, so the receiver lives for the whole lifetime
          * of the activity.
          */
         public void onDestroy() {
  super.onDestroy();   this.unregisterReceiver(this.wallpaperReceiver);
 }
         public boolean onOptionsItemSelected(MenuItem item) {
  return super.onOptionsItemSelected(item);
 }
         public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
  // Only request code 2 is handled here: a first grant result equal to PERMISSION_GRANTED resumes
  // setAsWallpaper with the position saved before the request, while a denial or an empty result
  // array does nothing. Other codes go to the base class.
  switch (requestCode) {   case WALLPAPER_PERMISSIONS_REQUEST:    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {     this.setAsWallpaper(this.pendingPosition);    }    return;   default:    super.onRequestPermissionsResult(requestCode, permissions, grantResults);  }    }
    public boolean onContextItemSelected(MenuItem item) {
        // The menu item id carries the adapter position and the group id the action, as set in
        // PhotoViewHolder.onCreateContextMenu; -1 means the holder had no position when the menu
        // was built.
        int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    // Group 1 is set-as-wallpaper. The position is stored before any permission
                    // prompt because the request completes later, in onRequestPermissionsResult.
                    if (!wallpaperEnabled) break;
                    pendingRequestCode = WALLPAPER_PERMISSIONS_REQUEST;
                    pendingPosition = position;
                    boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED);
                    if (!hasPermission) {
                        // When a rationale is due, the explanation dialog comes first and only its
                        // OK button triggers the request; Cancel shares the same listener but
                        // falls outside the switch and does nothing.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE)) {
                            String permissionRequestMessage = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener proceedListener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery48610.this, new String[] {
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
                                    }
                                }
                            };

                            new AlertDialog.Builder(this)
                                    .setMessage(permissionRequestMessage)
                                    .setPositiveButton(android.R.string.ok, proceedListener)
                                    .setNegativeButton(android.R.string.cancel, proceedListener)
                                    .create().show();

                        } else {
                            // Asks directly when no rationale is due; if the user chose not to be
                            // asked again the system denies at once and onRequestPermissionsResult
                            // does nothing.
                            ActivityCompat.requestPermissions(this, new String[] {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE }, WALLPAPER_PERMISSIONS_REQUEST);
                        }
                    } else {
                        setAsWallpaper(pendingPosition);
                    }
                    return true;
                // Group 2 is consumed with no action; no menu entry built in this class uses it.
                case 2:
                    return true;
                case 3:
                    // Group 3 is share; a null intent, from an empty file entry, is silently
                    // ignored.
                    if (!shareEnabled) break;
                    Intent i = this.createSharePhotoIntent(position);
                    if (i != null) {
                        this.startActivity(i);
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
            // Reached when the matching feature is disabled: the item is still reported as
            // handled.
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Wraps an ACTION_SEND intent in a chooser; its stream is a content URI formed from the
     * provider base, a slash, then PHOTO_FILE_PREFIX and the array entry. The MIME type is
     * image/jpeg whatever the file extension.
     */
    private Intent createSharePhotoIntent(int position) {
        if (!shareEnabled) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        String photoPath = this.getPhotoPath(position);
        if (photoPath != "") {
            Uri contentUri = Uri.parse(getContentUriBase() + '/' + photoPath);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        } else {
            return null;
        }
        return Intent.createChooser(intent, getString(R.string.share_using));
    }

    private String getPhotoPath(int position) {
        // Reads the full-size file list, which differs from the thumbnail list PhotoAdapter uses;
        // the same position indexes both. An empty entry yields an empty string, which callers
        // treat as no photo, and a position past the array end throws
        // ArrayIndexOutOfBoundsException.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery48610_photo_files);
        if (!"".equals(photoFiles[position])) {
            return PHOTO_FILE_PREFIX + photoFiles[position];
        }
        return "";
    }

    /**
     * Authority of the content provider that serves the assets to other apps when sharing; the
     * asset path is appended after a slash.
     */
    private String getContentUriBase() {
        return "content://com.wellavio.nails.appp1.provider.FileAssetProvider";
    }

    /**
     * Tries three routes in order: hand a MediaStore copy of the photo to an attach-data chooser;
     * if no activity takes it, run WallpaperHelper's fallback when one exists; otherwise stream
     * the asset straight into WallpaperManager. The branch at the bottom only runs below API 9
     * when WallpaperHelper reports no attach intent support.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 9 || WallpaperHelper.supportsAttachIntent()) {

            if (wallpaperEnabled) {
                String photoPath = this.getPhotoPath(position);
                if (photoPath != "") {
                    // Copies the asset to external storage under a unique wallpaper file name and
                    // returns its file URI; the copy is made on every call, so repeated use leaves
                    // wallpaper.jpg, wallpaper1.jpg and so on.
                    Uri localUri = this.getPhotoUri(position, wallpaperEnabled);

                    File localFile = new File(localUri.getPath());
                    String filePath = localFile.getAbsolutePath();

                    // Looks up a MediaStore image row whose DATA column equals the absolute path
                    // of the copy, so the chooser receives a content URI rather than a file path.
                    Cursor cr = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                                    MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { filePath }, null);

                    Uri media;

                    if (cr != null && cr.moveToFirst()) {

                        // Found: the row id is appended to the images collection URI, e.g. id 57
                        // gives the collection URI followed by /57.
                        int id = cr.getInt(cr.getColumnIndex(MediaStore.MediaColumns._ID));
                        media = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (localFile.exists()) {
                        // Not indexed yet but the copy exists: a row holding only the file path is
                        // inserted and its URI used; a null return from insert ends the action
                        // quietly.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        media = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        // The copy is absent, so nothing is offered.
                        media = null;
                    }
                    // The cursor is closed on every path before the chooser starts.
                    if (cr != null) {
                        cr.close();
                    }
                    if (media != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(media, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Read and write grants let the receiving app open the MediaStore URI;
                        // NEW_TASK on the chooser starts it in its own task.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // No activity handles ACTION_ATTACH_DATA, so the image is set directly
                            // instead.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.runFallback(this);
                            } else {
                                try {
                                    if (photoPath != "") {
                                        try {
                                            // Set before the stream call so
                                            // WallpaperChangedReceiver shows the success toast
                                            // when the system broadcasts the change; reset on
                                            // IOException so a later change does not report
                                            // success.
                                            wallpaperSetPending = true;
                                            InputStream pictureStream = getResources().getAssets().open(photoPath);
                                            WallpaperManager manager = WallpaperManager.getInstance(this);
                                            manager.setStream(pictureStream);
                                            pictureStream.close();
                                            this.getActivityTitleForAnalytics();
                                        } catch (IOException e1) {
                                            wallpaperSetPending = false;
                                            /* Show a toast with an error message. */
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e1) {
                                }
                            }
                        }
                    }
                }
            }
            return;
        }

        // Direct path: the asset is streamed into WallpaperManager with no copy or chooser, using
        // the same pending-flag handshake with WallpaperChangedReceiver.
        String photoPath = this.getPhotoPath(position);
        if (photoPath != "") {
            try {
                wallpaperSetPending = true;
                InputStream pictureStream = this.getResources().getAssets().open(photoPath);
                WallpaperManager manager = WallpaperManager.getInstance(this);
                manager.setStream(pictureStream);
                pictureStream.close();

                this.getActivityTitleForAnalytics();
            } catch (IOException e) {
                wallpaperSetPending = false;
                /* Show a toast with an error message. */
                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns null for an empty file entry; otherwise the file URI of a fresh external copy of the
     * asset, parsed from the relative asset path so its last segment gives the file name.
     */
    private Uri getPhotoUri(int position, boolean forExternal) {
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            return savePhotoAsset(photoPath, assetUri, forExternal);
        }
        return null;
    }

    private Uri savePhotoAsset(String photoPath, Uri assetUri, boolean forExternal) {

        if (assetUri != null) {
            // For an asset path ending in a/b/rose.png the last segment is rose.png and the
            // extension .png, dot included.
            String fileName = assetUri.getLastPathSegment();
            String extension = fileName.substring(fileName.lastIndexOf("."));

            // For wallpaper use only the extension is kept and the base name becomes wallpaper, so
            // rose.png is saved as wallpaper.png, or wallpaper1.png when that exists; otherwise
            // the original name is kept.
            if (forExternal) {
                if (fileName == null || "".equals(fileName)) {
                    fileName = "wallpaper";
                    extension = ".jpg";
                } else {
                    extension = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                }
            } else {
                if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
            }


            File outputDir;

            // Public Pictures folder from API 8, otherwise the same path built from the storage
            // root. If the folder cannot be created, the copy below fails with an IOException and
            // is handled there.
            if (Build.VERSION.SDK_INT >= 8) {
                outputDir = new File(Environment.
                        getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                               File.separator + "Pink Nails");
            } else {
                outputDir = new File(Environment.getExternalStorageDirectory() +
                                     File.separator + "Pictures" + File.separator + "Pink Nails");
            }
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }

            String outputDirPath = outputDir.getAbsolutePath();
            String uriString = null;

            if (outputDirPath != null) {
                // Gets a file URI for a name not yet present in the folder.
                uriString = buildUniqueUri(outputDirPath, fileName, extension);
            }

            Uri localUri = null;
            if (uriString != null) {
                localUri = Uri.parse(uriString);
            }
            File localFile = null;
            if (localUri != null) {
                localFile = new File(localUri.getPath());
            }
            if (localFile != null) {
                try {
                    // openFd requires the asset to be stored uncompressed in the APK, or it throws
                    // FileNotFoundException. That exception is caught below: the partial copy is
                    // removed and the failure shown, and the URI is still returned.
                    copyAsset(getResources().getAssets().openFd(photoPath), localFile);

                    // Asks the media scanner to index the new file so it appears in gallery apps;
                    // the scan runs asynchronously, so setAsWallpaper's query may not see it yet
                    // and then takes its insert branch.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri));
                } catch (IOException e) {
                    // On failure the partial file is deleted and the URI of the now absent file is
                    // still returned; setAsWallpaper then finds no row and no file and offers
                    // nothing.
                    e.printStackTrace();
                    localFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }

            return localUri;
        }
        return null;
    }

    /**
     * Copies the whole asset stream into the file in 8 KiB chunks. The finally block closes the
     * input and then the output, which flushes buffered bytes, and any I/O error from copying or
     * closing is logged and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor assetFile, File localFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8 * 1024];
            int read;

            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(localFile));

            // read returns -1 at end of stream; only the bytes actually read are written, so the
            // last partial chunk is not padded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // Appends a counter to the base name until no file of that name exists.
    private static String buildUniqueUri(String outputDirPath, String baseName, String extension) {
        String candidateName = baseName + extension;
        File candidate = new File(outputDirPath, candidateName);

        int i = 0;
        while (candidate.exists()) {
            i++;
            candidateName = baseName + i + extension;
            candidate = new File(outputDirPath, candidateName);
        }

        return "file://" + outputDirPath + File.separator + candidateName;
    }

         protected void onPause() {
  super.onPause();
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
         /**
          * Supplies the layout whose views onCreate looks up, the recycler and the contentAdLayout
          * ad container.
          */
         protected void setContentView() {
  setContentView(R.layout.photo_index_main);
 }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onItemClick(int itemPosition) {
        // The detail activity is found by name at run time; CLEAR_TOP reuses an existing instance
        // in the back stack, and the index_position extra tells it which photo was tapped. If the
        // class is absent the tap does nothing.
        String className = "com.wellavio.nails.appp1" + ".Gallery48610" + "_Content";
        try {
            Class cl = Class.forName(className);
            Intent i = new Intent(this, cl);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", itemPosition);
            Navigator.startActivity(this, i);
        } catch (ClassNotFoundException cnf) {
        }
    }

    /**
     * Binds one square thumbnail per entry of the thumbnail list, loading images through the
     * shared ImageCache; taps and long-press menus are routed back to the activity through the
     * ItemClickListener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        String[] photoFiles;
        Resources resources;
        /**
         * Thumbnail list; its length sets the item count, and its positions are reused against the
         * full-size list read by getPhotoPath.
         */
        int photoFilesRes = R.array.Gallery48610_photo_index_files;
        private int itemSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int itemSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesRes);
            this.itemSize = itemSize;

            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder == null || viewHolder.thumbnail == null) {
                return;
            }
            // The tag holds the requested name while a load may be in flight; when the cache
            // already has the drawable it is shown at once and the tag cleared. Otherwise nothing
            // is set here and the image is left to the callback passed to the cache.
            String imageName = PHOTO_FILE_PREFIX + photoFiles[position];
            ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, imageName);
            viewHolder.thumbnail.setTag(imageName);
            BitmapDrawable cachedBitmap = imageCache.getDrawable(imageName, callback);
            if (cachedBitmap != null) {
                viewHolder.thumbnail.setImageDrawable(cachedBitmap);
                viewHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());

            // Inflated against the parent with attachToRoot false, because RecyclerView attaches
            // the view itself.
            View view = layoutInflater.inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view, itemSize, clickListener);
        }

        public static final class PhotoViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            @Override
            public final void onClick(View v) {
                if (null != this.clickListener) {
                    int pos = getAdapterPosition();
                    clickListener.onItemClick(pos);
                    return;
                }
            }


            final @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                             ContextMenu.ContextMenuInfo menuInfo) {
                // Menu items use the position as item id and the action as group id, 1 for
                // wallpaper and 3 for share, which onContextItemSelected decodes.
                int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }

                public PhotoViewHolder(View view, int itemSize, ItemClickListener clickListener) {
                    super(view);

                    this.clickListener = clickListener;

                    view.setOnClickListener(this);
                    // The long-press menu is wired only when at least one action is enabled, so no
                    // empty menu appears.
                    if (wallpaperEnabled || shareEnabled) {
                        view.setOnCreateContextMenuListener(this);
                    }

                    thumbnail = view.findViewById(R.id.thumbnail);
                    if (thumbnail != null) {
                        // Forces the thumbnail to an itemSize square, matching the cell width
                        // computed in onCreate.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize);
                        thumbnail.setLayoutParams(lp);
                    }
                }

        }
    }

    /**
     * Listens for ACTION_WALLPAPER_CHANGED; only the direct WallpaperManager paths set the pending
     * flag, so a change made through the chooser route or by another app shows no toast. The flag
     * is cleared after one toast.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
