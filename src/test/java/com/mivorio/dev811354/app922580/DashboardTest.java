/*
 * Robolectric tests of the launcher Dashboard. They check that the screen grid lists each other
 * screen under its manifest label with a banner ad, and that the share menu item sends a
 * plain-text chooser holding the app name and store link. They also check that the action bar
 * hides only when shouldHideActionBar returns true.
 */
package com.mivorio.dev811354.app922580;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
  /** A dashboard that hides its action bar. */
  public static class BarlessDashboard extends Dashboard {
    @Override
    protected boolean shouldHideActionBar() {
      return true;
    }
  }

  @Test
  public void listsTheOtherScreensUnderTheirLabelsWithABanner() throws Exception {
    Activity dashboard = Screens.launch();
    RecyclerView entries = (RecyclerView) dashboard.findViewById(R.id.recycler);
    // There is one row, because the dashboard drops its own entry and leaves the Photos screen.
    assertEquals(1, entries.getChildCount());
    assertEquals("Photos", ((TextView) entries.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());

    LinearLayout adLayout = (LinearLayout) dashboard.findViewById(R.id.contentAdLayout);
    // In tests the content ad layout holds a single TextView that reads "Ad".
    assertEquals(1, adLayout.getChildCount());
    assertEquals("Ad", ((TextView) adLayout.getChildAt(0)).getText().toString());
  }

  @Test
  public void shareMenuSharesTheApp() throws Exception {
    Activity dashboard = Screens.launch();
    // The menu is built by hand so that clickMenuItem can find R.id.share.
    dashboard.onCreateOptionsMenu(new MenuBuilder(dashboard));
    shadowOf(dashboard).clickMenuItem(R.id.share);

    Intent chooser = shadowOf(dashboard).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("text/plain", send.getType());
    String text = send.getStringExtra(Intent.EXTRA_TEXT);
    // The text must start with the app name and end with the store link's package id, the format
    // DeviceCapabilities.createShareIntent builds.
    assertTrue(text.startsWith("Photo Wallpapers") && text.endsWith("?id=com.mivorio.dev811354.app922580"));
  }

  @Test
  public void hidesTheActionBarWhenItShould() {
    // BarlessDashboard differs only in shouldHideActionBar, so the stock Dashboard is checked
    // beside it as the control.
    BarlessDashboard dashboard = Robolectric.buildActivity(BarlessDashboard.class).setup().get();
    assertFalse(dashboard.getSupportActionBar().isShowing());
    assertTrue(Robolectric.buildActivity(Dashboard.class).setup().get().getSupportActionBar().isShowing());
  }
}
