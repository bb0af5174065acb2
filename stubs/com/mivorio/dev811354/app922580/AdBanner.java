package com.mivorio.dev811354.app922580;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner (stubs/): no network, no ads. It shows one plain
 * placeholder strip with the word "Ad" where a banner would go.
 */
public final class AdBanner {
  private AdBanner() {
  }

  public static void attach(Activity activity, LinearLayout layout) {
    attach(activity, layout, AdConfig.Placement.CONTENT);
  }

  public static void attach(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
    if (layout == null || layout.getChildCount() > 0)
      return;

    TextView banner = new TextView(activity);
    banner.setText("Ad");
    banner.setGravity(Gravity.CENTER);
    banner.setBackgroundColor(Color.DKGRAY);
    banner.setTextColor(Color.WHITE);
    banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
    layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
  }

  /**
   * The network would load fresh banners here; the stand-in has none to load.
   */
  public static void refresh() {
  }
}
