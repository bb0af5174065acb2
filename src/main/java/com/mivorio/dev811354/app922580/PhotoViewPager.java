package com.mivorio.dev811354.app922580;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo pager; pendingSelection is dropped once the pager reports a selected page.
 */
public class PhotoViewPager extends ViewPager {
  Integer pendingSelection;

  public PhotoViewPager(Context context) {
    super(context);
  }

  public PhotoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
