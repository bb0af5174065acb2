/*
 * Drives the photo index screen Gallery192859, reached from the launcher through Screens, and
 * checks its grid, its tap navigation and its context menu actions. Group 3 of the menu shares a
 * photo as a FileAssetProvider URI. Group 1 sets it as wallpaper: this needs
 * WRITE_EXTERNAL_STORAGE, copies the asset under Pictures/Food Wallpaper, finds or adds its
 * MediaStore row in LegacyMediaStore and opens an ATTACH_DATA chooser. When no app takes that
 * chooser, it either sets the wallpaper itself or opens the system picker. assertAttachChooser
 * checks the chooser and compares the exported bytes.
 */
package com.mivorio.dev811354.app922580;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
  /**
   * Also granted by Screens.noSetAsChooser, so both the tests and the helper use this one
   * constant.
   */
  static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  /**
   * Wallpaper exports are written here, and assertions read the copies back from this directory.
   */
  static File exports() {
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Food Wallpaper");
  }

  /**
   * Position is a child index among laid-out views; with only three photos, all of them are laid
   * out, so it matches the photo order red, green, blue.
   */
  private static View cell(Gallery192859 index, int position) {
    return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
  }

  @Test
  public void gridShowsASquareThumbnailPerPhoto() throws Exception {
    Gallery192859 index = Screens.openPhotoIndex();
    RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);

    assertEquals("Photos", index.getTitle().toString());
    assertEquals("Photo Index", index.getSupportActionBar().getSubtitle());
    // One cell for each of the three bundled photos.
    assertEquals(3, grid.getChildCount());
    // 4dp on each side at the default mdpi density.
    assertEquals(4, grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(0)));
    // Glide decodes off the main thread, so this polls for up to 5 s until the last cell has a
    // drawable before the thumbnails are checked.
    Screens.waitFor(() -> ((ImageView) grid.getChildAt(2).findViewById(R.id.thumbnail)).getDrawable() != null);
    for (int i = 0; i < 3; i++) {
      ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
      // The default 320 px wide display gets 4 columns of 80 px.
      assertEquals(80, thumbnail.getLayoutParams().width);
      assertEquals(80, thumbnail.getLayoutParams().height);
      assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
      assertNull(thumbnail.getTag());
    }
  }

  @Test
  public void tapOpensThePagerAtThatPhoto() throws Exception {
    Gallery192859 index = Screens.openPhotoIndex();
    // Tapping the second cell must pass 1 as index_position; the -1 default would show the extra
    // was missing.
    cell(index, 1).performClick();

    assertEquals(1, Screens.nextStarted(index, Gallery192859_Content.class).getIntExtra("index_position", -1));
  }

  @Test
  public void shareOffersTheAssetThroughFileAssetProvider() throws Exception {
    Gallery192859 index = Screens.openPhotoIndex();
    // Group 3 is the share item, and cell 1 holds green.jpg.
    assertTrue(Screens.pickContextItem(index, cell(index, 1), 3));

    Intent chooser = shadowOf(index).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    // Same form as FileAssetProviderTest's URIs: the provider prefix followed by the asset path.
    assertEquals(Uri.parse("content://com.mivorio.dev811354.app922580.provider.FileAssetProvider/Gallery192859/gallery_0/green.jpg"),
        send.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  @Test
  public void setAsWallpaperAsksForStorageAndGoesOnOnlyWhenGranted() throws Exception {
    Gallery192859 index = Screens.openPhotoIndex();
    // Installed before the action so the export's MediaStore lookup and insert reach this store
    // and can be inspected.
    LegacyMediaStore mediaStore = LegacyMediaStore.install();
    assertTrue(Screens.pickContextItem(index, cell(index, 0), 1));

    ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
    assertEquals(2, request.requestCode);
    assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
    // Drains the permission dialog activity, so later checks see only what the app itself starts.
    shadowOf(index).getNextStartedActivity(); // the system's permission dialog
    // Both a denial and an empty result (a cancelled request) must start nothing and write no
    // file.
    index.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
    index.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
    assertNull(shadowOf(index).getNextStartedActivity());
    assertFalse(new File(exports(), "wallpaper.jpg").exists());

    // Only a granted result goes on to export and open the chooser.
    index.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
    assertAttachChooser(shadowOf(index).getNextStartedActivity(), "red.jpg", "wallpaper.jpg");
    // Not yet scanned, so the app inserted the row itself.
    assertEquals(new File(exports(), "wallpaper.jpg").getAbsolutePath(), mediaStore.paths.get(0));
  }

  @Test
  public void rationaleDialogRequestsStorageOnOk() throws Exception {
    Gallery192859 index = Screens.openPhotoIndex();
    // With a rationale wanted, the app must show its dialog before any request.
    shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
    Screens.pickContextItem(index, cell(index, 0), 1);

    assertNull(shadowOf(index).getLastRequestedPermission());
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The request is looked for only after the main looper has run what the click queued.
    Screens.idle(index);
    // OK leads to the same request code 2 as a direct request.
    assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
  }

  @Test
  public void heldPermissionExportsUnderANewNameEachTime() throws Exception {
    Gallery192859 index = Screens.openPhotoIndex();
    // The permission is already held, so no request is made and the export happens at once.
    shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    LegacyMediaStore mediaStore = LegacyMediaStore.install();
    // Seeds row id 1 for wallpaper.jpg, as if the scanner had found it; the file itself does not
    // exist yet.
    mediaStore.scanned(new File(exports(), "wallpaper.jpg"));

    Screens.pickContextItem(index, cell(index, 2), 1);
    // The scanner's row is found: no second row.
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", assertAttachChooser(shadowOf(index).getNextStartedActivity(), "blue.jpg", "wallpaper.jpg"));
    assertEquals(1, mediaStore.paths.size());
    Screens.pickContextItem(index, cell(index, 2), 1);
    // wallpaper.jpg now exists, so the copy becomes wallpaper1.jpg; no row matches it, so insert
    // adds a second path and returns id 2.
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2", assertAttachChooser(shadowOf(index).getNextStartedActivity(), "blue.jpg", "wallpaper1.jpg"));
  }

  @Test
  public void withNoChooserTheWallpaperIsSetDirectlyAndItsChangeToastsOnce() throws Exception {
    Gallery192859 index = Screens.openPhotoIndex();
    // Grants storage, makes unresolvable intents fail to start and installs the MediaStore.
    Screens.noSetAsChooser();

    Screens.pickContextItem(index, cell(index, 0), 1);
    assertNull(shadowOf(index).getNextStartedActivity());
    // With no chooser to take the image, the app sets the system wallpaper bitmap itself.
    assertNotNull(shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM));
    // Two change broadcasts yield one toast, so the app reacts only to the first change after its
    // own set.
    Screens.sendWallpaperChanged(index);
    Screens.sendWallpaperChanged(index);
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void withNoChooserTheSystemWallpaperPickerOpens() throws Exception {
    Gallery192859 index = Screens.openPhotoIndex();
    Screens.noSetAsChooser();
    Screens.installWallpaperPicker();

    Screens.pickContextItem(index, cell(index, 0), 1);
    // When a picker resolves ACTION_SET_WALLPAPER, it is started instead of the wallpaper being
    // set directly.
    assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
    Screens.sendWallpaperChanged(index);
    // The picker path shows no "Wallpaper set" toast even when a change is broadcast.
    assertEquals(0, ShadowToast.shownToastCount());
  }

  /** An ATTACH_DATA chooser over the MediaStore row of the photo's copy under Pictures; gives the row's URI. */
  static String assertAttachChooser(Intent chooser, String asset, String exportName) throws Exception {
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    // The chooser's inner intent carries a wildcard image type, not image/jpeg.
    assertEquals("image/*", attach.getType());
    try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Gallery192859/gallery_0/" + asset)) {
      // The exported copy must match the bundled asset byte for byte.
      assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(exports(), exportName).toPath()));
    }
    // Returned so callers can check the MediaStore row id at the end of the URI.
    return attach.getData().toString();
  }
}
