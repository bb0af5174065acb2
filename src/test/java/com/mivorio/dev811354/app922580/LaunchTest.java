package com.mivorio.dev811354.app922580;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does (the manifest's MAIN/LAUNCHER activity) and prints what the
 * screen shows; the README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
  @Test
  public void launcherShowsTheDashboardWithThePhotoIndex() throws Exception {
    Activity activity = launch();
    List<String> texts = visibleTexts(activity.getWindow().getDecorView());

    System.out.println("Screen: " + activity.getClass().getSimpleName());
    System.out.println("Title: " + activity.getTitle());
    for (String text : texts)
      System.out.println("  " + text);

    assertEquals("Photo Wallpapers", activity.getTitle().toString());
    assertTrue(texts.contains("Photos"));
  }

  static Activity launch() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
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
