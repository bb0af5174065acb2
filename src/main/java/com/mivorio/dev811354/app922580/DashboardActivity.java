/*
 * An abstract base screen that subclasses configure through two hooks: whether to hide the action
 * bar and whether to show ads. When the bar stays visible, onCreate finds this class's position in
 * the list from getActivityClassNames. The options menu gets a share action, and selections go
 * first to share, then to MenuActionHandler, then to the base class. Several lifecycle overrides
 * only call through.
 */
package com.mivorio.dev811354.app922580;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
  protected abstract boolean shouldHideActionBar();
  protected abstract boolean shouldShowAds();
  
  /**
   * Stays -1 when the action bar is hidden or the class name is not found in the list.
   */
  int classIndex = -1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    if (shouldHideActionBar()) {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null)
        actionBar.hide();
    } else {
      if (classIndex == -1) {
        String[] classNames = getActivityClassNames();
        String className = getClass().getName();
        // List entries are relative to the package, so the package name plus "." plus an entry is
        // compared with the full class name.
        String basePath = getPackageName() + ".";
        for (int i = 0, icount = classNames.length; i < icount; ++i) {
          if (className.equals(basePath + classNames[i])) {
            classIndex = i;
            break;
          }
        }
      }
    }
    
    if (shouldShowAds())
      AdBanner.attach(this, findViewById(R.id.contentAdLayout));
    // Refresh runs whether or not a banner was attached above.
    AdBanner.refresh();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    
    // Drops the image and background drawables and the reference so that they are not held past
    // destruction.
    if (imageView != null) {
      imageView.setImageDrawable(null);
      imageView.setBackgroundDrawable(null);
      imageView = null;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }
  
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
  
  @Override
  public void onResume() {
    super.onResume();
  }

  private ImageView imageView;
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    if (inflater != null)
      inflater.inflate(R.menu.dashboard_options_menu, menu);
    
    // The share item is added in code after the XML menu is inflated and is always shown as an
    // action.
    final MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
    if (shareMenuItem != null) {
      shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
    }

    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Share is handled here before the shared menu handler sees the item.
    if (item.getItemId() == R.id.share) {
      startActivity(DeviceCapabilities.createShareIntent(this));
      return true;
    }
    
    if (MenuActionHandler.handle(this, item))
      return true;
    
    return super.onOptionsItemSelected(item);
  }

}
