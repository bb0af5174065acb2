/*
 * Checks, through the app's ContentResolver, that the provider under BASE serves bundled assets by
 * their asset path. A query returns one row with the asset's name, byte size and JPEG type.
 * Opening the URI, plainly or typed, gives the same bytes as reading the asset directly. A missing
 * asset gives FileNotFoundException on both open paths. Expected bytes and sizes come from the
 * asset helper, so the tests hold whatever the image files contain.
 */
package com.mivorio.dev811354.app922580;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider as the manifest registers it, reached through the ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
  /**
   * The path after this prefix is the asset path from the assets root, so BASE +
   * "Gallery192859/gallery_0/red.jpg" names that bundled file.
   */
  private static final String BASE = "content://com.mivorio.dev811354.app922580.provider.FileAssetProvider/";
  private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

  /**
   * Reads the whole asset so assertions compare against the real file rather than a fixed length;
   * it throws if the asset does not exist.
   */
  private static byte[] asset(String name) throws Exception {
    try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
      return in.readAllBytes();
    }
  }

  @Test
  public void queryDescribesTheAssetAsAJpeg() throws Exception {
    Uri uri = Uri.parse(BASE + "Gallery192859/gallery_0/red.jpg");
    try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
      // A new cursor sits before its first row, so it must move there before any column can be
      // read.
      cursor.moveToFirst();
      assertEquals("red.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
      assertEquals(asset("Gallery192859/gallery_0/red.jpg").length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
      assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
      // The DATA column holds only the file name, the same value as DISPLAY_NAME, not a path.
      assertEquals("red.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
    }
    assertEquals("image/jpeg", resolver.getType(uri));
  }

  @Test
  public void queryOmitsTheSizeWhenItIsUnknown() {
    try (Cursor cursor = resolver.query(Uri.parse(BASE + "Gallery192859/gallery_0/missing.jpg"), null, null, null, null)) {
      // An unknown size leaves the SIZE column out entirely, so its index is -1 rather than a row
      // holding null or zero.
      assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
      cursor.moveToFirst();
      assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
    }
  }

  @Test
  public void opensTheAssetsBytes() throws Exception {
    Uri uri = Uri.parse(BASE + "Gallery192859/gallery_0/green.jpg");
    byte[] expected = asset("Gallery192859/gallery_0/green.jpg");
    try (InputStream in = resolver.openInputStream(uri)) {
      assertArrayEquals(expected, in.readAllBytes());
    }
    try (AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
         InputStream in = typed.createInputStream()) {
      assertArrayEquals(expected, in.readAllBytes());
    }
  }

  @Test
  public void aMissingAssetIsFileNotFound() throws Exception {
    Uri uri = Uri.parse(BASE + "Gallery192859/gallery_0/missing.jpg");
    try {
      resolver.openInputStream(uri);
      fail();
    } catch (FileNotFoundException e) {
      // The message must be exactly "Unable to open " followed by the full URI, and the typed open
      // is checked for the same message.
      assertEquals("Unable to open " + uri, e.getMessage());
    }
    try {
      resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
      fail();
    } catch (FileNotFoundException e) {
      assertEquals("Unable to open " + uri, e.getMessage());
    }
  }
}
