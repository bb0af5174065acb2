package com.mivorio.dev811354.app922580;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Menu actions shared by every screen.
 */
public final class MenuActionHandler {
  private MenuActionHandler() {
  }

  /**
   * Up (the action bar's home) closes the screen. Returns whether the item was handled.
   */
  public static boolean handle(Activity activity, MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      activity.finish();
      return true;
    }
    return false;
  }
}
