package com.mivorio.dev811354.app922580;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: walks the app from its launcher to its screens as a user would.
 */
final class Screens {
  private Screens() {
  }

  /**
   * Starts the manifest's MAIN/LAUNCHER activity, as in a new process: without the photo loader
   * and Glide of an earlier test, whose application is gone.
   */
  static Activity launch() throws Exception {
    newProcess();
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return idle(Robolectric.buildActivity(launcher, intent).setup().get());
  }

  static void newProcess() {
    ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
    ReflectionHelpers.setStaticField(Glide.class, "glide", null);
    ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
  }

  /** Dashboard, then a tap on its photo index entry. */
  static Gallery192859 openPhotoIndex() throws Exception {
    Activity dashboard = launch();
    RecyclerView entries = (RecyclerView) dashboard.findViewById(R.id.recycler);
    entries.getChildAt(0).performClick();
    return idle(Robolectric.buildActivity(Gallery192859.class, nextStarted(dashboard, Gallery192859.class)).setup().get());
  }

  /** The photo index, then a tap on the photo at position. */
  static ActivityController<Gallery192859_Content> openPhotoPager(int position) throws Exception {
    Gallery192859 index = openPhotoIndex();
    ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position).performClick();
    Intent intent = nextStarted(index, Gallery192859_Content.class);
    ActivityController<Gallery192859_Content> pager = Robolectric.buildActivity(Gallery192859_Content.class, intent).setup();
    idle(pager.get());
    return pager;
  }

  static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(expected.getName(), intent.getComponent().getClassName());
    return intent;
  }

  static <T extends Activity> T idle(T activity) {
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  /** Idles the main looper while Glide decodes on its own threads, until done() or 5 s. */
  static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** Long press: builds the view's context menu and picks the item of the group. */
  static boolean pickContextItem(Activity activity, View view, int groupId) {
    ContextMenuBuilder menu = new ContextMenuBuilder(activity);
    view.createContextMenu(menu);
    for (int i = 0; i < menu.size(); i++) {
      MenuItem item = menu.getItem(i);
      if (item.getGroupId() == groupId) {
        boolean handled = activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
        idle(activity);
        return handled;
      }
    }
    throw new AssertionError("no context menu item in group " + groupId);
  }

  /** What the system sends once the wallpaper has changed. */
  static void sendWallpaperChanged(Activity activity) {
    activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    idle(activity);
  }

  /** Storage granted, a MediaStore for the export, and no app that takes the "set as" chooser. */
  static void noSetAsChooser() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(GalleryTest.WRITE);
    shadowOf(app).checkActivities(true);
    LegacyMediaStore.install();
  }

  /** A system wallpaper picker that takes ACTION_SET_WALLPAPER. */
  static void installWallpaperPicker() {
    ResolveInfo picker = new ResolveInfo();
    picker.activityInfo = new ActivityInfo();
    picker.activityInfo.packageName = "system.wallpaper";
    picker.activityInfo.name = "system.wallpaper.Picker";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
  }

  static List<String> visibleTexts(View view) {
    List<String> texts = new ArrayList<>();
    if (!view.isShown())
      return texts;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0)
      texts.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
        texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
    }
    return texts;
  }
}
