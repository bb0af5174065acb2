/*
 * A content provider that serves files from the app's assets, taking the asset name from the URI
 * path without its leading slash. query returns a one-row cursor with the display name, MIME type,
 * data and, when the asset's length could be read, its size. openAssetFile and openTypedAssetFile
 * open the asset through the asset manager and turn a failure into FileNotFoundException. getType
 * reports image/jpeg for every URI, and the write operations do nothing.
 */
package com.mivorio.dev811354.app922580;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
  private AssetManager assetManager;
  
  @Override
  public boolean onCreate() {
    // The asset manager is fetched once at creation and shared by every query and open call.
    assetManager = getContext().getAssets();
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    String assetName = uri.getPath().substring(1);
    long size = 0;

    if (assetName != null) {
      try {
        // openFd works only for assets stored uncompressed; a compressed or missing asset throws,
        // and size then stays 0.
        AssetFileDescriptor afd = assetManager.openFd(assetName);
      
        if (afd != null) {
          size = afd.getLength();
          try {
            // The descriptor is opened only to read its length and is closed at once.
            afd.close();
          } catch (IOException e) {
          }
        }
      } catch (IOException e) {
      }
    }
    
    String[] columns = {
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.DATA
    };
    
    // The SIZE column is included only for a nonzero length, so an empty asset is reported the
    // same way as an unreadable one.
    if (size != 0) {
      columns = new String[4];
      columns[0] = MediaStore.MediaColumns.DISPLAY_NAME;
      columns[1] = MediaStore.MediaColumns.SIZE;
      columns[2] = MediaStore.MediaColumns.MIME_TYPE;
      columns[3] = MediaStore.MediaColumns.DATA;
    }
    
    MatrixCursor cursor = new MatrixCursor(columns);

    // Row values follow the column order chosen above, and both the display name and the data
    // column get the last path segment.
    if (size == 0)
      cursor.addRow(new Object[] {
          uri.getLastPathSegment(),
          "image/jpeg",
          uri.getLastPathSegment(),
      });
    else
      cursor.addRow(new Object[] {
          uri.getLastPathSegment(),
          size,
          "image/jpeg",
          uri.getLastPathSegment(),
      });
    
    return cursor;
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    String assetName = uri.getPath().substring(1);
    
    if (assetName == null)
      throw new FileNotFoundException(getOpenErrorMessage(uri));
    
    try {
      // The caller owns the returned descriptor and must close it.
      return assetManager.openFd(assetName);
    } catch (IOException e) {
      throw new FileNotFoundException(getOpenErrorMessage(uri));
    }
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile (Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
    // The MIME filter and options are ignored; the asset is opened exactly as in openAssetFile.
    String assetName = uri.getPath().substring(1);
    
    if (assetName == null)
      throw new FileNotFoundException(getOpenErrorMessage(uri));
    
    try {
      return assetManager.openFd(assetName);
    } catch (IOException e) {
      throw new FileNotFoundException(getOpenErrorMessage(uri));
    }
  }

  private static String getOpenErrorMessage(Uri uri) {
    // The error text comes from an app string resource, with the URI as its format argument.
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }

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
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
