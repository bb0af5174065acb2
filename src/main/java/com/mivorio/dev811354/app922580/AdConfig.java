/*
 * Names ad placements; the enum's one value is CONTENT.
 */
package com.mivorio.dev811354.app922580;

public final class AdConfig {
  private AdConfig() {
  }

  public enum Placement {
    CONTENT
  }
}
