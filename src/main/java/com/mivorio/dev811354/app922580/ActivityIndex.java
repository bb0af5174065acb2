package com.mivorio.dev811354.app922580;

public final class ActivityIndex {
  private ActivityIndex() {
  }

  /**
   * The screen's index in its getActivityClassNames(), whose entries are relative to the
   * package; -1 when it is not listed.
   */
  public static int of(MivorioActivity activity) {
    String[] names = activity.getActivityClassNames();
    String basePath = activity.getPackageName() + ".";
    for (int i = 0; i < names.length; ++i) {
      if (activity.getClass().getName().equals(basePath + names[i]))
        return i;
    }
    return -1;
  }
}
