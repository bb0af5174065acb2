/*
 * A Parcelable that carries no state: writeToParcel writes nothing, and the creator returns a new
 * empty instance for every read.
 */
package com.mivorio.dev811354.app922580;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
  private AudioItem() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
  }
  
  public static final Parcelable.Creator<AudioItem> CREATOR
  = new Parcelable.Creator<AudioItem>() {
    public AudioItem createFromParcel(Parcel in) {
      return new AudioItem();
    }

    public AudioItem[] newArray(int size) {
      return new AudioItem[size];
    }
  };
}
