package com.mivorio.dev811354.app922580;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the theme, lays out the content with its title, subtitle
 * and Up button, refreshes the ads on resume and passes menu items to MenuActionHandler first.
 */
public abstract class MivorioActivity extends AppCompatActivity {
  protected abstract boolean isAdShown();

  public abstract String[] getActivityClassNames();

  protected abstract String getActivityTitle();

  protected abstract void setContentLayout();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    setTheme(getThemeStyle());
    super.onCreate(savedInstanceState);
  }

  protected int getThemeStyle() {
    return R.style.DetailOverrides_UnpinnedNoImage;
  }

  protected String getSubtitle() {
    return null;
  }

  protected boolean isDetailActivity() {
    return false;
  }

  protected String getActivityType() {
    return null;
  }

  protected boolean isPhotoSelectable() {
    return false;
  }

  protected void initLayout() {
    setContentLayout();
    setTitle(getActivityTitle());

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setSubtitle(getSubtitle());
      actionBar.setDisplayHomeAsUpEnabled(isDetailActivity());
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshAds();
  }

  public void refreshAds() {
    AdBanner.refresh();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (MenuActionHandler.handle(this, item))
      return true;

    return super.onOptionsItemSelected(item);
  }

  public static class AdHelper {
    /**
     * No ad is shown for the "none" mode or for a finishing activity.
     */
    boolean shouldShow(Activity activity, String interstitialMode) {
      return !"none".equals(interstitialMode) && !activity.isFinishing();
    }
  }
}
