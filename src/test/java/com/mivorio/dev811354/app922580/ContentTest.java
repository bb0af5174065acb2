/*
 * Robolectric tests of the photo pager Gallery192859_Content. They cover opening at a tapped
 * index, captions toggled from the menu and kept across recreation, and sharing a file copy
 * through the FileProvider. They also cover the wallpaper flow with its storage permission and Up
 * closing the screen. Helpers reach a page's view through the adapter's fragment references, and
 * build an options menu so that clickMenuItem can find its items.
 */
package com.mivorio.dev811354.app922580;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
  private static View page(Gallery192859_Content pager, int index) {
    // The index must name a page the adapter has already created and still references.
    return pager.pagerAdapter.fragmentRefs.get(index).get().getView();
  }

  private static boolean captionShown(Gallery192859_Content pager, int index) {
    return page(pager, index).findViewById(R.id.caption).getVisibility() == View.VISIBLE;
  }

  private static Gallery192859_Content withMenu(Gallery192859_Content pager) {
    // clickMenuItem needs inflated items, so the options menu is created here by hand.
    pager.onCreateOptionsMenu(new MenuBuilder(pager));
    return pager;
  }

  @Test
  public void opensAtTheTappedPhotoWithItsTitleCaptionAndImage() throws Exception {
    Gallery192859_Content pager = Screens.openPhotoPager(2).get();
    assertEquals(2, pager.viewPager.getCurrentItem());
    assertEquals("Blue", ((TextView) page(pager, 2).findViewById(R.id.title)).getText().toString());
    assertEquals("A plain blue placeholder photo.", ((TextView) page(pager, 2).findViewById(R.id.caption)).getText().toString());

    ImageView photo = (ImageView) page(pager, 2).findViewById(R.id.photo);
    assertTrue(photo instanceof AspectRatioImageView);
    // Glide decodes the photo asynchronously, so the test waits until the drawable arrives.
    Screens.waitFor(() -> photo.getDrawable() != null);
    assertNotNull(photo.getDrawable());
  }

  @Test
  public void opensAtTheFirstPhotoWithoutAnIndex() {
    Gallery192859_Content pager = Robolectric.buildActivity(Gallery192859_Content.class).setup().get();
    assertEquals(0, pager.viewPager.getCurrentItem());
  }

  @Test
  public void captionsToggleOnEveryLivePageAndSurviveRecreation() throws Exception {
    ActivityController<Gallery192859_Content> controller = Screens.openPhotoPager(2);
    Gallery192859_Content pager = withMenu(controller.get());
    // Captions start shown. One click hides them on the current page 2 and on its live neighbour
    // 1.
    shadowOf(pager).clickMenuItem(R.id.captions);
    assertTrue(!captionShown(pager, 2) && !captionShown(pager, 1));

    // Swiping applies the state to the pages it reaches.
    pager.viewPager.setCurrentItem(0, false);
    Screens.idle(pager);
    assertTrue(!captionShown(pager, 0));

    // After recreation the hidden state is restored, and a second click shows the captions again.
    pager = Screens.idle(controller.recreate().get());
    assertTrue(!captionShown(pager, pager.viewPager.getCurrentItem()));
    withMenu(pager);
    shadowOf(pager).clickMenuItem(R.id.captions);
    assertTrue(captionShown(pager, pager.viewPager.getCurrentItem()));
  }

  @Test
  public void shareSendsACopyThroughFileProviderFromMenuAndContextMenu() throws Exception {
    Gallery192859_Content pager = withMenu(Screens.openPhotoPager(1).get());
    shadowOf(pager).clickMenuItem(R.id.share);
    assertSharesGreen(shadowOf(pager).getNextStartedActivity());

    // Picking context item 3 on the photo must share the same photo.
    assertTrue(Screens.pickContextItem(pager, page(pager, 1).findViewById(R.id.photo), 3));
    assertSharesGreen(shadowOf(pager).getNextStartedActivity());

    // The copy fails (the files folder is a plain file): nothing is started.
    File files = pager.getFilesDir();
    // The folder is emptied and deleted, then a plain file is created at its path, so the copy has
    // nowhere to go.
    for (File file : files.listFiles())
      file.delete();
    assertTrue(files.delete() && files.createNewFile());
    shadowOf(pager).clickMenuItem(R.id.share);
    assertNull(shadowOf(pager).getNextStartedActivity());
  }

  private static void assertSharesGreen(Intent chooser) throws Exception {
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    // The receiving app needs the read grant to open the content URI.
    assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("com.mivorio.dev811354.app922580.provider", stream.getAuthority());
    Application app = RuntimeEnvironment.getApplication();
    try (InputStream shared = app.getContentResolver().openInputStream(stream);
         InputStream asset = app.getAssets().open("Gallery192859/gallery_0/green.jpg")) {
      // The shared stream must match the asset byte for byte, which shows the whole file was
      // copied.
      assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
    }
  }

  @Test
  public void setAsWallpaperAsksForStorageThenOffersTheCurrentPhoto() throws Exception {
    Gallery192859_Content pager = withMenu(Screens.openPhotoPager(2).get());
    LegacyMediaStore.install();
    shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);

    ShadowActivity.PermissionsRequest request = shadowOf(pager).getLastRequestedPermission();
    // Request code 2 marks the wallpaper permission request. A denial starts nothing, and a grant
    // opens the attach chooser, checked against blue.jpg and wallpaper.jpg.
    assertEquals(2, request.requestCode);
    shadowOf(pager).getNextStartedActivity(); // the system's permission dialog
    pager.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
    assertNull(shadowOf(pager).getNextStartedActivity());

    pager.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
    GalleryTest.assertAttachChooser(shadowOf(pager).getNextStartedActivity(), "blue.jpg", "wallpaper.jpg");
  }

  @Test
  public void contextMenuWallpaperShowsTheRationaleFirst() throws Exception {
    Gallery192859_Content pager = Screens.openPhotoPager(0).get();
    // With the rationale flag set, the wallpaper context item shows a dialog first; its positive
    // button then makes the request with code 2.
    shadowOf(pager.getPackageManager()).setShouldShowRequestPermissionRationale(GalleryTest.WRITE, true);
    Screens.pickContextItem(pager, page(pager, 0).findViewById(R.id.photo), 1);

    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Screens.idle(pager);
    assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
  }

  @Test
  public void withNoChooserThePickerOrTheDirectPathSetsTheWallpaper() throws Exception {
    Gallery192859_Content pager = withMenu(Screens.openPhotoPager(0).get());
    // With no set-as chooser and no picker, the wallpaper is set directly, and two change
    // broadcasts still give only one toast.
    Screens.noSetAsChooser();

    shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
    assertNotNull(shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM));
    Screens.sendWallpaperChanged(pager);
    Screens.sendWallpaperChanged(pager);
    assertEquals(1, ShadowToast.shownToastCount());

    // Once a picker is installed, the same menu item launches ACTION_SET_WALLPAPER instead.
    Screens.installWallpaperPicker();
    shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
    assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(pager).getNextStartedActivity().getAction());
  }

  @Test
  public void upClosesThePager() throws Exception {
    Gallery192859_Content pager = Screens.openPhotoPager(0).get();
    // Up shows only when isDetailActivity returns true for the pager; MenuActionHandler then
    // finishes the screen when Up is clicked.
    assertTrue((pager.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
    shadowOf(pager).clickMenuItem(android.R.id.home);
    assertTrue(pager.isFinishing());
  }
}
