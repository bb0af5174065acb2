package com.mivorio.dev811354.app922580;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a launcher does (the manifest's MAIN/LAUNCHER activity) and prints what the
 * screen shows; the README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
  @Test
  public void launcherShowsTheDashboardWithThePhotoIndex() throws Exception {
    Activity activity = Screens.launch();
    List<String> texts = Screens.visibleTexts(activity.getWindow().getDecorView());

    System.out.println("Screen: " + activity.getClass().getSimpleName());
    System.out.println("Title: " + activity.getTitle());
    for (String text : texts)
      System.out.println("  " + text);

    assertEquals("Photo Wallpapers", activity.getTitle().toString());
    assertTrue(texts.contains("Photos"));
  }
}
