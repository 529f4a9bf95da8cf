/*
 * Shows a scrolling grid of photo thumbnails listed in string-array resources, opens a detail
 * activity when one is tapped, and offers a long-press menu to set a photo as wallpaper or share
 * it. onCreate sizes the thumbnails from the display width and hands that size to PhotoAdapter.
 * Its ThumbnailHolder sends taps back to onItemClick and builds context menu items whose group id
 * picks the action in onContextItemSelected. Setting a wallpaper may first wait for a storage
 * permission, then exports the asset to the public Pictures folder, finds its MediaStore Uri and
 * opens an ATTACH_DATA chooser, with WallpaperManager as a fallback. wallpaperSetPending is shared
 * with WallpaperReceiver so that only a direct WallpaperManager set produces the success toast.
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

public class Gallery48611 extends AndromoActivity implements ItemClickListener {

	/**
	 * Read by ThumbnailHolder to decide whether the share item is added to the context menu.
	 */
	private static boolean shareEnabled = true;
	/**
	 * False when DeviceCapabilities reports wallpapers unsupported, which removes the wallpaper
	 * menu item and makes setAsWallpaper do nothing.
	 */
	private static boolean wallpaperEnabled = DeviceCapabilities.isWallpaperUnsupported() ? false : true;
	private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();

	/**
	 * -1 means the theme has not been resolved yet; onCreate fills it from ConfigUtil.
	 */
	int themeId = -1;

	private int pendingIndex = -1;
	// True while a wallpaper set request is waiting for the WALLPAPER_CHANGED broadcast.
	private boolean wallpaperSetPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter photoAdapter;
	/**
	 * thumbnailSize and spanCount are computed in onCreate; layoutType 1 gives a grid, and 0 or
	 * any other value gives a single-column list.
	 */
	private int thumbnailSize = 0;
	private int spanCount = 0;
	private int layoutType = 1;
	/**
	 * Set to 2 before a permission request and matched in onRequestPermissionsResult;
	 * selectedItemId keeps the photo index across that asynchronous round trip.
	 */
	int permissionRequestCode;
	private int selectedItemId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		registerReceiver(wallpaperReceiver, filter);

		if (themeId == -1) {
			themeId = ConfigUtil.getThemeId(this);
		}

		setToolbarTitle(R.string.Gallery48611_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Initial thumbnail size: a third of the smaller screen dimension.
			int size = Math.min(display.getWidth()/3, display.getHeight()/3);
			// we want as many thumbnails per row as possible given their size constraint.
			spanCount = display.getWidth()/size;
			// Rounds the column count up when the width is not an exact multiple of size. For a
			// 1000x1800 display, size is 333, 1000/333 gives 3, but 3 < 3.003, so spanCount
			// becomes 4 and thumbnailSize becomes 1000/4 = 250. For 1080x1920 the division is
			// exact and three columns of 360 are kept.
			if (spanCount < ((double)display.getWidth() / size)) {
				++spanCount;
				}
			// finally, we loosen the thumbnail size constraint in order to match
			// the screen dimensions perfectly.
			thumbnailSize = display.getWidth()/spanCount;

			recyclerView.setHasFixedSize(true);
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);
			photoAdapter = new PhotoAdapter(this, thumbnailSize, this/* item click listener */);
			if (layoutType == 1) {
				// Spacing is only added in grid mode, where it separates the columns.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(photoAdapter);
		}
		// The same ad load runs again from onDelayedAdLoad.
		AdHelper.loadAd(
				this,
				findViewById(R.id.contentAdLayout)
		);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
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
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery48611_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdHelper.loadAd(
				this,
				findViewById(R.id.contentAdLayout)
		);
	}

	@Override
	public void onItemClick(int position) {
		try {
			// The detail activity is looked up by name; if the class cannot be found the tap is
			// silently ignored.
			Class<?> c = Class.forName("com.wellavio.nails.appp1.Gallery48611_Content");
			Intent detailIntent = new Intent(this, c);
			detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen receives the adapter position under "index_position" to know which
			// photo to show.
			detailIntent.putExtra("index_position", position);
			Navigator.startActivity(this, detailIntent);
		} catch (ClassNotFoundException e) {
			// continue...
		}
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		return parentHelper.isReachable(this, "material");
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// The item id carries the adapter position, because ThumbnailHolder adds each menu item
		// with the position as its id. An id of -1, which is RecyclerView.NO_POSITION, is handed
		// to the superclass.
		final int identifier = item.getItemId();
		if (identifier == -1) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					// The request code and index are stored before asking because the answer
					// arrives later in onRequestPermissionsResult.
					permissionRequestCode = 2;
					selectedItemId = identifier;
					if (ContextCompat.checkSelfPermission(this,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						// When a rationale should be shown, the request is only made after the
						// user taps OK in the dialog; Cancel leaves the wallpaper unset.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String alertMessageText = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery48611.this,
													new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
													permissionRequestCode);
											break;
										case DialogInterface.BUTTON_NEGATIVE:
											//No button clicked
											break;
									}
								}
							};
							new AlertDialog.Builder(this)
									.setMessage(alertMessageText).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
						} else {
							// Request permission. It's possible this can be auto answered if device policy
							// sets the permission in a given state or the user denied the permission
							// previously and checked "Never ask again".
							ActivityCompat.requestPermissions(this,
									new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}
						// Returns without setting the wallpaper; onRequestPermissionsResult
						// continues the work once the permission is granted.
						return true;
					}
					// At this point we've checked for necessary permissions, so we should be able to proceed.
					setAsWallpaper(selectedItemId);
					break;
				} else {
					break;
				}
			// ThumbnailHolder adds no item in group 2, and such items are consumed without any
			// action.
			case 2:
				break;
			case 3:
				if (shareEnabled) {
					Intent sendIntent = null;
					if (shareEnabled) {
						Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
						sharingIntent.setType("image/jpeg");

						// The asset-relative path is appended to the content provider authority to
						// form the shared Uri. An empty path creates no chooser, and the item is
						// still consumed.
						String path = getPhotoPath(identifier);
						if (path != "") {
							// Using a custom FileAssetProvider to allow reading and sharing of assets by
							// different packages.
							Uri imageUri = Uri.parse("content://com.wellavio.nails.appp1.provider.FileAssetProvider/" + path);
							sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

							sendIntent = Intent.createChooser(sharingIntent, getString(R.string.share_using));
						}
					}
					if (sendIntent != null) {
						startActivity(sendIntent);
						break;
					} else {
						break;
					}
				} else {
					break;
				}
			default:
				return super.onContextItemSelected(item);
		}
		// Groups 1, 2 and 3 all consume the event, whether or not any action ran.
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(selectedItemId);
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Exports a photo from the assets to photo gallery public directory and
	 * returns the new photo URI.
	 *
	 * @return The Uri corresponding to the exported photo located in the public directory.
	 */
	private Uri exportPhoto(int index, boolean isWallpaper) {
		// Returns null for an empty asset entry. Otherwise it returns the destination file Uri
		// even when the copy failed, in which case the partial file has already been deleted.
		String assetName = getPhotoPath(index);

		if (assetName == "") {
			return null;
		}

		Uri srcUri = Uri.parse(assetName);
		if (srcUri == null) {
			return null;
		}

		String filenamebase = srcUri.getLastPathSegment();
		// The extension includes the dot, so "photo1.png" yields ".png".
		String filenameext = filenamebase.substring(filenamebase.lastIndexOf("."));
		// For a wallpaper the base name is always "wallpaper", but the asset's own extension is
		// kept. For example, ".../photo1.png" exports as "wallpaper.png", or "wallpaper1.png" if
		// that name is taken.
		if (isWallpaper) {
			if (filenamebase != null && !"".equals(filenamebase)) {
				filenameext = filenamebase.substring(filenamebase.lastIndexOf("."));
				filenamebase = "wallpaper";
			} else {
				filenamebase = "wallpaper";
				filenameext = ".jpg";
			}
		} else {
			if (filenamebase == null || "".equals(filenamebase)) {
				filenamebase = "image";
				filenameext = ".jpg";
			}
		}

		// Build destination path (public photos folder + app name):

		File file = null;
		File newdir = null;
		// API 8 and later use the platform's public Pictures directory, and older versions build
		// the same folder by hand under external storage.
		if (Build.VERSION.SDK_INT>=8) {
			newdir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + "Pink Nails");
		} else {
			newdir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "Pictures"
					+ File.separator + "Pink Nails");
		}
		// Creates the app folder on the first export.
		if (!newdir.exists()) {
			newdir.mkdirs();
		}
		String path = newdir.getAbsolutePath();
		if (path!=null) {
			path = uniqueFileUrl(path, filenamebase, filenameext);
		}
		Uri dstUri = null;
		if (path!=null) {
			dstUri = Uri.parse(path);
			if (dstUri!=null) {
				file = new File(dstUri.getPath());
			}
		}
		if (file != null) {
			try {
				// AssetManager.openFd only works for assets stored uncompressed in the package;
				// otherwise it throws an IOException, which is logged and shown below.
				copyAssetToFile(getResources().getAssets().openFd(assetName), file);
				// Asks the media scanner to index the new file so it appears in gallery apps and
				// in the MediaStore.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
			} catch (IOException e) {
				e.printStackTrace();
				// Removes the partly written file so a later export does not see the name as
				// taken.
				file.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		return dstUri;
	}

	/**
	 * Maps a position to an asset path. For example, entry "a.jpg" becomes
	 * "Gallery48611/gallery_404357_385992_48611/a.jpg", and an empty entry returns "". The index
	 * must fall inside the photo_files array.
	 */
	private String getPhotoPath(int index) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery48611_photo_files);
		String path = photoFiles[index];
		if (!"".equals(path))
			return "Gallery48611" + "/" + "gallery_404357_385992_48611" + "/" + photoFiles[index];
		else
			return "";
	}

	private static String uniqueFileUrl(String pathname, String filenamebase, String filenameext) {
		String filename=filenamebase+filenameext;
		File file=new File(pathname, filename);
		int addIndex=0;
		while(file.exists()) {
			addIndex++;
			filename=filenamebase+addIndex+filenameext;
			file=new File(pathname, filename);
		}
		return "file://"+pathname+File.separator+filename;
	}

	/**
	 * Copies in 8192-byte chunks until read returns -1. Both streams are closed in finally, and
	 * closing the buffered output stream flushes its last bytes. IOExceptions are printed and
	 * rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor source, File dst) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(source.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));
			for (;;) {
				int len = in.read(buf);
				if (len == -1) {
					break;
				}
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// Sets the photo at the given index as wallpaper.
	private void setAsWallpaper(int index) {
		if (wallpaperEnabled) {
			// From API 9, or when WallpaperHelper supports the attach intent, the photo is handed
			// to another app through a chooser. Otherwise it is written directly with
			// WallpaperManager in the else branch.
			if (Build.VERSION.SDK_INT >= 9 || WallpaperHelper.supportsAttachIntent()) {
				if (wallpaperEnabled) {
					String assetName = getPhotoPath(index);
					if (assetName != "") {
						// wallpaperEnabled is true here, so the export is named "wallpaper" plus
						// the asset's extension.
						Uri assetUri = exportPhoto(index, wallpaperEnabled);
						File file = new File(assetUri.getPath());

						String filePath = file.getAbsolutePath();
						String[] projection = { MediaStore.Images.Media._ID };

						// Match on the file path
						String selection = MediaStore.Images.Media.DATA + "=? ";
						String[] selectionArgs = new String[] { filePath };

						// Looks up the MediaStore row whose DATA column equals the exported path.
						// If one exists, its id forms the content Uri; if not, and the file
						// exists, a new row is inserted to obtain one.
						Cursor cursor = getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
								selection, selectionArgs, null);
						Uri imageUri = null;
						if (cursor != null && cursor.moveToFirst()) {
							// We found the ID.
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									String.valueOf(id));
						} else {
							// File not found in media store DB, insert it
							if (file.exists()) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, filePath);
								imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
						}
						if (cursor != null) {
							cursor.close();
						}

						// When no MediaStore Uri could be found or inserted, nothing further
						// happens and no message is shown.
						if (imageUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(imageUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// Lets whichever app the user picks read the content Uri.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							// NEW_TASK is added so the chosen app starts in its own task.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException e) {
								// No activity can handle the chooser, try another approach.
								if (WallpaperHelper.hasFallback()) {
									WallpaperHelper.runFallback(this);
								} else {
									try {
										if (assetName != "") {
											try {
												// The flag is raised before setStream so that
												// WallpaperReceiver recognises the WALLPAPER_CHANGED
												// broadcast this call triggers; a failure resets it
												// and shows a toast.
												wallpaperSetPending = true;
												InputStream stream = getResources().getAssets().open(assetName);
												WallpaperManager manager = WallpaperManager.getInstance(this);
												manager.setStream(stream);
												stream.close();
												getActivityTitleForAnalytics();
											} catch (IOException ex) {
												wallpaperSetPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException ex) {
										// ignore
									}
								}
							}
						}
					}
				}
			} else {
				// Devices that cannot use the chooser get the asset stream written directly to the
				// wallpaper.
				String assetName = getPhotoPath(index);
				if (assetName != "") {
					try {
						wallpaperSetPending = true;
						InputStream stream = getResources().getAssets().open(assetName);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						manager.setStream(stream);
						stream.close();
						getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Wallpaper changes made elsewhere arrive while the flag is false and produce no
			// toast; after a toast the flag is cleared so only one message is shown per request.
			if (!wallpaperSetPending) {
				// wallpaper receiver triggered but no pending wallpaper set requests. Ignore.
				return;
			} else {
				Toast.makeText(
						context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG
				).show();
			}
			wallpaperSetPending = false;
		}
	}

	/**
	 * Takes its items from the photo_index_files array, while the menu actions resolve positions
	 * through photo_files in getPhotoPath, so both arrays must list photos in the same order.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private int thumbnailSize;
		private ItemClickListener clickListener;

		private ImageCache imageLoader = null;
		String[] photoFiles;
		int photoArrayResId = R.array.Gallery48611_photo_index_files;
		Resources resources;


		public PhotoAdapter(final Context context, int thumbnailSize, ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayResId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder holderView = (ThumbnailHolder) holder;
			if (holderView != null && holderView.thumbnail != null) {
				// The path is stored as the view's tag before the lookup. If getDrawable returns a
				// drawable at once, it is shown and the tag cleared; otherwise the view keeps the
				// tag and the ImageLoadCallback passed with the request.
				String photoPath = "Gallery48611/gallery_404357_385992_48611/" + photoFiles[position];
				ImageLoadCallback callback = new ImageLoadCallback(holderView.thumbnail, photoPath);
				holderView.thumbnail.setTag(photoPath);
				BitmapDrawable drawable = imageLoader.getDrawable(photoPath, callback);
				if (drawable != null) {
					holderView.thumbnail.setImageDrawable(drawable);
					holderView.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflates with the parent for layout params but without attaching, because
			// RecyclerView attaches the view itself.
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, thumbnailSize, clickListener);
		}

		public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public ThumbnailHolder(View view, int thumbnailSize, ItemClickListener clickListener) {
				super(view);
				this.clickListener = clickListener;
				view.setOnClickListener(this);

				// The long-press menu is only enabled when at least one of its two actions is
				// available.
				if (wallpaperEnabled || shareEnabled) {
					// enable creation of context menu on thumbnails
					view.setOnCreateContextMenuListener(this);
				}

				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Each thumbnail is made square, with the side computed in onCreate.
					LinearLayout.LayoutParams thumbnailLayoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(thumbnailLayoutParams);
				}
			}

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					// getAdapterPosition can return -1 while the holder is being rebound, and that
					// value is passed on unchanged.
					final int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// Group ids 1 and 3 are the cases handled by onContextItemSelected, and the
					// item id carries the position back to it.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

}
