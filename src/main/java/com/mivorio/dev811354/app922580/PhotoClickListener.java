/*
 * Callback that receives a photo's position so the implementer can open that photo's content.
 */
package com.mivorio.dev811354.app922580;

public interface PhotoClickListener {
  void openPhotoContent(int position);
}
