package com.mivorio.dev811354.app922580;

/**
 * The launcher: the dashboard with its action bar and ads shown.
 */
public class Dashboard extends DashboardActivity {
  @Override
  protected boolean shouldHideActionBar() {
    return false;
  }

  @Override
  protected boolean shouldShowAds() {
    return true;
  }

  @Override
  protected String getActivityTitle() {
    return getString(R.string.app_name);
  }

  @Override
  protected boolean isAdShown() {
    return new AdHelper().shouldShow(this, "none");
  }
}
