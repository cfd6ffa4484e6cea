/*
 * Shows a grid of square photo thumbnails read from the app's bundled assets and lets the user
 * open a photo, share it, or set it as wallpaper. onCreate sizes the columns from the display and
 * attaches a GalleryAdapter. The adapter's view holders send taps to onPhotoClick and build a
 * context menu whose group id picks the action and whose item id carries the adapter position;
 * onContextItemSelected decodes both. The wallpaper path checks the storage-write permission,
 * keeping the position in pendingPosition across the asynchronous request, and then setAsWallpaper
 * copies the asset to public storage and offers it to other apps, or streams it straight to
 * WallpaperManager. wallpaperPending is shared with WallpaperReceiver so that a success toast
 * appears only for a wallpaper set from this screen.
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

public class Gallery150647 extends MivorioActivity implements PhotoClickListener {
    /**
     * Evaluated once, when the class is initialised, from LicenseChecker.isRestricted(). It gates
     * the wallpaper menu entry, the context-menu handler and every branch of setAsWallpaper, so a
     * change in the checker's result is not seen while the class stays loaded.
     */
    private static boolean wallpaperEnabled = !LicenseChecker.isRestricted();
    /**
     * Static so that the nested PhotoViewHolder can read it without an activity reference. It
     * gates the share menu entry and getSharePictureIntent.
     */
    private static boolean shareEnabled = true;
    private static AdHelper adHelper = new AdHelper();

    @Override
    protected final boolean isAdEnabled() {
        // Delegates the ad decision to the shared static AdHelper, passing this activity and the
        // fixed key "none".
        return adHelper.isAdEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean hasToolbar() {
        return false;
    }

    @Override
    protected final String getSectionTitle() {
        return "Photo Index";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery150647_activity_title);
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * The value -1 marks that no config has been loaded. Because a new instance always starts at
     * -1, the guard in onCreate passes once for each instance that is created.
     */
    int configId = -1;

    GalleryAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int lastPosition = -1;

    /**
     * Set to true just before WallpaperManager.setStream runs and cleared on an IOException or
     * when WallpaperReceiver reports the change. It lets the receiver tell this screen's wallpaper
     * changes apart from any other.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private static final int REQUEST_GRANT_WRITE_PERMISSION = 2;
    /**
     * The request code that the rationale dialog's listener passes to requestPermissions.
     * onContextItemSelected sets it before showing the dialog, so the later grant is routed to the
     * REQUEST_GRANT_WRITE_PERMISSION case of onRequestPermissionsResult.
     */
    int pendingPermissionRequest;
    /**
     * The adapter position chosen in the context menu, kept because the permission result arrives
     * later in a separate callback that has no menu item.
     */
    private int pendingPosition;

    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * Selects the layout manager in onCreate: 0 gives a linear list and 1 gives a grid. It stays
     * at 1 here, so the grid and its spacing decoration are used.
     */
    private int layoutType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver is registered for the whole life of the activity and unregistered in
        // onDestroy. Those two calls must stay paired, or the receiver leaks or unregistering
        // throws.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // Load config if we haven't already
        if (configId == -1) {
            // ConfigLoader.load runs before initializeActivity, so the config is in place when the
            // base-class setup runs.
            configId = ConfigLoader.load(this);
        }

        initializeActivity();

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null)
        {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Each thumbnail starts at a third of the shorter display side. For example, on a
            // 1080x1920 display min(360, 640) = 360 and 1080 / 360 = 3 columns exactly. On a
            // 1000x1920 display 333 gives 1000 / 333 = 3, the check below sees 3 < 3.003 and
            // raises it to 4, and the columns become 1000 / 4 = 250 pixels wide.
            int thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnWidth = thumbnailSize;
            spanCount = display.getWidth() / columnWidth;
            // Rounds the column count up whenever the integer division left a remainder, so the
            // thumbnails shrink to fit rather than leaving a wide gap at the right.
            if (spanCount < ((double) display.getWidth()) / columnWidth) {
                spanCount++;
            }
            // Recomputed so that spanCount columns span the width. Integer division leaves at most
            // spanCount - 1 pixels unused.
            columnWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);
            switch(layoutType){
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    // by default use linear layout
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // columnWidth becomes the side of every square thumbnail, and this activity is the
            // click listener for every holder.
            adapter = new GalleryAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                // The spacing decoration is added only for the grid layout, with a spacing
                // argument of 4.0f.
                SpacingDecoration decoration = new SpacingDecoration(
                        this, 4.0f);
                recyclerView.addItemDecoration(decoration);
            }

            recyclerView.setAdapter(adapter);
        }

        // Runs whether or not the layout had a recycler view.
        AdController.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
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
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean consumed = true;

        // The item id is the adapter position that onCreateContextMenu stored. A holder that was
        // not bound reports -1, so that case goes straight to the base class.
        int position = item.getItemId();
        if (position != -1) {
            // Group ids match those added in onCreateContextMenu: 1 means set as wallpaper and 3
            // means share. Group 2 is consumed with no action, and any other group is passed to
            // the base class.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Both fields are written before any permission request, because the grant
                        // may arrive later through onRequestPermissionsResult or through the
                        // dialog listener.
                        pendingPermissionRequest = REQUEST_GRANT_WRITE_PERMISSION;
                        pendingPosition = position;

                        // When write access is already granted, the photo goes straight to
                        // setAsWallpaper. Otherwise the app shows the rationale dialog or requests
                        // the permission directly, and the wallpaper is set only if the later
                        // result is a grant.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Permission is not granted
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String permissionExplanation = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener wallpaperGrantDialogListener =
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int button) {
                                                // Only the positive button requests the permission.
                                                // The cancel button shares this listener but matches
                                                // no case, so the dialog simply closes and no
                                                // wallpaper is set.
                                                switch (button) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        ActivityCompat.requestPermissions(Gallery150647.this,
                                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                pendingPermissionRequest);
                                                        break;
                                                }
                                            }
                                        };

                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(permissionExplanation)
                                        .setPositiveButton(android.R.string.ok, wallpaperGrantDialogListener)
                                        .setNegativeButton(android.R.string.cancel, wallpaperGrantDialogListener)
                                        .create()
                                        .show();


                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        REQUEST_GRANT_WRITE_PERMISSION);
                            }
                        } else {
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        // The result is null when sharing is off or the photo's entry in the file
                        // array is empty; in that case nothing is started and the item still
                        // counts as consumed.
                        Intent intent = getSharePictureIntent(position);

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    consumed = super.onContextItemSelected(item);
                    break;
            }
        }
        else
        {
            consumed = super.onContextItemSelected(item);
        }

        return consumed;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // A cancelled request delivers an empty grantResults array, so the length check keeps
            // that case from setting a wallpaper. The photo comes from pendingPosition because
            // this callback carries no position.
            case REQUEST_GRANT_WRITE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(pendingPosition);

                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    final private class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The system sends ACTION_WALLPAPER_CHANGED for any wallpaper change, so the toast is
            // shown only while this activity has a stream-based set outstanding.
            if (wallpaperPending) {

                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so that later wallpaper changes made elsewhere do not show the toast
                // again.
                wallpaperPending = false;
            }
        }
    }

    private String getPhotoFileName(int position)
    {
        // Maps an adapter position to an asset path under the gallery folder. An empty array entry
        // yields "", which callers treat as having no photo. A position outside the array throws
        // ArrayIndexOutOfBoundsException.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery150647_photo_files);
        return !"".equals(photoFiles[position]) ?
                "Gallery150647/gallery_795506_648448_150647/" + photoFiles[position]
                : "";
    }

    private Intent getSharePictureIntent(int position)
    {
        Intent intent = null;
        boolean createdIntent = false;
        if (shareEnabled) {
            // Builds an ACTION_SEND intent for a JPEG whose stream is a content URI: the provider
            // authority followed by the asset path. The intent is wrapped in a chooser titled with
            // the share_using string.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String fileName = getPhotoFileName(position);
            if (fileName != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse("content://com.mivorio.dev648448.app795506.provider.FileAssetProvider/" + fileName));
                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                createdIntent = true;
            }
            else
            {
                createdIntent = false;
            }

        }
        else
        {
            createdIntent = false;
        }

        // Returns the chooser only when a file name was found and sharing is enabled; every other
        // path returns null.
        return createdIntent ? intent : null;
    }

    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // The chooser path is used from API level 9 (Gingerbread) upward or when
            // WallpaperUtils.useChooser() says so. Older releases without that flag take the
            // direct WallpaperManager branch further down.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtils.useChooser()) {
                if (wallpaperEnabled) {
                    String fileName = getPhotoFileName(position);
                    if (fileName != "") {
                        Uri wallpaperUri = prepareImageUri(position, wallpaperEnabled);

                        File file = new File(wallpaperUri.getPath());
                        String filePath = file.getAbsolutePath();

                        Uri contentUri = null;
                        // Looks the copied file up in MediaStore by its DATA path so that an
                        // existing row is reused. If no row exists but the file does, a new row is
                        // inserted to obtain a content URI.
                        Cursor imagesCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[] {filePath}, null);
                        if (imagesCursor != null && imagesCursor.moveToFirst()) {
                            int id = imagesCursor.getInt(imagesCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed on every branch once the id has been read.
                        if (imagesCursor != null) {
                            imagesCursor.close();
                        }

                        // Without a MediaStore URI nothing is launched and the method returns with
                        // no message.
                        if (contentUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");

                            // The read and write grants let whichever app the user picks open the
                            // MediaStore URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


                            intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Two events are logged: one carries the file name and one does not,
                            // so they can be counted per photo and in total.
                            Analytics.logEvent("Photo", "Set picture as", fileName);
                            Analytics.logEvent("Photo", "Set picture as");

                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // Reached when no app handles the chooser. WallpaperUtils may
                                // supply its own dialog; otherwise the asset is streamed straight
                                // to WallpaperManager, as on older releases.
                                if (WallpaperUtils.hasFallbackDialog()) {
                                    WallpaperUtils.showFallbackDialog(this);
                                }
                                else {
                                    try {
                                        if (fileName != "") {
                                            InputStream is = null;
                                            try {
                                                // Set before setStream, so the WALLPAPER_CHANGED
                                                // broadcast that follows is recognised by
                                                // WallpaperReceiver.
                                                wallpaperPending = true;
                                                // Set wallpaper from Asset
                                                android.content.res.AssetManager assets = getResources().getAssets();
                                                is = assets.open(fileName);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                wm.setStream(is);

                                                Analytics.logEvent("Photo", "Set as wallpaper", fileName);
                                                Analytics.logEvent("Photo", "Set as wallpaper");
                                            } catch (IOException ex) {
                                                // A failed open or set resets the flag, so no
                                                // success toast can follow, and the user sees the
                                                // failure string instead.
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            } finally {
                                                try {
                                                    if (is != null) {
                                                        is.close();
                                                    }
                                                } catch (IOException ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    catch (NullPointerException ee) {
                                    }
                                }


                            }
                        }
                    }
                }
            } else {
                // The direct path for older releases reads the asset and hands the stream to
                // WallpaperManager without making a copy or going through MediaStore.
                if (wallpaperEnabled) {
                    String fileName = getPhotoFileName(position);
                    if (fileName != "") {
                        InputStream is = null;
                        try {
                            wallpaperPending = true;
                            // Set wallpaper from Asset
                            android.content.res.AssetManager assets = getResources().getAssets();
                            is = assets.open(fileName);
                            WallpaperManager wm = WallpaperManager.getInstance(this);
                            wm.setStream(is);

                            Analytics.logEvent("Photo", "Set as wallpaper", fileName);
                            Analytics.logEvent("Photo", "Set as wallpaper");
                        } catch (IOException ex) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                }
            }
        }
    }

    private Uri prepareImageUri(int position, boolean wallpaper) {
        File file = null;
        Uri uri = null;

        String fileName = getPhotoFileName(position);
        if (fileName != "") {

            uri = Uri.parse(fileName);
            if (uri != null) {
                String pathSegment = uri.getLastPathSegment();
                String filePath = null;
                String fileExtension = pathSegment.substring(pathSegment.lastIndexOf("."));
                String baseFileName = null;

                if (wallpaper) {
                    if (pathSegment == null || "".equals(pathSegment)) {
                        baseFileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        baseFileName = "wallpaper";
                        fileExtension = pathSegment.substring(pathSegment.lastIndexOf("."));
                    }
                } else if (pathSegment == null || "".equals(pathSegment)) {
                    baseFileName = "image";
                    fileExtension = ".jpg";
                } else {
                    baseFileName = pathSegment;
                }

                File externalStorage = null;
                // From API level 8 (Froyo) upward the public Pictures directory comes from
                // Environment. Older releases build the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    externalStorage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Rainbow Ruby Wallpaper");
                }
                else {
                    externalStorage = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Rainbow Ruby Wallpaper");
                }
                if (!externalStorage.exists()) {
                    externalStorage.mkdirs();
                }

                filePath = externalStorage.getAbsolutePath();
                if (filePath != null) {
                    filePath = buildUniqueFilePath(filePath, baseFileName, fileExtension);
                }

                if (filePath != null) {
                    uri = Uri.parse(filePath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    } else {
                        uri = null;
                    }
                } else {
                    uri = null;
                }

                if (file != null) {
                    try {
                        android.content.res.AssetManager assets = getResources().getAssets();
                        // openFd works only for assets stored uncompressed. Otherwise it throws an
                        // IOException, which is logged and reported here and leaves the file unwritten.
                        AssetFileDescriptor afd = assets.openFd(fileName);

                        // Copying through an AssetFileDescriptor relies on the asset being stored
                        // uncompressed, as the comment above explains.
                        copyStream(afd, file);

                        // The scan broadcast asks the media scanner to index the new file so that
                        // gallery apps can see it.
                        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                uri);
                        sendBroadcast(scanFileIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return uri;
    }

    private static String buildUniqueFilePath(String parent, String baseFileName, String ext) {

        int n = 0;
        String fileName = baseFileName + ext;
        File file = new File(parent, fileName);
        while (file.exists()) {
            fileName = baseFileName + (++n) + ext;
            file = new File(parent, fileName);
        }
        return "file://" + parent + File.separator + fileName;
    }

    /**
     * Copies the descriptor's stream into the target file in 8 KB chunks through buffered streams.
     * Any IOException is printed and rethrown so that prepareImageUri can report it, and both
     * streams are closed in the finally block.
     */
    private static void copyStream(AssetFileDescriptor inputDescriptor, File targetFile) throws IOException {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            int len;

            inputStream = new BufferedInputStream(inputDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));

            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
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

    public static final class GalleryAdapter extends RecyclerView.Adapter
    {
        /**
         * Thumbnails are read from the photo_index_files array, while share and wallpaper read
         * photo_files. The same adapter position indexes both arrays.
         */
        int fileListRes = R.array.Gallery150647_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int columnWidth;

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;

        private PhotoClickListener listener;

        /**
         * ViewHolder for each cell in the recycler view layout.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener listener;
            ImageView thumbnail = null;

            /**
             * The size argument is used for both width and height, giving square thumbnails. The
             * context-menu listener is attached only when wallpaper or sharing is enabled, so with
             * both off a long press shows no menu.
             */
            public PhotoViewHolder(final View view, int size, PhotoClickListener listener) {
                super(view);

                this.listener = listener;
                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // The position is passed on unchanged, including -1 for a holder that is not
                    // currently bound.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes each menu item's id, and the group id names the action.
                // onContextItemSelected reads both back.
                int position = getAdapterPosition();

                // What happens onContextItemSelected will depend on these menu ids
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoViewHolder viewHolder = (PhotoViewHolder)holder;

            if (viewHolder != null) {
                if (viewHolder.thumbnail != null) {
                    // The asset path is built from photo_index_files under the same gallery folder
                    // that getPhotoFileName uses.
                    String uri = "Gallery150647/gallery_795506_648448_150647/" + photoFiles[position];
                    final ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, uri);
                    // The tag records which asset this view is waiting for. On a cache hit the
                    // drawable is set at once and the tag is cleared; on a miss nothing is set
                    // here, and the task handed to loadImage carries the view and path.
                    viewHolder.thumbnail.setTag(uri);
                    BitmapDrawable cachedImage = imageCache.loadImage(uri, task);
                    if (cachedImage != null) {
                        viewHolder.thumbnail.setImageDrawable(cachedImage);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // The column width in pixels is the side of each square thumbnail.
            PhotoViewHolder holder = new PhotoViewHolder(view, columnWidth, listener);
            return holder;
        }

        /**
         * Creates a new instance.
         */
        public GalleryAdapter(Context context, int columnWidth, PhotoClickListener listener) {
            // The file list is read once here, so getItemCount and every bind use this snapshot of
            // the array.
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(fileListRes);

            this.columnWidth = columnWidth;

            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        Class content = null;
        try {
            content = Class.forName("com.mivorio.dev648448.app795506.Gallery150647_Content");
            Intent contentIntent = new Intent(Gallery150647.this, content);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", position);
            Navigator.navigate(this, contentIntent);
        } catch (ClassNotFoundException e) {

        }
    }
}
