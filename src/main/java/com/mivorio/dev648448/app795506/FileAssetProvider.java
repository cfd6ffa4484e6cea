/*
 * Serves files from the app's asset folder, naming each asset by the URI path without its leading
 * slash. query opens the asset once to read its length and returns a one-row cursor with the name,
 * an optional size, a fixed JPEG type and the last path segment as data. The open methods return
 * an AssetFileDescriptor from the same AssetManager, which onCreate must set before any of them
 * run. The write methods change nothing and report zero rows or no URI.
 */
package com.mivorio.dev648448.app795506;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Content provider that exposes the app's file assets by URI.
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate and shared by query and both open methods.
     */
    private AssetManager assets;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Dropping the first character turns a path such as "/img/a.jpg" into the asset name
        // "img/a.jpg".
        String file = uri.getPath().substring(1);
        // Stays 0 when the asset cannot be opened, and 0 then means the size column is left out.
        long size = 0;
        if(file != null) {
            try {
                AssetFileDescriptor afd = assets.openFd(file);
                if(afd != null) {
                    size = afd.getLength();
                    afd.close();
                }
            } catch(IOException ioe) {}
        }

        // The cursor has three columns without a size and four with one, for example name, size,
        // type and data for a 2048-byte asset.
        String[] columns = new String[size == 0 ? 3 : 4];
        int pos = 0;
        columns[pos++] = android.provider.OpenableColumns.DISPLAY_NAME;
        if(size != 0) {
            columns[pos++] = android.provider.OpenableColumns.SIZE;
        }
        columns[pos++] = android.provider.MediaStore.MediaColumns.MIME_TYPE;
        columns[pos++] = android.provider.MediaStore.MediaColumns.DATA;

        MatrixCursor cursor = new MatrixCursor(columns);
        // The row values must follow the column order built above, so the size goes in only when
        // its column exists.
        if(size == 0) {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        String file = uri.getPath().substring(1);
        if(file == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        AssetFileDescriptor afd = null;
        try {
            // An asset that cannot be opened ends up as a FileNotFoundException with a localized
            // message.
            afd = assets.openFd(file);
        } catch(IOException ioe) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    	return afd;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
            Bundle opts) throws FileNotFoundException {
        String file = uri.getPath().substring(1);
        if(file == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        AssetFileDescriptor afd = null;
        try {
            afd = assets.openFd(file);
        } catch(IOException ioe) {
        	throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        return afd;
    }

    @Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		return null;
	}

    /**
     * Fills the unable_to_open_file string resource with the URI, through the application
     * singleton.
     */
    private static String buildOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
