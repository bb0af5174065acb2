package com.mivorio.dev811354.app922580;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * Test host: MediaStore's images table as a device answers an app with legacy storage (the
 * manifest's target 28), rows keyed by file path (_data). Robolectric's own MediaStore refuses
 * _data, as Android 10 and later do outside legacy storage.
 */
final class LegacyMediaStore extends ContentProvider {
  final List<String> paths = new ArrayList<>();

  static LegacyMediaStore install() {
    LegacyMediaStore store = new LegacyMediaStore();
    ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
    return store;
  }

  /** A row the media scanner made for the file. */
  void scanned(java.io.File file) {
    paths.add(file.getAbsolutePath());
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
    if ("_data=? ".equals(selection) && paths.contains(selectionArgs[0]))
      cursor.addRow(new Object[] {paths.indexOf(selectionArgs[0]) + 1});
    return cursor;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    paths.add(values.getAsString(MediaStore.Images.Media.DATA));
    return ContentUris.withAppendedId(uri, paths.size());
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
