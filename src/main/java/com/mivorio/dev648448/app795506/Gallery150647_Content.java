/*
 * Shows the photos listed in the Gallery150647 resource arrays in a swipeable pager, with one
 * PhotoViewerFragment per page, and lets the user toggle captions, share the current photo or set
 * it as wallpaper. PhotoPagerAdapter builds pages from the files, titles and captions arrays and
 * keeps weak references to the fragments it instantiates, so the caption toggle can reach pages
 * that are already built. The captionsVisible flag is shared by the adapter, the page listener
 * callbacks and the saved instance state. Setting a wallpaper first checks the storage-write
 * permission, then either streams the asset to WallpaperManager or copies it into public storage,
 * finds or inserts its media store row and offers an attach-data chooser. A receiver registered in
 * onCreate and unregistered in onDestroy shows a success toast when a wallpaper change follows a
 * direct set.
 */
package com.mivorio.dev648448.app795506;

import android.Manifest;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery150647_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Static, so one helper is shared by every instance of this activity; isAdEnabled is its only
	 * use here.
	 */
	private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;

	/**
	 * Request code used by the rationale dialog's OK button; setAsWallpaper sets it to 2, which is
	 * the value onRequestPermissionsResult matches for the wallpaper case.
	 */
	private int permissionRequestCode;

	int pendingIndex = -1;

	/**
	 * When true, onCreate opens the pager at the page given by the index_position extra.
	 */
	private boolean useIntentIndex = true;

	/**
	 * Evaluated once per instance at construction. When false, the wallpaper menu item is removed,
	 * no wallpaper context item is added, and applyWallpaper does nothing.
	 */
	private boolean wallpaperSupported = !DeviceInfo.lacksWallpaperSupport();

	/**
	 * Both flags are true here. They decide whether share items are added and whether the captions
	 * menu item is kept.
	 */
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	/**
	 * Registered in onCreate and unregistered in onDestroy; it reads and clears wallpaperPending.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared on IOException or once
	 * the receiver reports the change, so the success toast appears only for a set started here.
	 */
	private boolean wallpaperPending = false;

	/**
	 * This starting value copies captionsEnabled; onCreate then overwrites it from saved state
	 * when there is any.
	 */
	private boolean captionsVisible = captionsEnabled;

	/**
	 * Obtained in onCreate and handed to every fragment the adapter creates.
	 */
	private ImageCache imageCache = null;

	@Override
	protected final boolean isAdEnabled() { return adHelper.isAdEnabled(this, "none"); }
	@Override
	protected final boolean isDetailActivity() {
		return true;
	}

	/**
	 * Swaps each of the two unpinned detail themes for its pinned counterpart; any other theme
	 * returned by the superclass passes through unchanged.
	 */
	@Override
	public final int getThemeResId()
	{
		int resId = super.getThemeResId();

		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
			resId = R.style.DetailOverrides_PinnedNoImage;

		return resId;
	}

	@Override
	public final String[] getActivityClasses() { return getResources().getStringArray(R.array.activity_000_classes); }
	@Override
	protected final String getSectionTitle() { return "Photo"; }
	@Override
	protected final String getTitleText() { return getString(R.string.Gallery150647_activity_title); }

	@Override
	protected final void setupContentView()
	{
		setContentView(R.layout.photo_main);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initializeActivity();

		// Saved state wins, so recreating the activity keeps the caption toggle; a missing key
		// defaults to visible, and a fresh start uses captionsEnabled.
		if (savedInstanceState != null)
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		else
			captionsVisible = captionsEnabled;

		imageCache = ImageCache.getInstance(this);

		// Registered before the pager is set up so wallpaper changes are caught for the activity's
		// whole life; onDestroy must unregister it.
		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = findViewById(R.id.pager);
		// Converts a 16 dp gap between pages to pixels for the screen density; for example,
		// density 2.0 gives 32 px, and the int cast truncates any fraction.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		// The activity itself receives the scroll and select callbacks that keep captions in step
		// while paging.
		pager.setOnPageChangeListener(this);

		if (useIntentIndex)
		{
			final Bundle extras = getIntent().getExtras();
			int initialPosition = -1;

			if (extras != null)
				initialPosition = extras.getInt("index_position", -1);

			// -1 means the extra is absent; any other value goes to setCurrentItem without a range
			// check here, and false skips the scroll animation.
			if (initialPosition != -1)
			{
				pager.setCurrentItem(initialPosition, false);
			}
		}

		AdController.show(this, findViewById(R.id.contentAdLayout), AdConfig.InterstitialType.PhotoAlbum);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; without it the receiver would stay registered
		// after the activity is gone.
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Builds an ACTION_SEND chooser for the photo at position, with EXTRA_STREAM set to a content
	 * URI under the app's FileAssetProvider authority plus the asset path. Returns null when
	 * sharing is off or getPhotoPath gives its empty result.
	 */
	private Intent createShareIntent(int position)
	{
		Intent intent = null;

		if (shareEnabled)
		{
			intent = new Intent(Intent.ACTION_SEND);

			if (intent != null)
			{
				intent.setType("image/jpeg");

				final String path = getPhotoPath(position);

				if (path != "")
				{
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev648448.app795506.provider.FileAssetProvider/" + path));
				}
				else
				{
					intent = null;
				}
			}

			if (intent != null)
				intent = Intent.createChooser(intent, getString(R.string.share_using));
		}

		return intent;
	}

	/**
	 * Maps a pager position to an asset path. For example, position 0 with entry a.jpg gives
	 * Gallery150647/gallery_795506_648448_150647/a.jpg. Negative positions, positions past the end
	 * and blank entries return an empty string, which every caller tests for.
	 */
	private String getPhotoPath(int position)
	{
		final String[] files = getResources().getStringArray(R.array.Gallery150647_photo_files);

		if (position >= 0 && position < files.length && !"".equals(files[position]))
		{
			return "Gallery150647" + "/" + "gallery_795506_648448_150647" + "/" + files[position];
		}
		else
		{
			return "";
		}
	}

	/**
	 * Applies a caption state to the fragment at position. Positions outside 0 to count-1 are
	 * ignored, which lets onPageScrolled pass position + 1 on the last page.
	 * FragmentStatePagerAdapter.instantiateItem returns the page's existing fragment or creates
	 * one through getItem, and the override below also records it in fragmentRefs.
	 */
	private void setFragmentState(int position, boolean captionState, boolean animate)
	{
		if (position >= 0 && position < pagerAdapter.getCount())
		{
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
			if (fragment != null)
				fragment.setCaptionState(captionState, animate);
		}
	}

	/**
	 * Applies the current caption state to the page at position and the next one without
	 * animation. The range check covers position + 1 past the end.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		setFragmentState(position, captionsVisible, false);
		setFragmentState(position + 1, captionsVisible, false);
	}
	@Override
	public final void onPageScrollStateChanged(int state) {

	}
	/**
	 * Clears the pager's active page view, then applies the caption state to the selected page.
	 */
	@Override
	public final void onPageSelected(int position) {
		pager.activePageView = null;

		setFragmentState(position, captionsVisible, false);
	}

	/**
	 * Inflates the viewer menu, removes items for features that are turned off, then adds a share
	 * action that is always shown in the action bar when sharing is on.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null)
		{
			// If captions are disabled, remove the option
			if (!captionsEnabled)
				menu.removeItem(R.id.captions);

			if (!wallpaperSupported)
				menu.removeItem(R.id.set_as_wallpaper);
		}

		// If sharing is enabled, add it as an action
		if (shareEnabled)
		{
			// The share item is added in code with id R.id.share, so the share case in
			// onOptionsItemSelected handles it.
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

			if (item != null)
			{
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.captions:
				// Only the current page animates its caption change; every other fragment still
				// referenced in fragmentRefs switches instantly. Pages not built yet read
				// captionsVisible in getItem.
				captionsVisible = !captionsVisible;

				final int currentPagerItem = pager.getCurrentItem();

				setFragmentState(currentPagerItem, captionsVisible, true);
				// Walks positions 0 to count-1; references cleared in destroyItem or already
				// collected yield null and are skipped.
				for (int i=0; i<pagerAdapter.getCount(); i++)
				{
					WeakReference<Fragment> weakReference = pagerAdapter.fragmentRefs.get(i);
					final PhotoViewerFragment fragment = (PhotoViewerFragment) (weakReference != null ? weakReference.get() : null);

					if (i != currentPagerItem && fragment != null)
						fragment.setCaptionState(captionsVisible, false);
				}

				return true;
			case R.id.share:
				final Intent intent = createShareIntent(pager.getCurrentItem());
				startActivity(intent);
				return true;
			case R.id.set_as_wallpaper:
				setAsWallpaper();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Gates applyWallpaper on WRITE_EXTERNAL_STORAGE, because the chooser route copies the photo
	 * to external storage. With the permission it applies at once. Without it, it either shows a
	 * rationale dialog whose OK button requests the permission or requests it directly, and the
	 * answer comes to onRequestPermissionsResult with code 2.
	 */
	private void setAsWallpaper()
	{
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				final String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
							case DialogInterface.BUTTON_POSITIVE:
								//Yes button clicked
								ActivityCompat.requestPermissions(Gallery150647_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								//No button clicked
								break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener)
						.setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
			}
			else
			{
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		}
		else
		{
			applyWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * A grant applies the wallpaper to whichever page is current when the result arrives, which
	 * may not be the page shown when the request began. An empty grantResults (a cancelled
	 * request) or a denial does nothing, and other codes go to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		 switch (requestCode)
		 {
			 case 2: // Set as Wallpaper permission
				 // If request is cancelled, the result arrays are empty.
				 if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				 {
					 // Permission was granted
					 applyWallpaper(pager.getCurrentItem());
				}
				 break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		 }
	}

	/**
	 * The group id tells the actions apart, 1 for wallpaper and 3 for share; every item id is 0,
	 * so onContextItemSelected switches on the group.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperSupported)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	/**
	 * Once the pager has a current item, this returns true for groups 1, 2 and 3, and group 2 is
	 * consumed with no action. Other groups fall through to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int currentItem = pager.getCurrentItem();
		boolean handled = false;

		if (currentItem != -1)
		{
			switch (item.getGroupId())
			{
				case 1: // Set as Wallpaper
					if (wallpaperSupported)
						setAsWallpaper();
					handled = true;
					break;

				case 2:
					handled = true;
					break;

				case 3:
					if (shareEnabled) {
						final Intent intent = createShareIntent(currentItem);
						if (intent != null) {
							startActivity(intent);
						}

					}
					handled = true;
			}
		}

		return handled || super.onContextItemSelected(item);
	}

	/**
	 * Builds PhotoViewerFragment pages from three parallel string arrays and tracks each live
	 * fragment by position, so the activity can reach built pages directly.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Entries are cleared in destroyItem and replaced in instantiateItem but never removed, so
		 * a position can map to an empty reference.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final int getCount()
		{
			// The page count is the length of the files array; getItem indexes titles and captions
			// by the same position, so those arrays need at least as many entries.
			return getResources().getStringArray(R.array.Gallery150647_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position)
		{
			PhotoViewerFragment fragment = null;

			Resources resources = getResources();
			if (resources != null)
			{
				final String[] files = resources.getStringArray(R.array.Gallery150647_photo_files);
				final String[] titles = resources.getStringArray(R.array.Gallery150647_photo_titles);
				final String[] captions = resources.getStringArray(R.array.Gallery150647_photo_captions);

				if (files != null && titles != null && captions != null)
				{
					// Each new fragment starts with the current captionsVisible, so pages created
					// after a toggle already match.
					fragment = PhotoViewerFragment.newInstance("Gallery150647" + "/" + "gallery_795506_648448_150647" + "/" + files[position], titles[position], captions[position], captionsVisible, imageCache);
				}
			}

			return fragment;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			final WeakReference<Fragment> weakReference = fragmentRefs.get(position);
			if (weakReference != null)
				weakReference.clear();
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			Object fragment = super.instantiateItem(container, position);
			if (fragment != null)
			{
				final PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;

				final WeakReference<Fragment> weakReference = fragmentRefs.get(position);
				if (weakReference != null)
					weakReference.clear();
				fragmentRefs.put(position, new WeakReference<Fragment>(photoFragment));
			}

			return fragment;
		}
	}

	/**
	 * When no activity handles the chooser, this shows the WallpaperUtils fallback dialog if there
	 * is one, and otherwise sets the stream directly as the old route does.
	 */
	private void applyWallpaper(int position)
	{
		if (wallpaperSupported)
		{
			// The direct route is taken only below SDK 9 where the chooser route is not used.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtils.useChooser()) {
				String path = getPhotoPath(position);
				if (path != "")
				{
					InputStream in = null;
					try
					{
						// Set before setStream so the change broadcast finds the flag; the catch
						// clears it so a failure gives no success toast.
						wallpaperPending = true;
						in = getResources().getAssets().open(path);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						wm.setStream(in);
						Analytics.logEvent("Photo", "Set as wallpaper", path);
						Analytics.logEvent("Photo", "Set as wallpaper");
					}
					catch (IOException ioe)
					{
						wallpaperPending = false;
						Toast.makeText(Gallery150647_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
					finally
					{
						try
						{
							if (in != null) in.close();
						}
						catch (IOException ioe)
						{
							ioe.printStackTrace();
						}
					}
				}

				// Returns even when the path is empty, so the copy route below never runs when the
				// direct route is chosen.
				return;
			}
			else if (wallpaperSupported)
			{
				final String path = getPhotoPath(position);
				if (path != "")
				{
					Uri contentUri = null;
					// Gets the file URI of the copy in the public Pictures folder; its absolute
					// path is the DATA value matched in the media store.
					Uri localUri = copyPhotoToGallery(position, wallpaperSupported);

					File file = new File(localUri.getPath());

					String filePath = file.getAbsolutePath();
					// Looks for an existing media row whose DATA column equals the copy's path; a
					// match reuses its _ID, so id 42 gives the external images content URI ending
					// in /42.
					Cursor cur = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
							MediaStore.Images.Media.DATA + "=? ",
							new String[]{filePath}, null);
					if (cur != null && cur.moveToFirst())
					{
						int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

					} else
					{
						// Inserts a row only if the copy exists on disk; when the copy failed,
						// contentUri stays null and no chooser is shown.
						if (file.exists())
						{
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePath);
							contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
					}
					if (cur != null)
						cur.close();

					if (contentUri != null)
					{
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

						intent.setDataAndType(contentUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// Read and write grants let the chosen app open the media store URI;
						// NEW_TASK is then added to the chooser intent itself.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						Analytics.logEvent("Photo", "Set picture as", path);
						Analytics.logEvent("Photo", "Set picture as");
						try
						{
							startActivity(intent);
						} catch (ActivityNotFoundException ignore)
						{
							// Fall back on old method
							if (WallpaperUtils.hasFallbackDialog())
							{
								WallpaperUtils.showFallbackDialog(this);
							} else
							{
								try
								{
									if (path != "")
									{
										InputStream in = null;
										try
										{
											wallpaperPending = true;
											in = getResources().getAssets().open(path);
											WallpaperManager wm = WallpaperManager.getInstance(this);
											wm.setStream(in);
											Analytics.logEvent("Photo", "Set as wallpaper", path);
											Analytics.logEvent("Photo", "Set as wallpaper");
										}
										catch (IOException ioe)
										{
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
										finally
										{
											try
											{
												if (in != null) in.close();
											}
											catch (IOException ioe)
											{
												ioe.printStackTrace();
											}
										}
									}
								} catch (NullPointerException e)
								{
									/*Ignore*/
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Copies the asset for position under a unique name into a fixed subfolder of the public
	 * Pictures directory and asks the media scanner to index it. With wallpaperSupported, the base
	 * name becomes wallpaper and keeps the asset's extension, so photo.png copies to
	 * wallpaper.png, or to wallpaper1.png if that exists. The file URI of the target is returned
	 * even when copying fails, and applyWallpaper detects that through file.exists.
	 */
	private Uri copyPhotoToGallery(int position, boolean wallpaperSupported)
	{
		Uri uri = null;
		File file = null;

		final String path = getPhotoPath(position);
		if (path != "")
		{
			uri = Uri.parse(path);
			if (uri != null)
			{
				String filePath = uri.getLastPathSegment();

				// The extension runs from the last dot to the end and includes the dot, so
				// photo.png gives .png.
				String fileExtension = filePath.substring(filePath.lastIndexOf("."));

				if (wallpaperSupported)
				{
					if (filePath != null && !"".equals(filePath))
					{
						fileExtension = filePath.substring(filePath.lastIndexOf("."));
						filePath = "wallpaper";
					}
					else
					{
						fileExtension = ".jpg";
						filePath = "wallpaper";
					}
				}
				else if (filePath == null || "".equals(filePath))
				{
					fileExtension = ".jpg";
					filePath = "image";
				}

				File folder;
				// API 8 and later use the public Pictures directory call; older versions build the
				// same Pictures path under external storage by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					folder = new File(Environment.getExternalStoragePublicDirectory
							(Environment.DIRECTORY_PICTURES),
							File.separator + "Rainbow Ruby Wallpaper");
				}
				else
				{
					folder = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures"
							+ File.separator + "Rainbow Ruby Wallpaper");
				}

				if (!folder.exists())
				{
					folder.mkdirs();
				}

				String folderPath = folder.getAbsolutePath();

				if (folderPath != null)
					folderPath = uniqueFileName(folderPath, filePath, fileExtension);

				if (folderPath != null)
				{
					uri = Uri.parse(folderPath);
					if (uri != null)
					{
						file = new File(uri.getPath());
					}
				}
				else
					uri = null;


				try
				{
					if (file != null)
					{
						// openFd throws an IOException for assets stored compressed in the APK;
						// the catch below prints it and tells the user.
						copyStream(getResources().getAssets().openFd(path), file);

						// Sent only after copyStream returns without an exception, so the scanner
						// indexes a complete file.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						sendBroadcast(mediaScanIntent);
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}

		return uri;
	}

	private static String uniqueFileName(String directory, String baseName, String fileExtension)
	{
		String completeFileName = baseName + fileExtension;
		File file = new File(directory, completeFileName);

		// If the file already exists, try again until we find one that is unique
		int iteration = 0;
		while (file.exists())
		{
			iteration++;
			completeFileName = baseName + iteration + fileExtension;
			file = new File(directory, completeFileName);
		}

		return "file://" + directory + File.separator + completeFileName;
	}

	/**
	 * Copies the descriptor's bytes into dest through an 8 KB buffer until read returns -1. Errors
	 * are printed and rethrown to the caller, which shows the failure toast.
	 */
	private static void copyStream(AssetFileDescriptor source, File dest) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try
		{
			byte[] buffer = new byte[8192];

			in = new BufferedInputStream(source.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));

			while (true)
			{
				int bytesRead = in.read(buffer);
				if (bytesRead == -1)
					break;
				out.write(buffer, 0, bytesRead);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null) in.close();
				if (out != null) out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Saves captionsVisible under CaptionState, the key that onCreate and onRestoreInstanceState
	 * read back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (outState != null)
			outState.putBoolean("CaptionState", captionsVisible);
	}

	/**
	 * Reads the flag before the superclass restores, and defaults to visible when the key is
	 * missing.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Acts only while wallpaperPending is set, so changes made elsewhere or through the chooser
	 * bring no toast; clearing the flag limits it to one toast per set.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
