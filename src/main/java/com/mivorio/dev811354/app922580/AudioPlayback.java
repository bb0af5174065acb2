/*
 * Lists four audio playback states, which broadcasts carry by name().
 */
package com.mivorio.dev811354.app922580;

public final class AudioPlayback {
  private AudioPlayback() {
  }

  public enum State {
    Stopped, Preparing, Playing, Paused
  }
}
