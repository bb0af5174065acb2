/*
 * Checks that the Glide singleton, started fresh by opening the photo index, is configured to
 * decode with PREFER_ARGB_8888.
 */
package com.mivorio.dev811354.app922580;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
  @Test
  public void glideStartedByThePhotoIndexPrefersArgb8888() throws Exception {
    Screens.openPhotoIndex();
    // Screens clears Glide's singleton before launching, so this instance is the one the launch
    // built.
    Glide glide = Glide.get(RuntimeEnvironment.getApplication());
    // Glide 3 prefers RGB_565 unless a module says otherwise.
    assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.callInstanceMethod(glide, "getDecodeFormat"));
  }
}
